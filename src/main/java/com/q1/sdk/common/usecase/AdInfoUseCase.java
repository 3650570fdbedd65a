/*
 * Reads the system clipboard once, on an early app start, looking for text that MatcherUtils
 * accepts as a radid/rsid pair. It stores that pair in AdInfoRepository unless a different radid
 * is already stored, then empties the clipboard. checkClipboard is the only method, and it reaches
 * every repository through CacheFactory.
 */
package com.q1.sdk.common.usecase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.MatcherUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 广告信息UseCase
 */
public class AdInfoUseCase implements IUseCase {
    /**
     * Patch hook: the method first asks PatchProxy and returns early when it reports the call as
     * supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void checkClipboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Per the log message, channel SDK builds never read the clipboard, for compliance.
        if (Q1Sdk.sharedInstance().isChannelSDK()) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "渠道SDK，避免合规风险，不获取剪切板");
            return;
        }
        AppRepository appRepository = CacheFactory.obtainRepository(AppRepository.class);
        int appTimes = appRepository.getStartAppTimes();
        Q1LogUtils.d(Q1Tag.Q1_AD, "Clipboard init checkClipboard" + appTimes);
        // Only start counts of 0 or 1 go on; a count of 2, for example, returns before the
        // clipboard is touched.
        if (appTimes > 1) {
            return;
        }
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null) {
            return;
        }
        // Only the first item of the clip is examined; any later items are ignored.
        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) {
            return;
        }
        CharSequence content = item.getText();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String clipContent = content.toString();
        if (MatcherUtils.matchRadidAndRsid(clipContent)) {
            // The first and last characters are dropped before splitting: a text like XabC:deY
            // becomes abC:de and splits into abC and de.
            clipContent = clipContent.substring(1, clipContent.length() - 1);
            String[] array = clipContent.split(":");
            // Any other part count, such as a:b:c giving three, leaves both the repository and the
            // clipboard unchanged.
            if (array.length == 2) {
                final AdInfoRepository adInfoRepository = CacheFactory.obtainRepository(AdInfoRepository.class);
                String radid = adInfoRepository.getRadid();
                String rsid = adInfoRepository.getRsid();
                // A pair is stored when no radid is stored yet, or when the stored radid equals
                // the clipboard one and rsid is still empty; a different stored radid is kept.
                if ((radid.equals(array[0]) && TextUtils.isEmpty(rsid)) || TextUtils.isEmpty(radid)) {
                    radid = array[0];
                    rsid = array[1];
                    adInfoRepository.setRadidAndRsid(radid, rsid);
                }
                // The clipboard is emptied whenever a two-part pair was found, even if the stored
                // values were kept.
                clipboard.setPrimaryClip(ClipData.newPlainText("clear text copy", ""));
            }
        }
    }

}
