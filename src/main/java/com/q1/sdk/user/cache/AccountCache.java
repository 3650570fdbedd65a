/*
 * Finds or creates the private file "account" under the app's "q1sdk" directory, then deserializes
 * one object from it. The object comes back either as an AccountInfo or as a Gson JSON string.
 * getCachedAccount and getCachedAccountJson both start by calling getAccountHistoryFile, which can
 * create an empty file on the first run. Every read failure is logged and turned into a null
 * result instead of being thrown, so callers only need to handle null.
 */
package com.q1.sdk.user.cache;

import android.content.Context;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Reads one Java-serialized AccountInfo from the file "account" in the private "q1sdk" directory.
 * Each method first calls PatchProxy.proxy and returns its result when handled.
 */
@Deprecated
public class AccountCache {
    /**
     * Handed to every PatchProxy.proxy call below. Each method passes its own number (300 to 304)
     * and its own return type along with it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 获取缓存的用户信息
     */
    public static AccountInfo getCachedAccount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 300, new Class[0], AccountInfo.class);
        if (patchResult.isSupported) {
            return (AccountInfo) patchResult.result;
        }
        // On a fresh install the file was just created empty, so the ObjectInputStream constructor
        // hits end-of-stream and throws. readAccountFile catches that and returns null, which
        // reaches the caller.
        Object fileObject = readAccountFile(getAccountHistoryFile());
        // The instanceof test rejects both null and objects of any other serialized type. Those
        // cases return null instead of failing with a ClassCastException.
        if (fileObject instanceof AccountInfo) {
            return (AccountInfo) fileObject;
        }
        return null;
    }

    private static Object readAccountFile(File file) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 304, new Class[]{File.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        ObjectInputStream fileObjectComponent = null;
        FileInputStream fileStream = null;
        Object fileObject = null;
        // A null file skips all stream work and returns null.
        if (file != null) {
            try {
                fileStream = new FileInputStream(file);
                fileObjectComponent = new ObjectInputStream(fileStream);
                fileObject = fileObjectComponent.readObject();
            } catch (Exception e) {
                // Corrupt data, an unknown class or an I/O error only produce a debug log entry,
                // and fileObject stays null.
                Q1LogUtils.d(getLogTag(), "readFileObject()：" + e.toString());
            } finally {
                // The finally block runs on success and failure alike, so neither stream stays
                // open. The object stream is closed before the FileInputStream it wraps.
                ObjectUtils.closeQuietly(fileObjectComponent);
                ObjectUtils.closeQuietly(fileStream);
            }
        }
        return fileObject;
    }

    /**
     * Unlike getCachedAccount, this method casts straight to AccountInfo. A stored object of
     * another type throws ClassCastException inside the try, which is caught, logged as a warning,
     * and leaves json null.
     */
    public static String getCachedAccountJson() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 301, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String json = null;
        ObjectInputStream fileObjectComponent = null;
        FileInputStream fileStream = null;
        try {
            File historyFile = getAccountHistoryFile();
            if (historyFile != null) {
                fileStream = new FileInputStream(historyFile);
                fileObjectComponent = new ObjectInputStream(fileStream);
                AccountInfo fileObject = (AccountInfo) fileObjectComponent.readObject();
                json = GsonUtils.toJson(fileObject);
                Q1LogUtils.d(getLogTag(), "获取 Cache 用户列表成功.");
            }
        } catch (Exception e) {
            new AccountInfo();
            Q1LogUtils.w(getLogTag(), "获取 Cache 用户列表失败, msg = " + e.toString());
        } finally {
            ObjectUtils.closeQuietly(fileObjectComponent);
            ObjectUtils.closeQuietly(fileStream);
        }
        return json;
    }

    /**
     * All log calls in this class are filed under the login object's tag.
     */
    private static Q1Tag getLogTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 302, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }


    private static File getAccountHistoryFile() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 303, new Class[0], File.class);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        File historyFile;
        // getDir with MODE_PRIVATE returns the app-private directory and creates it when needed.
        // The mkdirs call below is a second guard.
        File dir = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getDir("q1sdk", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        historyFile = new File(dir, "account");
        Q1LogUtils.d(getLogTag(), "getAccountHistoryFile() " + historyFile.exists() + " account historyFile:" + historyFile.getName());
        // An existing file is left untouched. If it is missing, an empty file is created, and a
        // failed createNewFile is only logged. The File is returned in every case, so a later open
        // fails and the readers return null.
        if (historyFile.exists()) {
        } else {
            try {
                historyFile.createNewFile();
            } catch (IOException e) {
                Q1LogUtils.d(getLogTag(), "getAccountHistoryFile() createNewFile error:" + e.toString());
            }
        }
        return historyFile;
    }

}
