/*
 * Holds red-packet activity state, three icon strings and an on/off flag, through Q1CacheUtils
 * memory-data calls rather than the preference calls the other repositories use. Each method asks
 * PatchProxy first and skips its body when a patch handles the call. Icon getters return whatever
 * the cache gives for the key, with no "" default, while isOpenRed reads a missing flag as false.
 * getTag gives this repository the red-packet object's log tag, which setOpenRed's log line uses.
 */
package com.q1.sdk.user.repository;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class RedRepository extends AbsRepository {
    /**
     * This prefix already ends in an underscore and is used for the keys directly, e.g.
     * keyIconBanner is "RedRepository_IconBanner".
     */
    private final static String repoPrefix = "RedRepository_";

    private final static String keyIconCollapse = repoPrefix + "IconCollapse";
    private final static String keyIconExpand = repoPrefix + "IconExpand";
    private final static String keyOpenRed = repoPrefix + "OpenRed";
    private final static String keyIconBanner = repoPrefix + "IconBanner";

    public String getIconExpand() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 976, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // No empty-string default is applied, unlike LoginRepository's string getters, so callers
        // must handle whatever the cache returns for an icon never set.
        return Q1CacheUtils.getMemoryData(keyIconExpand, String.class);
    }

    public void setIconExpand(String iconExpand) {
        if (PatchProxy.proxy(new Object[]{iconExpand}, this, changeQuickRedirect, false, 977, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Overwrites any earlier value for the key; passing null is handed to the cache as is.
        Q1CacheUtils.setMemoryData(keyIconExpand, iconExpand);
    }

    public String getIconCollapse() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 978, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Same memory lookup as getIconExpand, under its own key.
        return Q1CacheUtils.getMemoryData(keyIconCollapse, String.class);
    }

    public void setIconCollapse(String iconCollapse) {
        if (PatchProxy.proxy(new Object[]{iconCollapse}, this, changeQuickRedirect, false, 979, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(keyIconCollapse, iconCollapse);
    }

    public String getIconBanner() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 980, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Same memory lookup as getIconExpand, under its own key.
        return Q1CacheUtils.getMemoryData(keyIconBanner, String.class);
    }

    public void setIconBanner(String iconBanner) {
        if (PatchProxy.proxy(new Object[]{iconBanner}, this, changeQuickRedirect, false, 981, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(keyIconBanner, iconBanner);
    }

    public void setOpenRed(boolean isOpenRed) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpenRed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                983, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The flag is stored before the log line, and the log goes out under the tag returned by
        // getTag.
        Q1CacheUtils.setMemoryData(keyOpenRed, isOpenRed);
        Q1LogUtils.i(getTag(), "红包活动开启了" + isOpenRed);
    }

    public boolean isOpenRed() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 982, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Boolean openRed = Q1CacheUtils.getMemoryData(keyOpenRed, Boolean.class);
        // A flag never set reads as null and is taken as false rather than unboxed, which would
        // throw.
        return openRed != null && openRed;
    }

    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 984, new Class[0],
                Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        // Overrides the base tag so logs from this repository carry the red-packet object's tag.
        return Q1Object.Q1RedPacketObject.getTag();
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;
}
