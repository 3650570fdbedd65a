/* Stand-in for the Robust hot-fix runtime (no registry serves it), written from the project's calls. */
package robust;

import android.content.Context;

import java.util.List;

/** Says which patches to apply and checks each one before it is loaded. */
public abstract class PatchManipulate {
    public PatchManipulate() {
    }

    public abstract List<Patch> fetchPatchList(Context context);

    public abstract boolean verifyPatch(Context context, Patch patch);

    public abstract boolean ensurePatchExist(Patch patch);
}
