/*
 * Keeps one process-wide instance that passes each call on to six AdManager implementations, in
 * the order the constructor adds them. Every public method except setAgreePrivacy first calls
 * PatchProxy.proxy. When the reply is marked supported, the method returns at once, returning the
 * proxy's result if it has one. Only otherwise does the loop over the managers run. init is the
 * one call that filters managers: it asks isNeedInit for each one, which reads the delayed-ad
 * status and the agreePrivacy flag, so setAgreePrivacy must be called before init for consent to
 * count. Convenience overloads of login, register and purchase build an AdParams and hand it to
 * the AdParams form.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.sdk.common.platform.ad.AdManager;
import com.q1.sdk.common.platform.ad.BaiduAdManagerImpl;
import com.q1.sdk.common.platform.ad.DouYinAdManager;
import com.q1.sdk.common.platform.ad.KuaishouAdManagerImpl;
import com.q1.sdk.common.platform.ad.TencentAdManagerImpl;
import com.q1.sdk.common.platform.ad.ToutiaoAdManagerImpl;
import com.q1.sdk.common.platform.ad.UcAdManagerImpl;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Advertiser {
    /**
     * Passed into every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Advertiser sInstance = null;
    /**
     * Consent flag read only by isNeedInit; false until setAgreePrivacy is called.
     */
    private boolean agreePrivacy = false;
    private boolean isInited = false;

    /**
     * Managers are notified in this list's order. The constructor fills the list once, and this
     * class never adds or removes entries afterward.
     */
    private List<AdManager> mAdManagers = new ArrayList();

    private Advertiser() {
        this.mAdManagers.add(new ToutiaoAdManagerImpl());
        this.mAdManagers.add(new TencentAdManagerImpl());
        this.mAdManagers.add(new BaiduAdManagerImpl());
        this.mAdManagers.add(new KuaishouAdManagerImpl());
        this.mAdManagers.add(new UcAdManagerImpl());
        this.mAdManagers.add(new DouYinAdManager());
    }

    public static Advertiser getInstance() {
        // Lazily creates the single instance on the first call. null is checked again inside the
        // class lock so that two racing threads don't both construct one.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1, new Class[0], Advertiser.class);
        if (patchResult.isSupported) {
            return (Advertiser)patchResult.result;
        }
        if (sInstance == null) {
            synchronized (Advertiser.class) {
                if (sInstance == null)
                    sInstance = new Advertiser();
            }
        }
        return sInstance;
    }

    // Decides whether a platform is initialised now, from the delayed-ad mode and the privacy consent
    private boolean isNeedInit(AdManager manager) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { manager }, this, changeQuickRedirect, false, 3, new Class[] { AdManager.class }, boolean.class);
        if (patchResult.isSupported)
            return ((Boolean)patchResult.result).booleanValue();
        // Status 0 initialises every manager only with consent; status 1 only without it. Any
        // other status initialises some managers either way. For example, with status 2 and
        // consent, four of the six are initialised (all but two types). With status 2 and no
        // consent, three are initialised (all but the other three types).
        int delayAdStatus = Q1MetaUtils.getDelayAdStatus();
        if (delayAdStatus == 0)
            return this.agreePrivacy;
        if (delayAdStatus == 1)
            return !this.agreePrivacy;
        if (this.agreePrivacy) {
            return !(manager instanceof UcAdManagerImpl) && !(manager instanceof BaiduAdManagerImpl);
        }
        return !(manager instanceof ToutiaoAdManagerImpl) && !(manager instanceof TencentAdManagerImpl)
                && !(manager instanceof KuaishouAdManagerImpl);
    }

    /**
     * createRole, levelUp, login, register, roleLogin, purchase, track and the lifecycle methods
     * reach every manager regardless of isNeedInit, including managers whose init was skipped.
     */
    public void createRole(AdParams params) {
        if (PatchProxy.proxy(new Object[] { params }, this, changeQuickRedirect, false, 11, new Class[] { AdParams.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.createRole(params);
    }

    public void init(Application application) {
        if (PatchProxy.proxy(new Object[] { application }, this, changeQuickRedirect, false, 2, new Class[] { Application.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers) {
            if (isNeedInit(adManager))
                adManager.init(application);
        }
    }

    /**
     * Unlike init, initChannel goes to all six managers without the consent check.
     */
    public void initChannel(Application application) {
        if (PatchProxy.proxy(new Object[] { application }, this, changeQuickRedirect, false, 4, new Class[] { Application.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.initChannel(application);
    }

    public void levelUp(AdParams params) {
        if (PatchProxy.proxy(new Object[] { params }, this, changeQuickRedirect, false, 13, new Class[] { AdParams.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.levelUp(params);
    }

    public void login(AdParams params) {
        if (PatchProxy.proxy(new Object[] { params }, this, changeQuickRedirect, false, 7, new Class[] { AdParams.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.login(params);
    }

    public void login(boolean loginResult) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy call.
        if (PatchProxy.proxy(new Object[] { new Byte(loginResult ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8, new Class[] { boolean.class }, void.class).isSupported)
            return;
        AdParams adParams = new AdParams();
        adParams.loginResult = loginResult;
        // userId is filled from UserData's getUserIdOrEmpty; the other AdParams fields keep their
        // defaults.
        adParams.userId = UserData.getInstance().getUserIdOrEmpty();
        login(adParams);
    }

    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.onCreate();
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.onDestroy();
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16, new Class[0], void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(requestCode), permissions, grantResults }, this, changeQuickRedirect, false, 19, new Class[] { int.class, String[].class, int[].class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15, new Class[0], void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.onResume();
    }

    public void purchase(double payNum) {
        if (PatchProxy.proxy(new Object[] { Double.valueOf(payNum) }, this, changeQuickRedirect, false, 6, new Class[] { double.class }, void.class).isSupported)
            return;
        // Only payNum is set. For example, purchase(6.0) sends an AdParams with payNum 6.0 and
        // every other field at its default.
        AdParams adParams = new AdParams();
        adParams.payNum = payNum;
        purchase(adParams);
    }

    public void purchase(AdParams params) {
        if (PatchProxy.proxy(new Object[] { params }, this, changeQuickRedirect, false, 5, new Class[] { AdParams.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.purchase(params);
    }

    public void register(AdParams params) {
        if (PatchProxy.proxy(new Object[] { params }, this, changeQuickRedirect, false, 10, new Class[] { AdParams.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.register(params);
    }

    public void register(boolean registerResult) {
        if (PatchProxy.proxy(new Object[] { new Byte(registerResult ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 9, new Class[] { boolean.class }, void.class).isSupported)
            return;
        AdParams adParams = new AdParams();
        adParams.registerResult = registerResult;
        adParams.userId = UserData.getInstance().getUserIdOrEmpty();
        register(adParams);
    }

    public void roleLogin(AdParams params) {
        if (PatchProxy.proxy(new Object[] { params }, this, changeQuickRedirect, false, 12, new Class[] { AdParams.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.roleLogin(params);
    }

    /**
     * Plain field write, with no PatchProxy check and no new run of init. Consent given after init
     * does not initialise managers that init skipped.
     */
    public void setAgreePrivacy(boolean agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    /**
     * Passes the status unchanged to every manager. It does not change agreePrivacy, which is what
     * isNeedInit reads.
     */
    public void setPrivacyStatus(int status) {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(status) }, this, changeQuickRedirect, false, 14, new Class[] { int.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.setPrivacyStatus(status);
    }

    public void setUserUniqueId(String userUniqueId) {
        if (PatchProxy.proxy(new Object[] { userUniqueId }, this, changeQuickRedirect, false, 20, new Class[] { String.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.setUserUniqueId(userUniqueId);
    }

    /**
     * The same properties map instance goes to each manager in turn, so a change one manager makes
     * to it is seen by the managers after it.
     */
    public void track(String event, HashMap<String, Object> properties) {
        if (PatchProxy.proxy(new Object[] { event, properties }, this, changeQuickRedirect, false, 21, new Class[] { String.class, HashMap.class }, void.class).isSupported)
            return;
        for (AdManager adManager : mAdManagers)
            adManager.track(event, properties);
    }
}
