package robust;

/** What a dispatch answers: whether the patch took the call, and its value. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
