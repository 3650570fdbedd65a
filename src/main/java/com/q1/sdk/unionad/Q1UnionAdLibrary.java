/*
 * Gives the game a guarded entry to the optional ad module. Each public call first lets an
 * installed patch take it over. It then returns with a warning if the ad module class was not
 * found when this class loaded, then rejects a null parameter object, and only then forwards to
 * Q1UnionAd. Before each load or show, makeAdTransInfo builds a new AdTransInfo from cached game
 * config, device, app, role and user data, so values changed since the previous call are carried
 * along.
 */
package com.q1.sdk.unionad;

import android.content.Context;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.ad.DefaultAdCallback;
import com.q1.sdk.ad.Q1UnionAd;
import com.q1.sdk.ad.UnionAdParam;
import com.q1.sdk.ad.entity.AdTransInfo;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * description :对接代码
 */
public class Q1UnionAdLibrary {
    /**
     * Prefix for this class's log lines. It is joined with no space, so the warning reads
     * "[union-ad]sDependency is false".
     */
    private static final String TAG_START = "[union-ad]";
    // Hot-patch hook; when a patch handles a call, the original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the static block below, and true only when the ad module class could be loaded.
     * Every public method returns early while it is false.
     */
    private static boolean sDependency;

    // The ad module is optional, so check whether it is on the classpath
    static {
        // Class.forName loads and initializes the named class. A missing optional module therefore
        // ends here as a caught ClassNotFoundException rather than failing later inside init or
        // loadAd.
        try {
            Class.forName("com.q1.sdk.ad.Q1UnionAd");
            sDependency = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sDependency = false;
        }
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3155, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_AD, TAG_START + "sDependency is false");
            return;
        }
        // Reached only when the module is present; the context is passed on unchanged.
        Q1UnionAd.init(context);
    }


    public static void loadAd(final UnionAdParam dto, final DefaultAdCallback callBack) {
        if (PatchProxy.proxy(new Object[]{dto, callBack}, null, changeQuickRedirect, true, 3156, new Class[]{UnionAdParam.class, DefaultAdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_AD, TAG_START + "sDependency is false");
            return;
        }

        // This check comes after the dependency test, so a missing module is reported ahead of a
        // null parameter. A null dto would otherwise fail inside makeAdTransInfo at
        // dto.getExtraInfo().
        if (dto == null) {
            Q1LogUtils.e(Q1Tag.Q1_AD, TAG_START + "广告参数不能为空");
            return;
        }

        // The transfer info is built here, at call time, so the role and server read are the
        // current ones, not ones kept from an earlier call.
        Q1UnionAd.loadAd(makeAdTransInfo(dto), dto, callBack);
    }

    public static void showAd(final UnionAdParam dto, final DefaultAdCallback callBack) {
        if (PatchProxy.proxy(new Object[]{dto, callBack}, null, changeQuickRedirect, true, 3157, new Class[]{UnionAdParam.class, DefaultAdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_AD, TAG_START + "sDependency is false");
            return;
        }

        if (dto == null) {
            Q1LogUtils.e(Q1Tag.Q1_AD, TAG_START + "广告参数不能为空");
            return;
        }
        // Same guard order as loadAd (patch, dependency, null parameter); only the final call
        // differs.
        Q1UnionAd.showAd(makeAdTransInfo(dto), dto, callBack);
    }

    public static void loadAndShowAD(final UnionAdParam dto, final DefaultAdCallback callBack) {
        if (PatchProxy.proxy(new Object[]{dto, callBack}, null, changeQuickRedirect, true, 3158, new Class[]{UnionAdParam.class, DefaultAdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_AD, TAG_START + "sDependency is false");
            return;
        }

        if (dto == null) {
            Q1LogUtils.e(Q1Tag.Q1_AD, TAG_START + "广告参数不能为空");
            return;
        }
        // Load-and-show gets the same freshly built transfer info as the separate load and show
        // calls.
        Q1UnionAd.loadAndShowAD(makeAdTransInfo(dto), dto, callBack);
    }

    private static AdTransInfo makeAdTransInfo(UnionAdParam dto) {
        // A patch may supply the whole AdTransInfo, in which case no repository is read.
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{dto}, null, changeQuickRedirect, true, 3159, new Class[]{UnionAdParam.class}, AdTransInfo.class);
        if (dispatch.isSupported) {
            return (AdTransInfo) dispatch.result;
        }
        String appId = CacheFactory.obtainRepository(GameConfigRepository.class).getAppId();
        // The config pid is passed on as the gid field of CustomData.
        String gid = CacheFactory.obtainRepository(GameConfigRepository.class).getPid();
        String deviceUdid = CacheFactory.obtainRepository(DeviceRepository.class).getUuid();

        String roleId = GameDataManager.getInstance().getRoleId();
        // serverId is an int and is turned into text below, so 1001 becomes "1001". Most
        // CustomData arguments are Strings, so swapping two of them would still compile; keep the
        // constructor order.
        int serverId = GameDataManager.getInstance().getServerId();

        // The device model goes into systemName and the OS release into systemVersion.
        String systemName = CacheFactory.obtainRepository(AppRepository.class).getModel();
        String systemVersion = CacheFactory.obtainRepository(AppRepository.class).getRelease();

        AdTransInfo.CustomData customData = new AdTransInfo.CustomData(appId, gid, deviceUdid, systemName, systemVersion, roleId, String.valueOf(serverId));

        // The caller's extra info travels as the ext JSON of the custom data.
        customData.setExtJson(dto.getExtraInfo());

        // The user id from UserData comes first and the gathered custom data second.
        AdTransInfo trans = new AdTransInfo(UserData.getInstance().getUserIdOrEmpty(), customData);

        // Every ad call logs the custom data, serialized with Gson, at warn level.
        Q1LogUtils.w(Q1Tag.Q1_AD, "makeAdTransInfo customData = " + GsonUtils.toJson(customData));
        return trans;
    }

}
