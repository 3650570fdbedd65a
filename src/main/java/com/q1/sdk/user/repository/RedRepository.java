package com.q1.sdk.user.repository;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

public class RedRepository extends AbsRepository {
    private final static String repoPrefix = "RedRepository_";

    private final static String keyIconCollapse = repoPrefix + "IconCollapse";
    private final static String keyIconExpand = repoPrefix + "IconExpand";
    private final static String keyOpenRed = repoPrefix + "OpenRed";
    private final static String keyIconBanner = repoPrefix + "IconBanner";

    public String getIconExpand() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 976, new Class[0],
                String.class);
        if (patchResult.handled) {
            return (String) patchResult.value;
        }
        return Q1CacheUtils.getMemoryData(keyIconExpand, String.class);
    }

    public void setIconExpand(String iconExpand) {
        if (PatchDispatcher.dispatch(new Object[]{iconExpand}, this, changeHolder, false, 977, new Class[]{String.class},
                void.class).handled) {
            return;
        }
        Q1CacheUtils.setMemoryData(keyIconExpand, iconExpand);
    }

    public String getIconCollapse() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 978, new Class[0],
                String.class);
        if (patchResult.handled) {
            return (String) patchResult.value;
        }
        return Q1CacheUtils.getMemoryData(keyIconCollapse, String.class);
    }

    public void setIconCollapse(String iconCollapse) {
        if (PatchDispatcher.dispatch(new Object[]{iconCollapse}, this, changeHolder, false, 979, new Class[]{String.class},
                void.class).handled) {
            return;
        }
        Q1CacheUtils.setMemoryData(keyIconCollapse, iconCollapse);
    }

    public String getIconBanner() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 980, new Class[0],
                String.class);
        if (patchResult.handled) {
            return (String) patchResult.value;
        }
        return Q1CacheUtils.getMemoryData(keyIconBanner, String.class);
    }

    public void setIconBanner(String iconBanner) {
        if (PatchDispatcher.dispatch(new Object[]{iconBanner}, this, changeHolder, false, 981, new Class[]{String.class},
                void.class).handled) {
            return;
        }
        Q1CacheUtils.setMemoryData(keyIconBanner, iconBanner);
    }

    public void setOpenRed(boolean isOpenRed) {
        if (PatchDispatcher.dispatch(new Object[]{new Byte(isOpenRed ? (byte) 1 : (byte) 0)}, this, changeHolder, false,
                983, new Class[]{boolean.class}, void.class).handled) {
            return;
        }
        Q1CacheUtils.setMemoryData(keyOpenRed, isOpenRed);
        Q1LogUtils.i(getTag(), "红包活动开启了" + isOpenRed);
    }

    public boolean isOpenRed() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 982, new Class[0],
                boolean.class);
        if (patchResult.handled) {
            return (Boolean) patchResult.value;
        }
        Boolean openRed = Q1CacheUtils.getMemoryData(keyOpenRed, Boolean.class);
        return openRed != null && openRed;
    }

    @Override
    public Q1Tag getTag() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 984, new Class[0],
                Q1Tag.class);
        if (patchResult.handled) {
            return (Q1Tag) patchResult.value;
        }
        return Q1Object.Q1RedPacketObject.getTag();
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeToken changeHolder;
}
