/*
 * Saves a bitmap as a PNG into the shared image collection through MediaStore, with helpers for
 * the status bar height and for rejecting unusable bitmaps. On Android Q and later the entry is
 * inserted as pending with a one-day expiry, filled, then published by clearing both. On a write
 * failure the inserted row is deleted.
 */
package com.q1.sdk.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import androidx.annotation.RequiresApi;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaveUtil {
    /**
     * 获得状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        Resources resources = context.getResources();
        // Reads the framework dimension by name; getIdentifier returns 0 when it is absent, which
        // leaves a height of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 检查bitmap是否为空
     *
     * @param b
     * @return
     */
    public static boolean isEmptyBitmap(Bitmap b) {
        // A recycled bitmap cannot be compressed, and a zero width or height yields no image, so
        // all of these count as empty.
        return null == b || b.isRecycled() || b.getWidth() == 0 || b.getHeight() == 0;
    }


    /**
     * 保存bitmap
     *
     * @param context
     * @param bitmap
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (ImageSaveUtil.isEmptyBitmap(bitmap)) {
            return false;
        }

        Long currenTime = System.currentTimeMillis();
        // Names have one-second resolution, so two saves within the same second get the same
        // display name.
        String fileName = new SimpleDateFormat("yyyyMMdd-HHmmss")
                .format(new Date(currenTime)) + "_reg.png";
        ContentValues values = new ContentValues();

        // 存储到 DCIM 目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // MediaStore date columns are in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currenTime / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currenTime / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The expiry lets the system remove the entry if it is never published, and IS_PENDING
            // keeps it hidden from other apps while it is written.
            values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (currenTime + DateUtils.DAY_IN_MILLIS) / 1000);
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;

        try {
            // 延迟存储
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }

            try (OutputStream os = resolver.openOutputStream(uri)) {
                // A failed compress is turned into an IOException so that the catch below deletes
                // the half-written row.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    Q1SDKExceptionManager.getInstance().onException("Failed to compress", Q1Tag.Q1_OTHER);
                    throw new IOException("Failed to compress");
                }
            }

            // This runs after try-with-resources has closed the stream, so the image is complete
            // before it becomes visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
            }
            return true;
        } catch (IOException e) {
            if (uri != null) {
                // 存储失败进行删除
                resolver.delete(uri, null, null);
            }
            Q1LogUtils.e(Q1Tag.Q1_UTILS,"图片存储异常,msg:"+e.getMessage());
            return false;
        }
    }
}
