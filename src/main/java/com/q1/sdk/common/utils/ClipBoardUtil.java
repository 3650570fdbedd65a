/*
 * Reads text from the system clipboard and empties it, getting the clipboard service on each call
 * from the Application that CacheFactory returns for ContextRepository.
 */
package com.q1.sdk.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ClipBoardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Leaves an empty plain-text clip as the primary clip. When no clipboard service is returned,
     * nothing changes.
     */
    public static void clear() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) CacheFactory.obtainRepository(ContextRepository.class).getApplication().getSystemService("clipboard");
        if (clipboardManager != null) {
            try {
                // The current clip, if any, is set again and then replaced with an empty plain-text clip.
                // Any exception is printed and swallowed.
                ClipData currentClip = clipboardManager.getPrimaryClip();
                if (currentClip != null) {
                    clipboardManager.setPrimaryClip(currentClip);
                }
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text of the first item of the primary clip, or an empty string when there is no
     * clipboard service, no clip, no item, or the text is empty. String.valueOf turns the item
     * text into a plain string, so styled text loses its spans.
     */
    public static String paste() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2094, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Log.d("ClipBoardUtil", "Clipboard init ClipBoardUtil");
        ClipboardManager clipboardManager = (ClipboardManager) CacheFactory.obtainRepository(ContextRepository.class).getApplication().getSystemService("clipboard");
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            String text = String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }
}
