package l0;

/** Dispatch answer of l0.PatchProxy. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
