package l0;

import android.content.Context;

import java.util.List;

/** Says which patches to apply and checks each one before it is loaded. */
public abstract class e_2 {
    public e_2() {
    }

    public abstract List<c_2> fetchPatchList(Context context);

    public abstract boolean verifyPatch(Context context, c_2 patch);

    public abstract boolean ensurePatchExist(c_2 patch);
}
