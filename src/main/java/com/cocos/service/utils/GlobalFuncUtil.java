package com.cocos.service.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cocos.service.SDKWrapper;
import com.cocos.service.utils.utils.DxLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host helpers the shell's script calls use: the game SDK config, manifest meta-data, the
 * clipboard, and the download of the full game resources.
 */
public class GlobalFuncUtil {
    private static final String TAG = "GlobalFuncUtil";
    /**
     * The game's SDK config in assets: a JSON object of sections, e.g. {"GAME":{"TA_APP_ID":"..."}}.
     */
    private static final String GAME_SDK_CONFIG = "gameSdkConfig.json";
    private static final String DOWNLOAD_PREFS = "cocos_download";
    private static final String DOWNLOAD_STATE = "state";

    /**
     * The config text, or "{}" when the game has none (or the shell has no activity yet).
     */
    public static String getGameSdkConifg() {
        Context context = SDKWrapper.shared().getContext();
        if (context == null) {
            return "{}";
        }
        try (InputStream in = context.getAssets().open(GAME_SDK_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            DxLog.d(TAG, "no " + GAME_SDK_CONFIG + ": " + e);
            return "{}";
        }
    }

    /**
     * A manifest meta-data value as text (numbers too), or def when it is absent.
     */
    public static String getAppMetaDataString(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    public static void copyStrToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The saved download state of the full resources ({"state":"downloading"|"done"|"failed",
     * "path":...}, plus whatever the script set); an empty object before any download.
     */
    public static JSONObject getDownloadParam(Context context, JSONObject param) {
        String saved = prefs(context).getString(DOWNLOAD_STATE, "{}");
        try {
            return new JSONObject(saved);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Merges the given keys into the saved download state.
     */
    public static synchronized void setDownloadState(Context context, JSONObject param) {
        if (param == null) {
            return;
        }
        JSONObject state = getDownloadParam(context, null);
        try {
            Iterator<String> keys = param.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                state.put(key, param.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(DOWNLOAD_STATE, state.toString()).apply();
    }

    /**
     * Downloads param's "url" into the app's files (fullRes/) on a background thread and keeps the
     * download state up to date; the script reads it through getDownloadParam.
     */
    public static void downloadFullRes(Context context, JSONObject param) {
        final String url = param == null ? "" : param.optString("url");
        if (url.isEmpty()) {
            setDownloadState(context, state("failed", "msg", "no url"));
            return;
        }
        final Context appContext = context.getApplicationContext();
        setDownloadState(appContext, state("downloading", "url", url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(appContext.getFilesDir(), "fullRes");
                String name = url.substring(url.lastIndexOf('/') + 1);
                File file = new File(dir, name.isEmpty() ? "fullRes" : name);
                HttpURLConnection connection = null;
                try {
                    dir.mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code / 100 == 3 && location != null) {
                        // switching between http and https is not followed by the connection itself
                        URL next = new URL(connection.getURL(), location);
                        connection.disconnect();
                        connection = (HttpURLConnection) next.openConnection();
                        code = connection.getResponseCode();
                    }
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code);
                    }
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                    setDownloadState(appContext, state("done", "path", file.getAbsolutePath()));
                } catch (IOException e) {
                    DxLog.d(TAG, "downloadFullRes failed: " + e);
                    setDownloadState(appContext, state("failed", "msg", e.toString()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "downloadFullRes").start();
    }

    private static JSONObject state(String state, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DOWNLOAD_PREFS, Context.MODE_PRIVATE);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
