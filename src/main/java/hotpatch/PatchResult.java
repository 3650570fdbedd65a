package hotpatch;

/** Dispatch answer of hotpatch.PatchDispatcher. */
public class PatchResult {
    public boolean handled;
    public Object result;

    static final PatchResult NOT_HANDLED = new PatchResult();

    static PatchResult of(robust.PatchProxyResult r) {
        if (!r.isSupported) {
            return NOT_HANDLED;
        }
        PatchResult p = new PatchResult();
        p.handled = true;
        p.result = r.result;
        return p;
    }
}
