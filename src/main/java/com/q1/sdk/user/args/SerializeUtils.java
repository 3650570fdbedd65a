/*
 * Converts Serializable objects to and from Base64 strings using Java object serialization, so
 * decodeObject reads the output of encodeObject. IO and class-lookup failures are printed and
 * yield null instead of throwing.
 */
package com.q1.sdk.user.args;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtils {


    /**
     * deserialize
     *
     * @param base64 base64
     * @return Object
     */
    public static Object decodeObject(String base64) {
        
        // Null or empty input returns null without decoding. Only IOException and
        // ClassNotFoundException are caught below.
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        Object obj = null;
        try {
            byte[] base64Bytes = Base64.decode(base64, Base64.DEFAULT);
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(base64Bytes))) {
                obj = ois.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * serialization
     *
     * @param object object
     * @return object serialized into base64 encoded string
     */
    public static String encodeObject(Serializable object) {
        
        // A null object yields an empty string, while a serialization failure yields null.
        // Base64.DEFAULT output may contain line breaks, which decoding with DEFAULT accepts.
        if (null == object) {
            return "";
        }
        String result = null;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try (ObjectOutputStream objOut = new ObjectOutputStream(baos)) {
                objOut.writeObject(object);
                String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                result = base64;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
