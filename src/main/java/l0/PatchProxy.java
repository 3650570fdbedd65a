package l0;

/** Hot-patch guard entry; answers through the shared core robust.PatchProxy. */
public class PatchProxy {
    private static final PatchProxyResult NOT_HANDLED = new PatchProxyResult();

    public static PatchProxyResult proxy(Object[] args, Object current, robust.ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        robust.PatchProxyResult r = robust.PatchProxy.proxy(args, current, redirect, isStatic, methodNumber, paramsClass, returnType);
        if (!r.isSupported) {
            return NOT_HANDLED;
        }
        PatchProxyResult p = new PatchProxyResult();
        p.isSupported = true;
        p.result = r.result;
        return p;
    }
}
