package l0;

/** Dispatch answer of l0.PatchDispatcher; the flag and value names are aliases of each other. */
public class PatchResult {
    public boolean isSupported;
    public boolean supported;
    public boolean handled;
    public Object result;
    public Object value;
    public Object returnValue;

    static final PatchResult NOT_HANDLED = new PatchResult();

    static PatchResult of(robust.PatchProxyResult r) {
        if (!r.isSupported) {
            return NOT_HANDLED;
        }
        PatchResult p = new PatchResult();
        p.isSupported = p.supported = p.handled = true;
        p.result = p.value = p.returnValue = r.result;
        return p;
    }
}
