package patch;

/** Dispatch answer: isSupport = the patch took the call, result = its value. */
public class Result {
    public boolean isSupport;
    public Object result;
}
