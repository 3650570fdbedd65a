package l0;

/** Hot-patch guard entry; answers through the shared core robust.PatchProxy. */
public class f_2 {
    private static final g_2 NOT_HANDLED = new g_2();

    public static g_2 h(Object[] args, Object current, robust.ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        robust.PatchProxyResult r = robust.PatchProxy.proxy(args, current, redirect, isStatic, methodNumber, paramsClass, returnType);
        if (!r.isSupported) {
            return NOT_HANDLED;
        }
        g_2 g = new g_2();
        g.a = true;
        g.b = r.result;
        return g;
    }
}
