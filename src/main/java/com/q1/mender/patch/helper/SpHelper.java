/*
 * Keeps two entries per module id in a private SharedPreferences file, each keyed by the id plus a
 * fixed suffix, so modules never collide. Every method gets the store through Mender.context().
 * With no context yet, reads return 0 or null and writes do nothing.
 */
package com.q1.mender.patch.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.mender.core.Mender;

/** Records which patch version, built for which base version, each module has installed. */
public class SpHelper {
    private static final String SP_NAME = "mender_patch";
    private static final String KEY_PATCH_VERSION = "_patch_version";
    private static final String KEY_BASE_VERSION = "_base_version";

    /**
     * Null while Mender has no context; callers treat that as an empty store.
     */
    private static SharedPreferences sp() {
        Context context = Mender.context();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The installed patch version of the module, 0 when none. */
    public static int getPatchVersion(String menderId) {
        SharedPreferences sp = sp();
        return sp == null ? 0 : sp.getInt(menderId + KEY_PATCH_VERSION, 0);
    }

    public static String getBaseVersion(String menderId) {
        SharedPreferences sp = sp();
        return sp == null ? null : sp.getString(menderId + KEY_BASE_VERSION, null);
    }

    /**
     * Both keys go through one editor, and commit() writes them synchronously, so the version pair
     * is stored together.
     */
    public static void savePatch(String menderId, int patchVersion, String baseVersion) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        sp.edit().putInt(menderId + KEY_PATCH_VERSION, patchVersion)
                .putString(menderId + KEY_BASE_VERSION, baseVersion)
                .commit();
    }

    public static void clear(String menderId) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        sp.edit().remove(menderId + KEY_PATCH_VERSION).remove(menderId + KEY_BASE_VERSION).commit();
    }
}
