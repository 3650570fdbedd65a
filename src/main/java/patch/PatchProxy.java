package patch;

/** Hot-patch guard entry; answers through the shared core robust.PatchProxy. */
public class PatchProxy {
    public static PatchResult proxy(Object[] args, Object current, robust.ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        return PatchResult.of(robust.PatchProxy.proxy(args, current, redirect, isStatic, methodNumber, paramsClass, returnType));
    }
}
