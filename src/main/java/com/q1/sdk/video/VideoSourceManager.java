/*
 * Copies the bundled asset sdkVideoBg.mp4 into a temporary file so the player gets a real
 * filesystem path. init opens the asset, streams it through copyFile, and stores the file only
 * after the copy and both closes succeed. getVideoPath returns that file's absolute path, first
 * calling init with the cached activity when none is held. A null activity, asset manager or cache
 * dir logs a warning and returns; an IOException is printed. Either way videoSource is left as it
 * was.
 */
package com.q1.sdk.video;

import android.app.Activity;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class VideoSourceManager {
    // Hot-fix hook: when set, calls may be redirected to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a copy completes; read by getVideoPath for every caller.
     */
    private static File videoSource;

    public VideoSourceManager() {
    }

    public static void init(Activity act) {
        if (!PatchProxy.proxy(new Object[]{act}, (Object) null, changeQuickRedirect, true, 3379, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            try {
                InputStream input;
                if (act == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "实名视频背景功能初始化失败，Activity为空");
                    return;
                }

                if (act.getAssets() == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "实名视频背景功能初始化失败，getAssets为空");
                    return;
                }

                // A missing asset throws an IOException, caught below, which leaves videoSource
                // unset.
                input = act.getAssets().openFd("sdkVideoBg.mp4").createInputStream();

                if (act.getCacheDir() == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "实名视频背景功能初始化失败，getCacheDir is null");
                    return;
                }

                act.getCacheDir();
                // Copy the bundled asset to a real file so the player can open it by path.
                File tempVideo = File.createTempFile("temp_video", ".mp4");
                FileOutputStream output = new FileOutputStream(tempVideo);
                try {
                    copyFile(input, output);
                } finally {
                    // The nested finally closes the output even if closing the input throws.
                    try {
                        input.close();
                    } finally {
                        output.close();
                    }
                }
                // Assigned only after the copy and closes finish, so a failed copy never publishes
                // a partial file.
                videoSource = tempVideo;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static String getVideoPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3378, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            try {
                if (videoSource == null) {
                    // Lazy retry for callers that arrive before, or after a failed, init.
                    init(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                }

                return videoSource.getAbsolutePath();
            } catch (NullPointerException e) {
                return "";
            }
        }
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        if (!PatchProxy.proxy(new Object[]{in, out}, (Object) null, changeQuickRedirect, true, 3380, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE).isSupported) {
            byte[] buffer = new byte[1024];

            int read;
            // read returns -1 at end of stream, and writing only read bytes keeps stale buffer
            // contents out of the file; a 2500-byte asset is written as 1024, 1024 and 452.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        }
    }
}
