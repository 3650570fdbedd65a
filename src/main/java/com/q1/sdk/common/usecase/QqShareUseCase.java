/*
 * Shares web pages or images to QQ friends or QQ Zone through the Tencent SDK. The outcome goes to
 * the caller's InnerCallback and, for requests with source 2, also to CallbackManager. The
 * constructor probes for the Tencent class, creates the Tencent instance from the configured QQ
 * app id and builds the single IUiListener that receives every result. doShareFriends and
 * doShareZone store the callback and pass scene 3 or 4 to shareInfo, which picks a bundle builder
 * by content type and calls shareToQQ. The hosting activity must forward onActivityResult so the
 * SDK can deliver results to that listener.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IShare;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class QqShareUseCase implements IShare, IUseCase {
    public static final String TAG = "QqShareManagerImpl";
    // 热修复补丁入口，每个方法先交给补丁处理
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the callback of the latest share call; the listener reads it only when a result
     * arrives.
     */
    public InnerCallback<String> mCallback;
    /**
     * Built once by setLoginListener. It stays null when the app id is missing or the SDK setup
     * throws, and onActivityResult then ignores results.
     */
    private IUiListener uiListener = null;
    private String appId = "";
    private Tencent tencent;
    /**
     * Captured once at construction; it is not refreshed if QQ is installed later.
     */
    private boolean isQQInstalled = false;
    /**
     * The last request accepted by shareInfo; callBackToGame checks its source.
     */
    private ThirdShareInfo mThirdShareInfo;
    /**
     * Set as soon as the Tencent class is found, even when appId is empty. It is cleared when the
     * probe or the setup throws, and it gates onActivityResult.
     */
    private boolean mNeedQQ = false;

    public QqShareUseCase() {
        try {
            // Throws ClassNotFoundException when the Tencent SDK is absent; the catch blocks keep
            // construction from failing.
            Class.forName("com.tencent.tauth.Tencent");
            mNeedQQ = true;
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            appId = Q1MetaUtils.getQqAppId();
            // Without an app id, tencent and uiListener stay null, so shareInfo later shows a
            // configuration tip.
            if (TextUtils.isEmpty(appId)) {
                Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "no config qq appId");
                return;
            }
            // The file provider authority is the package name plus .bc.fileprovider, built by
            // getFileProvider.
            tencent = Tencent.createInstance(appId, activity, getFileProvider(activity));
            isQQInstalled = tencent.isQQInstalled(activity);
            Tencent.setIsPermissionGranted(true);
            setLoginListener();
        } catch (Exception e) {
            mNeedQQ = false;
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "class.forName qq exception:" + e.getMessage());
        } catch (Error error) {
            mNeedQQ = false;
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "class.forName qq exception:" + error.getMessage());
        }
    }


    /**
     * Forwards to the game only when the current request has source 2. With no stored request or
     * another source, the result reaches only mCallback.
     */
    private void callBackToGame(ThirdShareResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2005, new Class[]{ThirdShareResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mThirdShareInfo == null) {
            return;
        }
        if (mThirdShareInfo.getSource() != 2) {
            return;
        }
        CallbackManager.getInstance().onShareCallback(result);
    }

    @Override
    public boolean isAppInstalled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2001, new Class[]{}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Q1LogUtils.d(Q1Tag.Q1_SHARE, "isQQInstalled:" + isQQInstalled);
        return isQQInstalled;
    }

    /**
     * Left empty; QQ results arrive through onActivityResult instead.
     */
    @Override
    public void doWXHandleIntent(WXEntryActivity wxEntryActivity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2002, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + "get qq onActivityResult-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // A null listener means the SDK was never set up, so there is nothing to deliver to.
        if (uiListener == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "onActivityResult uiListener is null");
            return;
        }
        if (mNeedQQ) {
            // 只把QQ SDK的请求码交给Tencent处理
            if (requestCode == 10100
                    || requestCode == 10103
                    || requestCode == 10104
                    || requestCode == 10105
                    || requestCode == 11103
                    || requestCode == 11104) {
                // The SDK reads data and calls onComplete, onError or onCancel on uiListener;
                // other request codes are ignored.
                Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
            }
        }

    }

    /**
     * Builds a req_type 1 bundle, and each string key is set only when its value is non-empty. The
     * title comes from getTitle when urlType is 0 and from getContent when urlType is 1. For
     * example, urlType 1 with content "hi" puts "hi" in both title and summary.
     */
    private Bundle shareWebBundle(Activity activity, int scene, ThirdShareInfo shareInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, new Integer(scene), shareInfo}, this, changeQuickRedirect, false, 1999, new Class[]{Activity.class, Integer.TYPE, ThirdShareInfo.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (shareInfo.getUrlType() == 0) {
            if (!TextUtils.isEmpty(shareInfo.getTitle()))
                params.putString("title", shareInfo.getTitle());
        }
        if (shareInfo.getUrlType() == 1) {
            if (!TextUtils.isEmpty(shareInfo.getContent()))
                params.putString("title", shareInfo.getContent());
        }
        // 摘要
        if (!TextUtils.isEmpty(shareInfo.getContent()))
            params.putString("summary", shareInfo.getContent());
        // 点击分享内容后打开的页面url
        if (!TextUtils.isEmpty(shareInfo.getLinkUrl()))
            params.putString("targetUrl", shareInfo.getLinkUrl());
        if (!TextUtils.isEmpty(shareInfo.getThumbImageUrl()))
            params.putString("imageUrl", shareInfo.getThumbImageUrl());
        // 应用名
        params.putString("appName", activity.getPackageName());
        // 场景4为分享到QQ空间
        if (scene == 4) {
            params.putInt("cflag", 1);
        }
        return params;
    }

    /**
     * Builds a req_type 5 bundle that carries only the app name, the thumb image url as
     * imageLocalUrl and the Zone flag; title, content and link are not used.
     */
    private Bundle shareImgBundle(Activity activity, int scene, ThirdShareInfo shareInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, new Integer(scene), shareInfo}, this, changeQuickRedirect, false, 2000, new Class[]{Activity.class, Integer.TYPE, ThirdShareInfo.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("appName", activity.getPackageName());
        if (!TextUtils.isEmpty(shareInfo.getThumbImageUrl()))
            params.putString("imageLocalUrl", shareInfo.getThumbImageUrl());
        // 场景4为分享到QQ空间
        if (scene == 4) {
            params.putInt("cflag", 1);
        }
        return params;
    }


    private void shareInfo(Activity activity, int scene, ThirdShareInfo shareInfo) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(scene), shareInfo}, this, changeQuickRedirect, false, 1998, new Class[]{Activity.class, Integer.TYPE, ThirdShareInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + "share qq shareInfo:" + shareInfo);
        // The tencent check comes first, so a missing configuration is shown to the user as a tip;
        // the later null checks only log.
        if (tencent == null) {
            Q1ToastUtils.showTips(activity, "未添加对应三方的参数配置，请部署后重试");
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "tencent is null");
            return;
        }
        if (activity == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "share qq activity is null");

            return;
        }

        if (shareInfo == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "share qq shareInfo is null");
            return;
        }
        // Stored before the content type is checked, so it is kept even when the type is rejected
        // below; the listener later reads its source.
        mThirdShareInfo = shareInfo;

        Bundle bundle;
        // Content type 2 goes to the image bundle and 3 to the web bundle; any other value ends
        // with a tip and no share.
        if (mThirdShareInfo.getContentType() == 2) {
            //图文分享
            bundle = shareImgBundle(activity, scene, mThirdShareInfo);
        } else if (mThirdShareInfo.getContentType() == 3) {
            //网页分享
            bundle = shareWebBundle(activity, scene, mThirdShareInfo);
        } else {
            Q1ToastUtils.showTips(activity, "QQ不支持纯文本分享");
            return;
        }
        // The outcome arrives later through onActivityResult and uiListener, not from this call.
        tencent.shareToQQ(activity, bundle, uiListener);
    }

    private void setLoginListener() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2004, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Each of the four handlers notifies mCallback when it is set and then calls
        // callBackToGame.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2007, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + "onComplete: 分享成功");
                if (mCallback != null) {
                    // The response's toString text is passed as the success payload.
                    mCallback.onSuccess(response.toString(), "分享成功");
                }
                callBackToGame(new ThirdShareResult(true, 0, "分享成功"));
            }

            @Override
            public void onError(UiError e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2008, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + "onComplete: 分享失败");
                if (mCallback != null) {
                    mCallback.onFailure(e.errorCode, e.errorMessage);
                }
                callBackToGame(new ThirdShareResult(false, e.errorCode, e.errorMessage));
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2009, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + "onCancel: 触发取消分享");
                if (mCallback != null) {
                    // Cancel reaches mCallback through onSuccess with an empty payload, while the
                    // game receives a result with false and code 0.
                    mCallback.onSuccess("", "分享成功");
                }
                callBackToGame(new ThirdShareResult(false, 0, "分享成功"));
            }

            @Override
            public void onWarning(int warning) {
                if (PatchProxy.proxy(new Object[]{new Integer(warning)}, this, changeQuickRedirect, false, 2010, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallback != null) {
                    // The warning value is passed as the failure code to both receivers.
                    mCallback.onFailure(warning, "分享Warning");
                }
                callBackToGame(new ThirdShareResult(false, warning, "分享Warning"));
            }
        };
    }

    private String getFileProvider(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2003, new Class[]{Activity.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // For example, package com.example.game yields com.example.game.bc.fileprovider.
        return activity.getPackageName() + ".bc.fileprovider";
    }

    @Override
    public void doShareFriends(Activity activity, ThirdShareInfo shareInfo, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{activity, shareInfo, callback}, this, changeQuickRedirect, false, 1996, new Class[]{Activity.class, ThirdShareInfo.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier callback before the share starts.
        this.mCallback = callback;
        // Scene 3 leaves cflag unset in both bundle builders.
        shareInfo(activity, 3, shareInfo);
    }

    @Override
    public void doShareZone(Activity activity, ThirdShareInfo shareInfo, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{activity, shareInfo, callback}, this, changeQuickRedirect, false, 1997, new Class[]{Activity.class, ThirdShareInfo.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mCallback = callback;
        // Scene 4 makes both bundle builders add cflag 1.
        shareInfo(activity, 4, shareInfo);
    }

}
