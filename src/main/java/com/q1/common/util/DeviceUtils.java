/*
 * Reads the Widevine device id through MediaDrm and returns the MD5 of its hex text, or "" when
 * anything fails.
 */
package com.q1.common.util;

import android.media.MediaDrm;
import android.os.Build;

import java.util.UUID;

/**
 * Device identifiers.
 */
public class DeviceUtils {

    /**
     * Widevine DRM scheme of every certified Android device.
     */
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * The MD5 of the device's Widevine unique id, or "" when the device has none.
     */
    public static String getDrmId() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            if (id == null || id.length == 0) {
                return "";
            }
            // Writes two lower-case hex digits per byte, high nibble first; masking after the
            // shift drops the sign bits, so byte -1 gives "ff".
            StringBuilder hex = new StringBuilder(id.length * 2);
            for (byte b : id) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return DigestUtils.getMD5(hex.toString());
        } catch (Throwable e) {
            return "";
        } finally {
            if (mediaDrm != null) {
                // close() exists only from API 28, so older versions use release(). This block
                // also runs after either return.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }
    }
}
