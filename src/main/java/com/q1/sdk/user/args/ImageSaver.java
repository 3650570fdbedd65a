/*
 * Turns views into bitmaps and writes bitmaps out in two ways. The first writes a file under the
 * public DCIM directory and then sends a media-scanner broadcast. The second inserts a pending PNG
 * entry through MediaStore and publishes it once the bytes are written. saveScreenshot chains
 * captureView into saveBitmapToFile, and isBitmapEmpty guards both save paths. Two helpers read
 * the screen size and the status bar height from resources.
 */
package com.q1.sdk.user.args;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver {


    /**
     * Draws the view into a bitmap using its drawing cache
     */
    public static Bitmap captureView(View mView) {
        
        // Measuring with UNSPECIFIED lets the view take its natural size whatever its parent
        // allows. Laying it out at the origin with that size gives the drawing cache real
        // dimensions. The returned bitmap belongs to the view's cache.
        mView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        mView.buildDrawingCache();
        return mView.getDrawingCache();
    }

    /**
     * Save the screenshot of the current window
     *
     * @param activity current Activity
     */
    public static boolean saveScreenshot(Activity activity) {
        
        // Build the picture save path
        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "reg.jpg");
        // Get the screenshot of the current window by borrowing the drawing cache
        View dView = activity.getWindow().getDecorView();
        Bitmap mBitmap = captureView(dView);
        // The bitmap belongs to the view's drawing cache, so it is not recycled here.
        try {
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            return saveBitmapToFile(activity, mBitmap, mFile, Bitmap.CompressFormat.JPEG, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when creating the file or saving the bitmap throws.
        return false;
    }

    /**
     * Save Bitmap to file
     *
     * @param activity current Activity
     * @param bitmap   Bitmap to save
     * @param file     output file
     * @param format   output format
     * @param recycle  Whether to recycle the Bitmap
     */
    public static boolean saveBitmapToFile(Activity activity, Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        
        // Holds the result of compress, so it is true only when the bitmap was encoded into the
        // file at quality 100. An empty bitmap returns false before any file is opened.
        boolean quality = false;
        if (isBitmapEmpty(bitmap)) {
            return quality;
        }
        try {
            // The try-with-resources flushes and closes the buffered stream before the broadcast,
            // so the scanner sees the complete file.
            try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                quality = bitmap.compress(format, 100, outputStream);
            }
            if (recycle && !bitmap.isRecycled())
                // free memory
                bitmap.recycle();
            // Update media library
            Uri mUri = Uri.fromFile(file);
            // The broadcast is sent even when compress returned false. An IOException skips it,
            // and the method then returns the result recorded so far, which is false if the file
            // could not be opened.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return quality;
    }

    /**
     * Save the picture to the photo album
     *
     * @param context Context
     * @param bitmap  Bitmap to save
     * @return saving status
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        
        if (isBitmapEmpty(bitmap)) {
            return false;
        }

        // A single millisecond timestamp drives every date column. MediaStore stores these in
        // seconds, hence the division by 1000, and the expiry is set one day ahead.
        final Long Currenttimes = System.currentTimeMillis();
        final String format = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(Currenttimes));
        // The display name comes out as the current milliseconds followed by "reg.png".
        final String fileName = String.format(System.currentTimeMillis() + "reg.png", format);
        final ContentValues mContentValues = new ContentValues();
        mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        mContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        mContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        mContentValues.put(MediaStore.Images.Media.DATE_ADDED, Currenttimes / 1000);
        mContentValues.put(MediaStore.Images.Media.DATE_MODIFIED, Currenttimes / 1000);
        mContentValues.put(MediaStore.Images.Media.DATE_EXPIRES, (Currenttimes + DateUtils.DAY_IN_MILLIS) / 1000);
        // A pending entry stays hidden from other apps while its bytes are written. The expiry
        // date lets the system remove the entry if it is never finished.
        mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        final ContentResolver mContentResolver = context.getContentResolver();
        final Uri insert = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues);
        // insert gives null when the row cannot be created, so there is nothing to clean up.
        if (null == insert) {
            return false;
        }
        try (OutputStream outputstream = mContentResolver.openOutputStream(insert)) {
            // A compress failure is reported and handled like a failed write.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream)) {
                Q1SDKExceptionManager.getInstance().onException("Failed to compress", Q1Tag.Q1_OTHER);
                throw new IOException("Failed to compress");
            }
        } catch (IOException e) {
            // Deletes the half-created row so that a failed write or compress leaves no empty
            // entry behind.
            mContentResolver.delete(insert, null, null);
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "图片存储异常,msg:" + e.getMessage());
            return false;
        }
        mContentValues.clear();
        // Clearing the values first means only the pending flag and the expiry are updated.
        // Setting pending to 0 publishes the entry, and a null expiry keeps the system from
        // removing it.
        mContentValues.put(MediaStore.Audio.Media.IS_PENDING, 0);
        mContentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES);
        
        mContentResolver.update(insert, mContentValues, null, null);
        return true;
    }

    /**
     * Whether the bitmap is empty or not.
     */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        
        boolean isBitmapEmpty = false;
        // A bitmap with zero width or zero height also counts as empty.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            isBitmapEmpty = true;
        }
        return isBitmapEmpty;
    }

    public static float[] getScreenSize(Context context) {
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixel size of the current display metrics, with width first and height second.
        float[] screenSize = {dm.widthPixels, dm.heightPixels};
        return screenSize;
    }

    public static int getStatusBarHeight(Context context) {
        
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name. When the identifier is not
        // found it stays 0, and the method returns 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
