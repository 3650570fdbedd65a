/* Stand-in for the Robust hot-fix runtime (no registry serves it), written from the project's calls. */
package robust;

/** What a dispatch answers: whether the patch took the call, and its value. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
