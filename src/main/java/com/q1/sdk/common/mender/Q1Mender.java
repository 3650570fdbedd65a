/*
 * Wraps one MenderPatch per mender id. init checks a saved blacklist flag and builds the patch
 * with the config domain. It keeps that patch only when both the patch library and the server
 * config enable patching, and otherwise uninstalls that id. fetchPatch attaches device and user
 * conditions once, then asks the patch to fetch. debugLoadPatch reflectively feeds the first file
 * from a cache folder to the patch's parsePatch method. init must run first: until it succeeds,
 * app and patch stay null, so fetchPatch returns false and debugLoadPatch only logs.
 */
package com.q1.sdk.common.mender;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.mender.MenderManager;
import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1Mender {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preferences file and key for the blacklist flag, where only the value 1 blocks patching and
     * -1 is read when nothing was saved.
     */
    public static final String SP_KEY = "Mender";
    public static final String IN_BLACK_LIST_KEY = "IN_BLACK_LIST_KEY";
    /**
     * Because this field is static, the most recent init of any instance sets the value that all
     * instances share.
     */
    private static boolean menderIsOpen;

    /**
     * app is set only after the blacklist check passes, and both fetchPatch and debugLoadPatch
     * treat null as not initialised.
     */
    private Application app;

    /**
     * patch stays null when init is skipped, fails, or finds patching switched off.
     */
    private MenderPatch patch;
    //用于标识添加condition操作是否完成，如果调多次会重复调，需要finish
    private boolean conditionAdded = false;

    /**
     * Reads the flag saved on the device instead of asking a server, and any value other than 1,
     * including the -1 default, lets the caller continue.
     */
    private static int IsInBlackList(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 702, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int inBlackList = context.getSharedPreferences(SP_KEY, 0).getInt(IN_BLACK_LIST_KEY, -1);
        Q1LogUtils.i(getTag(), "初始化，根据上次保存的数据判断当前设备是否在黑名单: " + inBlackList);
        return inBlackList;
    }

    private String baseVersion(String mId, String sdkVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mId, sdkVersion}, this, changeQuickRedirect, false, 703, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The result is the version, an underscore, then the id, so ("abc", "3.22.0.2508") gives
        // "3.22.0.2508_abc". The same string is used both as the base version and as the sdk_ver
        // condition.
        return new StringBuilder(sdkVersion).append("_").append(mId).toString();
    }

    private static Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 700, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }
        return Q1Object.Q1MenderObject.getTag();
    }

    private void init(Application application, boolean debug, String menderId) {
        // The boolean is boxed as a Byte of 1 or 0 so it can travel in the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{application, new Byte(debug ? (byte) 1 : (byte) 0), menderId}, this, changeQuickRedirect, false, 699, new Class[]{Application.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (IsInBlackList(application) == 1) {
            Q1LogUtils.w(getTag(), "当前设备在黑名单中，不进行热更初始化");
            return;
        }
        this.app = application;
        MenderPatch init = MenderPatch.init(application, debug, CacheFactory.obtainRepository(ConfigRepository.class).getDomain());
        // The server config's isCheckUpdate (ConfigRepository's mender flag) switches patching too.
        menderIsOpen = init.menderIsOpen() && CacheFactory.obtainRepository(ConfigRepository.class).isNeedMender();
        Q1LogUtils.d(getTag(), "当前热更功能是否开启: " + menderIsOpen);
        // When patching is closed, any patch installed for this id is removed and patch stays
        // null.
        if (!menderIsOpen) {
            MenderManager.uninstall(menderId);
            return;
        }
        // The chain attaches the reporter, the debug flag and a "dev" condition equal to debug,
        // and the chain's result is stored as patch.
        this.patch = init.baseVersion(baseVersion(menderId, "3.22.0.2508")).patchReporter(new MenderPatchReporter()).debug(debug).addCondition("dev", debug).menderId(menderId);
    }

    /**
     * Always returns false, so the public init always passes debug as false.
     */
    private static boolean isMenderDebug() {
        return false;
    }

    public void debugLoadPatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.patch != null) {
            if (this.app == null) {
                Q1LogUtils.w(getTag(), "app对象为空, debug加载补丁未执行, menderId: " + this.patch.getMenderId());
                return;
            }
            // The folder is <cacheDir>/debug_patch/<menderId>, and mkdirs makes sure it exists
            // before it is listed.
            File patch_dir = new File(this.app.getCacheDir().getAbsoluteFile() + File.separator + "debug_patch" + File.separator + this.patch.getMenderId());
            Q1LogUtils.d(getTag(), "Q1Mender.debugLoadPatch(),patchFileDir: " + patch_dir.getAbsoluteFile());
            patch_dir.mkdirs();
            File[] patches = patch_dir.listFiles();
            if (patches.length == 0) {
                Q1LogUtils.v(getTag(), "补丁文件不存在, debug加载补丁未执行, menderId: " + this.patch.getMenderId());
                return;
            }
            // Only the first listed file is used, and since listFiles guarantees no order, the
            // chosen file is not fixed when there are several.
            File patchFile = patches[0];
            Class c = this.patch.getClass();
            try {
                // getDeclaredMethod together with setAccessible reaches parsePatch even if it is
                // not public, and the call passes the file and the int 2.
                Method testMethod = c.getDeclaredMethod("parsePatch", new Class[]{File.class, Integer.TYPE});
                testMethod.setAccessible(true);
                testMethod.invoke(this.patch, new Object[]{patchFile, Integer.valueOf(2)});
                return;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exp) {
                Q1LogUtils.e(getTag(), "加载debug补丁出现异常, menderId: " + this.patch.getMenderId() + ", exception: " + exp.getMessage());
                return;
            }
        }
        Q1LogUtils.w(getTag(), "null != patch, debug加载补丁失败");
    }

    public boolean fetchPatch(String appId, String deviceId, String userId, String oaid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, deviceId, userId, oaid}, this, changeQuickRedirect, false, 701, new Class[]{String.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The saved flag is read again on every call, and a null app also returns false here with
        // the same blacklist message.
        if (this.app == null || IsInBlackList(this.app) == 1) {
            Q1LogUtils.w(getTag(), "当前设备在黑名单中，不去获取补丁包");
            return false;
        }
        if (this.patch == null) {
            return false;
        }
        // Conditions are added only on the first call that gets this far. Later calls keep the
        // first appId, pid, userid and uuid conditions, while the patch's fetchPatch still
        // receives the new values.
        if (!this.conditionAdded) {
            this.patch.addCondition("appid", appId).addCondition("pid", deviceId).addCondition("os_ver", Build.VERSION.RELEASE).addCondition("phone_brand", Build.BRAND).addCondition("phone_model", Build.MODEL).addCondition("package_name", this.app.getPackageName()).addCondition("system_language", Locale.getDefault().getLanguage()).addCondition("userid", userId).addCondition("sdk_ver", baseVersion(this.patch.getMenderId(), "3.22.0.2508")).addCondition("uuid", oaid);
            this.conditionAdded = true;
        }
        // True means the fetch was handed to the patch, not that a patch was found.
        this.patch.fetchPatch(appId, deviceId, oaid);
        return true;
    }

    public void init(Application application, String menderId) {
        if (PatchProxy.proxy(new Object[]{application, menderId}, this, changeQuickRedirect, false, 698, new Class[]{Application.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both Exception and Error are caught and printed, so failures in the patch library do not
        // escape. patch stays null if the failure comes before the final assignment.
        try {
            init(application, isMenderDebug(), menderId);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }
}
