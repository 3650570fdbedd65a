/* Stand-in for the Robust hot-fix runtime (no registry serves it), written from the project's calls. */
package robust;

/**
 * The one dispatch core under every hot-patch guard. With no patch installed the redirect is null
 * and the call answers "not handled", so the method's own body runs.
 */
public class PatchProxy {
    private static final PatchProxyResult NOT_HANDLED = new PatchProxyResult();

    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        if (redirect == null) {
            return NOT_HANDLED;
        }
        String key = methodKey(isStatic, methodNumber);
        Object[] all = isStatic || current == null ? args : append(args, current);
        try {
            if (!redirect.isSupported(key, all)) {
                return NOT_HANDLED;
            }
        } catch (Throwable t) {
            return NOT_HANDLED;
        }
        PatchProxyResult result = new PatchProxyResult();
        result.isSupported = true;
        result.result = redirect.accessDispatch(key, all);
        return result;
    }

    private static Object[] append(Object[] args, Object current) {
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = current;
        return all;
    }

    /** "class:method:isStatic:number" of the guarded method: the first frame outside the runtime. */
    private static String methodKey(boolean isStatic, int methodNumber) {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            int dot = c.lastIndexOf('.');
            String pkg = dot < 0 ? "" : c.substring(0, dot);
            if (pkg.equals("robust")) {
                continue;
            }
            return c + ":" + e.getMethodName() + ":" + isStatic + ":" + methodNumber;
        }
        return "::" + isStatic + ":" + methodNumber;
    }
}
