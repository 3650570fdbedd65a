/*
 * Reads a cached ConfigEntity from a file named config.cache in the app-private "q1sdk" directory.
 * getCacheConfigEntity gets the file from getConfigCacheFile, which creates the directory and an
 * empty file when they are missing. It then hands the file to FileIOUtils.readObject and casts the
 * result. readFileObject is a local reader of one serialized object that returns null when the
 * file is null or reading fails. Each method first offers the call to PatchProxy and returns its
 * result when the call is reported as supported.
 */
package com.q1.sdk.common.repository.cache;

import android.content.Context;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 获取缓存的配置数据
 */
@Deprecated
public class CacheDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ConfigEntity getCacheConfigEntity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1215, new Class[0],
                ConfigEntity.class);
        if (patchResult.isSupported) {
            return (ConfigEntity) patchResult.result;
        }
        // getConfigCacheFile may have just created the file, so the first read can find an empty
        // file. The cast assumes any stored object is a ConfigEntity.
        return (ConfigEntity) FileIOUtils.readObject(getConfigCacheFile());
    }

    private static File getConfigCacheFile() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1216, new Class[0],
                File.class);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        File dir = null;
        File configFile = null;
        // Any exception here is swallowed. If it happens before the File is built, configFile
        // stays null and null is returned.
        try {
            dir = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getDir("q1sdk",
                    Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            configFile = new File(dir, "config.cache");

            // Logs whether the file existed before the creation step below.
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, configFile.exists() + " config file:" + configFile.getName());

            if (!configFile.exists()) {
                configFile.createNewFile();
            }
        } catch (Exception e) {
        }
        return configFile;
    }

    private static Object readFileObject(File file) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1217,
                new Class[]{File.class}, Object.class);
        if (patchResult.isSupported) return patchResult.result;

        Object temp = null;
        if (file != null) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                // Reads exactly one object. A null file or any exception leaves temp null, and the
                // exception message is logged under the login tag.
                temp = ois.readObject();
            } catch (Exception e) {
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "readFileObject()：" + e.getMessage());
            } finally {
                // Runs in finally so the stream is closed on both the success and failure paths.
                ObjectUtils.closeQuietly(ois);
            }
        }
        return temp;
    }
}
