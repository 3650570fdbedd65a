/*
 * Reads files bundled in the app's assets, either as one string with the lines run together or as
 * a map of trimmed keys and values from a properties file. Both methods open the asset through the
 * context's AssetManager and close their readers in finally. On any failure, such as a missing
 * asset, they print the stack trace and return null. Each method first asks PatchProxy through
 * changeQuickRedirect; if it reports the call as supported, its result is returned without running
 * the body.
 */
package com.q1.sdk.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SDKAssetsTools {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getAssetConfigs(Context context, String seach) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{context, seach}, null, changeQuickRedirect, true, 2333, new Class[]{Context.class, String.class}, String.class);
        if (apply.isSupported) {
            return (String) apply.result;
        }
        InputStreamReader inputStreamReader=null;
        BufferedReader reader = null;
        try {
            // No charset is given, so the platform default decodes the bytes.
            inputStreamReader = new InputStreamReader(context.getAssets().open(seach));
            reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and none are added back, so an asset with the
                // lines "a" and "b" yields "ab".
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(null!=reader){
                try {
                    reader.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(null!=inputStreamReader){
                try {
                    inputStreamReader.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static Map<String, String> getAssetPropConfig(Context context, String seach) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{context, seach}, null, changeQuickRedirect, true, 2334, new Class[]{Context.class, String.class}, Map.class);
        if (apply.isSupported) {
            return (Map<String, String>) apply.result;
        }
        InputStreamReader propReader = null;
        try {
            Properties localProperties = new Properties();
            // Decoded explicitly as UTF-8 rather than the ISO-8859-1 that
            // Properties.load(InputStream) would assume.
            propReader = new InputStreamReader(context.getAssets().open(seach), "UTF-8");
            localProperties.load(propReader);
            Map<String,String> trimmed = new HashMap<>();
            Iterator propIter = localProperties.entrySet().iterator();
            while (propIter.hasNext()) {
                Map.Entry<Object, Object> propEntry = (Map.Entry<Object, Object>) propIter.next();
                String key = propEntry.getKey().toString().trim();
                String value = propEntry.getValue().toString().trim();
                // Keys are compared after trimming, so two entries that differ only in surrounding
                // spaces collapse to one. The entry kept is whichever comes first in the
                // Properties iteration, whose order is not defined.
                if (!trimmed.containsKey(key)) {
                    trimmed.put(key, value);
                }
            }
            return trimmed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != propReader) {
                try {
                    propReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
