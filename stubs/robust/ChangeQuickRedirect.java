/* Stand-in for the Robust hot-fix runtime (no registry serves it), written from the project's calls. */
package robust;

/**
 * The redirect that a loaded patch puts on a patched class's static field. Every method of that
 * class asks it first whether it takes over the call ({@link #isSupported}) and, if so, lets it
 * answer ({@link #accessDispatch}). The key is "class:method:isStatic:methodNumber"; the arguments
 * are the method's own, followed by the receiver for an instance method.
 */
public interface ChangeQuickRedirect {
    boolean isSupported(String methodKey, Object[] args);

    Object accessDispatch(String methodKey, Object[] args);
}
