/*
 * Handles WebView download requests. A data:text URL is written as a text file in the app's
 * external Downloads directory, and the page is told through a JavaScript downloadFinish call. Any
 * other URL is handed to an external browsable activity. The file name comes from a bracketed part
 * of the URL, and isInsideDir rejects it if its canonical path falls outside the Downloads
 * directory.
 */
package com.q1.sdk.common.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.FileIOUtils;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.File;
import java.io.IOException;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BcWebDownloadListener implements DownloadListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used to resolve the Downloads directory and to start the viewer activity.
     */
    private Context mContext;
    /**
     * May be null; then no completion callback is sent to the page.
     */
    private BcWebView mBcWebView;

    public BcWebDownloadListener(Context context, BcWebView bcWebView) {
        mContext = context;
        mBcWebView = bcWebView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, this, changeQuickRedirect, false, 673, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class);
        if (patchResult.isSupported) {return;}
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("data:text")) {
            // Content starts after the first comma. With no comma, indexOf gives -1, the increment
            // makes it 0, and the whole URL becomes the text. The length check drops URLs whose
            // comma is the last character.
            int startIndex = url.indexOf(",");
            startIndex++;
            if (startIndex < url.length()) {
                String text = url.substring(startIndex);

                String fileName = "h5_loading.txt";
                // Example: 'data:text/plain;[notes.txt],abc' gives the name 'notes.txt' and the
                // text 'abc'. With no '[', the index becomes 0, and the search for ']' runs over
                // the whole URL, falling back to h5_loading.txt if none is found.
                int fileNameStartIndex = url.indexOf("[");
                fileNameStartIndex++;
                if (fileNameStartIndex < url.length()) {
                    fileName = url.substring(fileNameStartIndex);
                    int fileNameEndIndex = fileName.indexOf("]");
                    if (fileNameEndIndex >= 0 && fileNameEndIndex < fileName.length()) {
                        fileName = fileName.substring(0, fileNameEndIndex);
                    } else {
                        fileName = "h5_loading.txt";
                    }
                }

                File downloadDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File textFile = new File(downloadDir, fileName);
                // A name such as '../x' resolves outside the Downloads directory, so the request
                // is logged and dropped without writing anything.
                if (!isInsideDir(downloadDir, textFile)) {
                    Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "在线字数统计 invalid file name = " + fileName);
                    return;
                }
                FileIOUtils.writeString(textFile, text);

                if (mBcWebView != null) {
                    // The page callback receives only the bare file name, not the full path.
                    String path = "javascript:downloadFinish('" + fileName + "')";
                    mBcWebView.loadUrl(path);
                }

                Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "在线字数统计 file path = " + textFile.getAbsolutePath());
                Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "在线字数统计 长度 = " + url.length());
                Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "在线字数统计 text 长度 = " + text.length() + ",\t" + text);
            }
        } else {
            // A non-data URL leaves the app; startActivity throws ActivityNotFoundException if no
            // activity handles the Intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        }


    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved before the prefix
     * test. Appending the separator keeps a sibling such as Downloads2 from passing as inside
     * Downloads. A null dir falls back to new File(""), and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
