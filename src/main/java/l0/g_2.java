package l0;

/** Dispatch answer of f_2.h: a = the patch took the call, b = its value. */
public class g_2 {
    public boolean a;
    public Object b;
}
