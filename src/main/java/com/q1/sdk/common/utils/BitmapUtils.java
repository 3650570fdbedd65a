/*
 * Loads, reorients, resizes and compresses bitmaps, and shows remote images in ImageViews through
 * a shared in-memory cache. getBitmapFormUri reads a content Uri twice, first for bounds only and
 * then sampled, and hands the decoded bitmap to compressImage, which re-encodes it as JPEG until
 * it fits about 100 KB or the quality runs out. getBitmapDegree reads the EXIF rotation of a file
 * path and rotateBitmapByDegree applies a rotation, recycling its input when a new bitmap is made.
 * getBitmap fills bitmapMap from a background download and posts results to the UI thread, and
 * clear empties that map.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Static image helpers. Each public method first offers its arguments to PatchProxy under its
 * own numeric id. When the result is marked handled, that result is returned and the code below is
 * skipped.
 */
public class BitmapUtils {
    /**
     * Passed to every PatchProxy.proxy call in the static methods here; the anonymous Runnable and
     * Thread classes below each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stretches bm to exactly newWidth x newHeight, scaling each axis separately so the aspect
     * ratio is not kept; for example 200x100 to 100x100 gives scales 0.5 and 1.0. A null bm yields
     * null, and the source bitmap is left as it is.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bm, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 2085, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        Bitmap newbm = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // Float division keeps fractional scales; integer division would turn 100/200 into 0.
            float scaleWidth = ((float) newWidth) / ((float) width);
            float scaleHeight = ((float) newHeight) / ((float) height);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The final true asks for filtering while scaling, which smooths the result.
            newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
        return newbm;
    }

    public static File getFileFromMediaUri(Context context, Uri uri) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 2086, new Class[]{Context.class, Uri.class}, File.class);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                String path;
                try {
                    // The cursor is closed in finally so it is released even when reading the
                    // column throws.
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                } finally {
                    cursor.close();
                }
                if (path != null) {
                    return new File(path);
                }
                return null;
            }
        } else if (uri.getScheme().toString().compareTo("file") == 0) {
            return new File(uri.toString().replace("file://", ""));
        }
        return null;
    }

    /**
     * Turns the EXIF Orientation tag of the file at path into the rotation needed to show it
     * upright: 3 gives 180, 6 gives 90, 8 gives 270. A missing tag reads as 1, and that value, the
     * mirrored values and an unreadable file all give 0.
     */
    public static int getBitmapDegree(String path) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2087, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return degree;
        }
    }

    /**
     * Returns bm rotated by degree, with the bounds recomputed by createBitmap so 90 turns a
     * 400x300 bitmap into 300x400. The caller must drop its reference to bm afterwards unless the
     * same object comes back, because a distinct result causes bm to be recycled.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bm, new Integer(degree)}, null, changeQuickRedirect, true, 2088, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degree);
        try {
            // Running out of memory is swallowed and leaves returnBm null, which the next check
            // turns into the untouched input.
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // Recycling is skipped when no new bitmap was made, whether from the failure above or
        // because createBitmap handed back the source itself.
        if (bm == returnBm) {
            return returnBm;
        }
        bm.recycle();
        return returnBm;
    }

    /**
     * Decodes the image behind uri at reduced size and JPEG-compresses it. The stream is opened
     * twice because the bounds-only pass consumes it. Returns null when the bounds cannot be read,
     * and a failed open throws.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ac, uri}, null, changeQuickRedirect, true, 2089, new Class[]{Activity.class, Uri.class}, Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // outWidth and outHeight are left at -1 when the bounds pass cannot decode the header, so
        // the image is treated as unreadable.
        if (originalWidth == -1 || originalHeight == -1) {
            return null;
        }
        // Sample down so that the longer side roughly fits 480x800
        int be = 1;
        // A square image matches neither branch and is not sampled. Examples: 1920x1080 gives
        // 1920/480 = 4, so about 480x270; 1080x1920 gives 1920/800 = 2.4, truncated to 2.
        if (originalWidth > originalHeight && ((float) originalWidth) > 480.0f) {
            be = (int) (((float) originalWidth) / 480.0f);
        } else if (originalWidth < originalHeight && ((float) originalHeight) > 800.0f) {
            be = (int) (((float) originalHeight) / 800.0f);
        }
        if (be <= 0) {
            be = 1;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // The sampled bitmap goes through the JPEG quality loop, so the caller gets a re-decoded
        // copy rather than bitmap itself.
        return compressImage(bitmap);
    }

    /**
     * Re-encodes image as JPEG and decodes the bytes back, returning a new bitmap that carries
     * JPEG artifacts and no transparency, since JPEG has no alpha. image itself is not recycled.
     */
    public static Bitmap compressImage(Bitmap image) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{image}, null, changeQuickRedirect, true, 2090, new Class[]{Bitmap.class}, Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Lower the JPEG quality until the encoded image is at most 100 KB or the quality reaches 0
        int options = 100;
        // Quality drops in steps of 10 from 100, so at most ten re-encodes follow the first.
        // Example: 250 KB at 100, 150 KB at 90, then 95 KB at 80 stops at quality 80. Integer
        // division lets anything under 101 KB pass, and at quality 0 the result is kept whatever
        // its size.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            int options2 = options - 10;
            image.compress(Bitmap.CompressFormat.JPEG, options2, baos);
            options = options2;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Maps each downloaded URL to its decoded bitmap. getBitmap only adds entries and clear only
     * removes them all at once, so the map grows with every distinct URL. Every access in this
     * class locks on the map itself.
     */
    public static HashMap<String, Bitmap> bitmapMap = new HashMap();

    /**
     * Shows the image at imageUrl in imageView, always on ac's UI thread. A cached URL is shown
     * without network access. Otherwise the image is downloaded on a new thread, cached, then
     * posted. Nothing happens when ac is null or imageUrl is empty. A null imageView means only
     * caching takes place.
     */
    public static void getBitmap(final Activity ac, final String imageUrl, final ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{ac, imageUrl, imageView}, null, changeQuickRedirect, true, 2084, new Class[]{Activity.class, String.class, ImageView.class}, Void.TYPE).isSupported || ac == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        boolean cached;
        Bitmap cachedBitmap;
        // Both lookups run under one lock so clear or a download cannot change the entry between
        // them.
        synchronized (bitmapMap) {
            cached = bitmapMap.containsKey(imageUrl);
            cachedBitmap = bitmapMap.get(imageUrl);
        }
        // getBitmap stores only non-null bitmaps, so a URL it cached has a bitmap to show.
        if (cached) {
            final Bitmap bitmap = cachedBitmap;
            ac.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2091, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, "load image mBitmap not null:" + String.valueOf(bitmap));
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            return;
        }
        // Nothing marks a URL as in flight, so two calls for the same uncached URL each start
        // their own download, and the later put replaces the earlier bitmap.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2092, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection openConnection = (HttpURLConnection) url
                            .openConnection();
                    openConnection.setConnectTimeout(30000);
                    openConnection.setReadTimeout(30000);
                    int length = openConnection.getContentLength();
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, "load image length:" + length);
                    openConnection.connect();

                    InputStream is = openConnection.getInputStream();

                    // When the server reports a length, the buffer is sized to hold the whole
                    // body; an unknown length of -1 falls back to the default buffer.
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, "load image bis:" + bis);

                    final Bitmap mBitmap = BitmapFactory.decodeStream(bis);

                    // A failed decode is not cached, so the next call for this URL downloads
                    // again.
                    if (mBitmap != null) {
                        synchronized (bitmapMap) {
                            bitmapMap.put(imageUrl, mBitmap);
                        }
                    }
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, "load image bitmap1:" + mBitmap);

                    bis.close();
                    is.close();

                    // This posts even when decoding failed, and imageView is then set to a null
                    // bitmap, clearing its previous image.
                    Runnable r = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (imageView != null) {
                                imageView.setImageBitmap(mBitmap);
                            }
                        }
                    };
                    ac.runOnUiThread(r);
                } catch (Exception e) {
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, "load image bitmap fail:" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Empties the URL cache without recycling the bitmaps, which ImageViews may still show; the
     * next getBitmap for any URL downloads again.
     */
    public static void clear() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2083, new Class[0], Void.TYPE).isSupported || bitmapMap == null) {
            return;
        }
        synchronized (bitmapMap) {
            bitmapMap.clear();
        }
    }
}
