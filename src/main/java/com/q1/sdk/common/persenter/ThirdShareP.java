/*
 * Drives a third-party share sheet for WeChat and QQ: it tells the view which options apply,
 * starts a share through the matching use case, and reports each step. getConfigData checks which
 * apps are installed and posts visibility values and text colours on the LiveDataBus. Each of the
 * four share methods returns quietly when its app is missing. Otherwise it reports a begin event,
 * calls the use case, and reports the outcome from the callback. Only a success then fires the web
 * share event and releases the share dialog. Share targets are numbered 1 to 4 in every report.
 */
package com.q1.sdk.common.persenter;

import android.app.Activity;
import android.content.res.Resources;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.OtherShareInitBean;
import com.q1.sdk.common.interf.ThirdShareC;
import com.q1.sdk.common.model.ThirdShareM;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.QqShareUseCase;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ThirdShareInfo;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ThirdShareP extends BasePresenter implements ThirdShareC.P {
    /**
     * Value put under ReportConstants.CODE when a share callback succeeds; SHARE_FAI below is the
     * value used on failure.
     */
    private int SHARE_SUC = 1;
    private int SHARE_FAI = 0;
    /**
     * Read by the PatchProxy checks of the outer methods; each anonymous callback declares its own
     * field with this name, which shadows this one inside the callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ThirdShareC.M initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], ThirdShareC.M.class);
        return patchResult.isSupported ? (ThirdShareC.M)patchResult.result : new ThirdShareM();
    }

    public void getConfigData(final ThirdShareInfo mThirdShareInfo) {
        int weChatVisibility;
        int qqVisibility;
        if (PatchProxy.proxy(new Object[]{mThirdShareInfo}, this, changeQuickRedirect, false, 716, new Class[]{ThirdShareInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both install checks run once per call, so the posted bean reflects the state at that
        // moment; calling again after an app is installed posts a fresh bean.
        boolean isWeChatInstall = CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled();
        boolean isQQInstall = CacheFactory.obtainUseCase(QqShareUseCase.class).isAppInstalled();
        // 8 (View.GONE) when the app is installed, 0 (View.VISIBLE) otherwise
        if (isWeChatInstall) {
            weChatVisibility = 8;
        } else {
            weChatVisibility = 0;
        }
        if (isQQInstall) {
            qqVisibility = 8;
        } else {
            qqVisibility = 0;
        }
        Resources res = ResUtils.getResources();
        // An installed app gets color_edit and a missing one gets color_edit_hint; getTextColor
        // resolves each id to a colour value.
        int qqColor = getTextColor(res, isQQInstall ? R.color.color_edit : R.color.color_edit_hint);
        int weChatColor = getTextColor(res, isWeChatInstall ? R.color.color_edit : R.color.color_edit_hint);
        // The constructor order matters: QQ visibility twice, WeChat visibility twice, then the QQ
        // colour and the WeChat colour. For example, with only WeChat installed the bean gets 0,
        // 0, 8, 8, the hint colour for QQ and the edit colour for WeChat.
        LiveDataBus.get().with(
                CommonBusConstant.ThirdShare.initConfigView, OtherShareInitBean.class)
                .setValue(new OtherShareInitBean(qqVisibility, qqVisibility, weChatVisibility, weChatVisibility, qqColor, weChatColor));
    }

    /**
     * Resolves a colour resource id to its int value with Resources.getColor, unless a patch
     * supplies the int instead.
     */
    private int getTextColor(Resources res, int colorRes) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{res, Integer.valueOf(colorRes)}, this, changeQuickRedirect, false, 715, new Class[]{Resources.class, Integer.TYPE}, Integer.TYPE);
        return patchResult.isSupported ? ((Integer) patchResult.result).intValue() : res.getColor(colorRes);
    }

    /**
     * Share type 1. mThirdShareInfo must be non-null once WeChat is installed, because its content
     * type is read for the begin report and again in the callback.
     */
    @Override
    public void doWxShareFriends(Activity act, final ThirdShareInfo mThirdShareInfo) {
        if (PatchProxy.proxy(new Object[]{act, mThirdShareInfo}, this, changeQuickRedirect, false, 719, new Class[]{Activity.class, ThirdShareInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the app is missing the method only logs; no begin or result event is reported and
        // the use case is never called.
        if (!CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed wx app");
            return;
        }
        // Reported before the use case runs, so a begin event exists even if the share never calls
        // back.
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 1, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).doShareFriends(act, mThirdShareInfo, new InnerCallback<String>() {
            // This field, not the presenter's, is the one the PatchProxy checks inside this
            // callback read.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The use case's msg goes into the report; the success code string is not
                // reported.
                ThirdShareP.this.trackTypeResult(1, msg, ThirdShareP.this.SHARE_SUC, mThirdShareInfo.getContentType());
                // Only a success reaches sendShareResult, so a failure leaves the share dialog
                // open.
                ThirdShareP.this.sendShareResult();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 736, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure reports SHARE_FAI with the message; the int error code appears only in
                // the debug log below.
                ThirdShareP.this.trackTypeResult(1, msg, ThirdShareP.this.SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + code + ",msg：" + msg);
            }
        });
    }

    /**
     * Same flow as doWxShareFriends, but with share type 2 and the use case's doShareZone.
     */
    @Override
    public void doWxShareZone(Activity act, final ThirdShareInfo mThirdShareInfo) {
        if (PatchProxy.proxy(new Object[]{act, mThirdShareInfo}, this, changeQuickRedirect, false, 720, new Class[]{Activity.class, ThirdShareInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed wx app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 2, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).doShareZone(act, mThirdShareInfo, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 738, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Zone shares use type 2 in both the begin and the result report, so the two can
                // be matched by type.
                ThirdShareP.this.trackTypeResult(2, msg, ThirdShareP.this.SHARE_SUC, mThirdShareInfo.getContentType());
                ThirdShareP.this.sendShareResult();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 739, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ThirdShareP.this.trackTypeResult(2, msg, ThirdShareP.this.SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + code + ",msg：" + msg);
            }
        });
    }

    /**
     * Type 3: the same steps as the WeChat methods, but both the install check and the share go
     * through QqShareUseCase.
     */
    @Override
    public void doQqShareFriends(Activity act, final ThirdShareInfo mThirdShareInfo) {
        if (PatchProxy.proxy(new Object[]{act, mThirdShareInfo}, this, changeQuickRedirect, false, 717, new Class[]{Activity.class, ThirdShareInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CacheFactory.obtainUseCase(QqShareUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed qq app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 3, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(QqShareUseCase.class).doShareFriends(act, mThirdShareInfo, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 729, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Type 3 here matches the begin report sent just before doShareFriends.
                ThirdShareP.this.trackTypeResult(3, msg, ThirdShareP.this.SHARE_SUC, mThirdShareInfo.getContentType());
                ThirdShareP.this.sendShareResult();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 730, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ThirdShareP.this.trackTypeResult(3, msg, ThirdShareP.this.SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + code + ",msg：" + msg);
            }
        });
    }

    /**
     * Type 4, the QQ counterpart of doWxShareZone, calling QqShareUseCase.doShareZone.
     */
    @Override
    public void doQqShareZone(Activity act, final ThirdShareInfo mThirdShareInfo) {
        if (PatchProxy.proxy(new Object[]{act, mThirdShareInfo}, this, changeQuickRedirect, false, 718, new Class[]{Activity.class, ThirdShareInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CacheFactory.obtainUseCase(QqShareUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed qq app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 4, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(QqShareUseCase.class).doShareZone(act, mThirdShareInfo, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 732, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // As in the other callbacks, the success is reported before the dialog is released
                // in sendShareResult.
                ThirdShareP.this.trackTypeResult(4, msg, ThirdShareP.this.SHARE_SUC, mThirdShareInfo.getContentType());
                ThirdShareP.this.sendShareResult();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 733, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ThirdShareP.this.trackTypeResult(4, msg, ThirdShareP.this.SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + code + ",msg：" + msg);
            }
        });
    }

    /**
     * Posts true on the H5WebShare.sendJsEvent channel, then releases the ThirdShareDialog window
     * through UIManager; it is called only from the success callbacks.
     */
    private void sendShareResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveDataBus.get().with(CommonBusConstant.H5WebShare.sendJsEvent, Boolean.class).setValue(true);
        UIManager.getInstance().release(CommonUIWindow.ThirdShareDialog);
    }

    /**
     * Reports eventId with the share type and content type; every call in this class passes
     * THIRD_SHARE_BEGIN.
     */
    private void trackTypeMap(String eventId, int type, int contentType) {
        if (PatchProxy.proxy(new Object[]{eventId, Integer.valueOf(type), Integer.valueOf(contentType)}, this, changeQuickRedirect, false, 721, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(ReportConstants.TYPE, Integer.valueOf(type));
        params.put(ReportConstants.THIRD_SHARE_CONTENT_TYPE, Integer.valueOf(contentType));
        Q1Logger.report(eventId, params, getTag());
    }

    /**
     * Reports THIRD_SHARE_RESULT with the type, the message, a code of SHARE_SUC or SHARE_FAI, and
     * the content type. The message is whatever the use case passed, and HashMap also accepts
     * null.
     */
    private void trackTypeResult(int type, String message, int code, int contentType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), message, Integer.valueOf(code), Integer.valueOf(contentType)}, this, changeQuickRedirect, false, 722, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(ReportConstants.TYPE, Integer.valueOf(type));
        params.put(ReportConstants.MESSAGE, message);
        params.put(ReportConstants.CODE, Integer.valueOf(code));
        params.put(ReportConstants.THIRD_SHARE_CONTENT_TYPE, Integer.valueOf(contentType));
        Q1Logger.report(ReportConstants.THIRD_SHARE_RESULT, params, getTag());
    }

    /**
     * Tag for every report in this class: Q1ShareObject's tag, unless a patch returns another
     * Q1Tag.
     */
    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 724, new Class[0], Q1Tag.class);
        return patchResult.isSupported ? (Q1Tag) patchResult.result : Q1Object.Q1ShareObject.getTag();
    }
}
