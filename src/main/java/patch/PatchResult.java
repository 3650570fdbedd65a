package patch;

/** Dispatch answer of patch.PatchDispatcher/PatchProxy; the flag and value names are aliases of each other. */
public class PatchResult extends Result {
    public boolean handled;
    public boolean isSupported;
    public boolean supported;
    public boolean patched;
    public boolean redirected;
    public boolean intercepted;
    public boolean hit;
    public boolean booleanValue;
    public Object value;
    public Object returnValue;
    public Object accessResult;

    static final PatchResult NOT_HANDLED = new PatchResult();

    static PatchResult of(robust.PatchProxyResult r) {
        if (!r.isSupported) {
            return NOT_HANDLED;
        }
        PatchResult p = new PatchResult();
        p.isSupport = p.handled = p.isSupported = p.supported = p.patched = p.redirected = p.intercepted = p.hit
                = p.booleanValue = true;
        p.result = p.value = p.returnValue = p.accessResult = r.result;
        return p;
    }
}
