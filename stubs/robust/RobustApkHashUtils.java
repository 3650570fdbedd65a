/* Stand-in for the Robust hot-fix runtime (no registry serves it), written from the project's calls. */
package robust;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The hash of the base APK that patches are built against, shipped as an asset. */
public class RobustApkHashUtils {
    private static final String APK_HASH_ASSET = "robust.apkhash";

    /** The hash text, or "" when the APK carries none. */
    public static String readRobustApkHash(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(APK_HASH_ASSET);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return new String(os.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                    // read is over
                }
            }
        }
    }
}
