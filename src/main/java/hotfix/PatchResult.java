package hotfix;

/** Dispatch answer of hotfix.PatchDispatcher; the flag and value names are aliases of each other. */
public class PatchResult {
    public boolean isSupported;
    public boolean handled;
    public boolean supported;
    public boolean intercepted;
    public boolean on;
    public boolean isHandled;
    public Object result;
    public Object value;
    public Object object;

    static final PatchResult NOT_HANDLED = new PatchResult();

    static PatchResult of(robust.PatchProxyResult r) {
        if (!r.isSupported) {
            return NOT_HANDLED;
        }
        PatchResult p = new PatchResult();
        p.isSupported = p.handled = p.supported = p.intercepted = p.on = p.isHandled = true;
        p.result = p.value = p.object = r.result;
        return p;
    }
}
