/*
 * Sends text, image and web-page shares and mini-program launches to WeChat through its SDK, and
 * turns WeChat's replies back into callbacks. The constructor builds and registers the SDK handle
 * only when the SDK class loads and an app id is configured. Otherwise the handle stays null and
 * each action returns early. A share call stores the caller's callback and share info, then
 * dispatches on content type to build a request for the chat or timeline scene. WeChat's answer
 * arrives later through doWXHandleIntent, which reports to the stored callback and, for shares
 * whose source is 2, to the game-side callback manager.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.MiniInfo;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.ConfirmAndCancelMvpDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.interf.IShare;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享相关处理
 * 可分享链接，文字和图片
 */
public class WeChatOpenCommunityUseCase implements IShare, IUseCase {

    public static final String TAG = "WeChatShareManagerImpl";
    /**
     * Minimum gap in milliseconds between accepted mini-program launches, checked by
     * isInvalidInvoke.
     */
    private static final long INTERNAL_TIME = 2000L;
    private String appId = "";
    private Activity activity;
    /**
     * Set by each share call and read when WeChat's reply arrives, so a second share before the
     * first reply replaces the first caller's callback.
     */
    public InnerCallback<String> mCallback;
    /**
     * Null when the SDK class is missing, no app id is configured or creation throws; the share,
     * intent and mini-program paths check it before use.
     */
    private IWXAPI mIWXAPI;
    /**
     * Time of the last accepted launch; it starts at 0, so the first launch passes the throttle.
     */
    private long lastClickTimeStamp;
    /**
     * Share info of the latest request, kept so the reply handler can decide whether to notify the
     * game.
     */
    private ThirdShareInfo mThirdShareInfo;

    public WeChatOpenCommunityUseCase() {
        try {
            // Throws when the WeChat SDK is not on the classpath; the catch below then leaves
            // mIWXAPI null instead of failing construction.
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            appId = Q1MetaUtils.getWxAppId();
            if (TextUtils.isEmpty(appId)) {
                Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "no wx appId");
                return;
            }
            // The handle is created against the activity held by ContextRepository at construction
            // time.
            mIWXAPI = WXAPIFactory.createWXAPI(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), appId, true);
            //将应用的appId注册到微信
            mIWXAPI.registerApp(appId);
        } catch (Exception e) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "class.forName wx exception:" + e.getMessage());
        }
    }

    private void callBackToGame(ThirdShareResult result) {
        // Only shares whose source is 2 are forwarded to the game callback; with no stored share
        // info nothing is sent.
        if (mThirdShareInfo != null) {
            //sdk内部触发的分享请求
            if (mThirdShareInfo.getSource() == 2) {
                //调用游戏侧接口回传分享结果
                CallbackManager.getInstance().onShareCallback(result);
            }
        }
    }

    /**
     * 检测是否安装微信
     *
     * @return be true if wechat is install or else be false
     */
    private boolean checkWechatInstalled() {
        // Returns false right after showing the dialog; the caller does not wait for the user's
        // choice.
        if (!isAppInstalled()) {
            final String tipMsg = ResUtils.getString(R.string.q1_wechat_not_install_tip);
            final String confirmBtnTxt = ResUtils.getString(R.string.q1_download);
            final String cancelBtnTxt = ResUtils.getString(R.string.q1_cancel);
            UIManager.getInstance().show(CommonUIWindow.ConfirmAndCancelDialog,
                    tipMsg, confirmBtnTxt, cancelBtnTxt, true, new ConfirmAndCancelMvpDialog.OnConfirmAndCancelClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            // Confirm opens the system browser at a fixed WeChat download page,
                            // while cancel does nothing beyond dismissing the dialog.
                            Q1Utils.openBrowser(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "https://weixin.qq.com/cgi-bin/readtemplate?t=download/ver_voice");
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验拉起小程序的次数是否过多
     * @return boolean true:距上次调用不足两秒
     */
    private boolean isInvalidInvoke() {
        // Only an accepted call moves the timestamp, so rejected calls do not extend the wait.
        // Calls at 0, 1500 and 2100 ms are accepted, rejected and accepted, because 2100 is
        // measured from 0.
        long currentTime = System.currentTimeMillis();
        boolean isInvalid = (currentTime - lastClickTimeStamp <INTERNAL_TIME);
        if (!isInvalid){
            lastClickTimeStamp = currentTime;
        }
        return isInvalid;
    }

    @Override
    public void doShareFriends(Activity activity, ThirdShareInfo thirdShareInfo, InnerCallback<String> iPayCallback) {
        // Type 1 selects the chat scene in the message builders.
        mCallback = iPayCallback;
        shareInfo(1, thirdShareInfo);
    }

    @Override
    public void doShareZone(Activity activity, ThirdShareInfo thirdShareInfo, InnerCallback<String> iPayCallback) {
        mCallback = iPayCallback;
        // Any type other than 1 selects the timeline scene.
        shareInfo(2, thirdShareInfo);
    }

    @Override
    public void doWXHandleIntent(final WXEntryActivity wxEntryActivity) {
        // Called by the WeChat entry activity with the intent it received. Without an SDK handle
        // or an activity the intent is ignored and the activity is not finished here.
        if (mIWXAPI == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, "mIWXAPI Not createWXAPI");
            return;
        }
        if (wxEntryActivity == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, "wxEntryActivity is null：");
            return;
        }
        mIWXAPI.handleIntent(wxEntryActivity.getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                if (baseResp == null) {
                    Q1LogUtils.e(Q1Tag.Q1_SHARE, TAG + "handleIntent onResp is null");
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + "onResp：" + baseResp.errCode);

                // errCode 0 is success and -2 is a user cancel; these map to game result codes 0
                // and 5. Any other code is passed through with WeChat's own error string.
                switch (baseResp.errCode) {
                    case 0:
                        if (mCallback != null) {
                            mCallback.onSuccess("", "分享成功");
                        }
                        callBackToGame(new ThirdShareResult(true, 0, "分享成功"));
                        break;
                    case -2:
                        if (mCallback != null) {
                            mCallback.onFailure(baseResp.errCode, "取消分享");
                        }
                        callBackToGame(new ThirdShareResult(false, 5, "取消分享"));
                        break;
                    default:
                        if (mCallback != null) {
                            mCallback.onFailure(baseResp.errCode, "未知错误");
                        }
                        callBackToGame(new ThirdShareResult(false, baseResp.errCode, baseResp.errStr));
                        break;
                }
                // The entry activity is finished after every non-null response, whatever the
                // outcome; a null response returns above without finishing it.
                wxEntryActivity.finish();
            }
        });
    }

    /**
     * 微信是否安装
     *
     * @return be true if installed or else be false
     */
    @Override
    public boolean isAppInstalled() {
        // Without an SDK handle, installation is checked through a helper on the current activity
        // instead of the SDK.
        if (mIWXAPI == null) {
            return Q1Utils.supportWechat(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
        }
        return mIWXAPI.isWXAppInstalled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1LogUtils.d(Q1Tag.Q1_SHARE, "wx onActivityResult requestCode" + requestCode + ",resultCode：" + resultCode);
    }

    /**
     * 分享
     *
     * @param info 分享信息
     */
    private void shareInfo(int type, ThirdShareInfo info) {
        // A missing handle shows a configuration tip and drops the request without calling back.
        if (mIWXAPI == null) {
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            Q1ToastUtils.showTips(activity, "未添加对应三方的参数配置，请部署后重试");
            Q1LogUtils.w(Q1Tag.Q1_SHARE, "share mIWXAPI Not createWXAPI");
            return;
        }
        if (info == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, TAG + "share info is null");
            return;
        }
        // Stored before dispatch so the later reply can check its source.
        mThirdShareInfo = info;
        Q1LogUtils.d(Q1Tag.Q1_SHARE, TAG + " share info :" + info);
        // Content type 1 is text and 2 is an image; any other value, including unknown ones, is
        // shared as a web page.
        switch (info.getContentType()) {
            case 1:
                shareText(type, info);
                break;
            case 2:
                shareImg(type, info);
                break;
            default:
                shareWeb(type, info);
                break;
        }
    }

    /**
     * 分享文本消息
     */
    private void shareText(int type, ThirdShareInfo info) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = info.getContent();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = info.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is the content kind plus the current time, which tells requests
        // apart.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        if (type == 1) {
            //聊天
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        mIWXAPI.sendReq(req);
    }

    /**
     * 分享图片
     */
    private void shareImg(int type, ThirdShareInfo info) {
        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(info.getImageData());
        //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The full image bytes are reused as the thumbnail.
        msg.thumbData = info.getImageData();
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        if (type == 1) {
            //聊天
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用api接口发送数据到微信
        mIWXAPI.sendReq(req);
    }

    /**
     * 分享web
     *
     * @param type 分享的类型
     * @param info web页面分享的信息,包括标题、描述
     */
    private void shareWeb(int type, ThirdShareInfo info) {
        // The message is built on the calling thread; only the thumbnail download and the send run
        // on the IO pool, which keeps network access off the caller's thread.
        final WXMediaMessage msg = getWXMediaMessage(info);
        final ThirdShareInfo mThirdShareInfo = info;

        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            @Override
            public void run() {
                byte[] imgData = null;
                try {
                    Bitmap bmp = null;
                    //这里设置缩略图
                    if (!TextUtils.isEmpty(mThirdShareInfo.getThumbImageUrl())) {
                        // When no thumbnail URL is given, bmp stays null and is still passed to
                        // the converter below. Any exception there or in the download is only
                        // logged.
                        InputStream in = new URL(mThirdShareInfo.getThumbImageUrl()).openStream();
                        try {
                            bmp = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                    imgData = Q1Utils.bmpToByteArray(bmp, 32);
                } catch (Exception e) {
                    Q1LogUtils.e(Q1Tag.Q1_SHARE, TAG + "get image exception:" + e.getMessage());
                }
                // A failed or empty thumbnail leaves thumbData unset, and the page is shared
                // without it.
                if (imgData != null) {
                    msg.thumbData = imgData;
                }
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.transaction = "webpage" + System.currentTimeMillis();
                if (type == 1) {
                    //聊天
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    //朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // Sent from the pool thread; the result arrives later through doWXHandleIntent.
                mIWXAPI.sendReq(req);
            }
        });

    }

    private WXMediaMessage getWXMediaMessage(ThirdShareInfo info) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webObj = new WXWebpageObject();
        // An empty link leaves webpageUrl unset.
        if (!TextUtils.isEmpty(info.getLinkUrl())) {
            webObj.webpageUrl = info.getLinkUrl();
        }
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webObj);
        //填写标题、描述
        if (info.getUrlType() == 0 && !TextUtils.isEmpty(info.getTitle())) {
            //网页标题
            msg.title = info.getTitle();
        }
        // With urlType 1 the content becomes both title and description, so title "A" with content
        // "B" gives title "B" and description "B". With urlType 0 the title comes from getTitle,
        // and content only fills the description.
        if (!TextUtils.isEmpty(info.getContent())) {
            if (info.getUrlType() == 1) {
                //图文
                msg.title = info.getContent();
            }
            msg.description = info.getContent();
        }
        return msg;
    }

    /**
     * 微信小程序
     */
    public void openWxMiniGame(MiniInfo miniInfo) {
        // Checks run in order: SDK handle, mini info, throttle, installation, program id. The
        // throttle runs before the install check, so a call that ends at the install dialog still
        // starts a new two-second window.
        if (mIWXAPI == null) {
            Q1LogUtils.w(Q1Tag.Q1_SHARE, "mIWXAPI Not createWXAPI");
            return;
        }
        if (miniInfo == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "openWxMiniGame miniInfo is null");
            return;
        }

        if (isInvalidInvoke()) {
            return;
        }

        if(!checkWechatInstalled()){
            return;
        }

        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "openWxMiniGame miniInfo->" + miniInfo.toString());
        // The program id is sent as the request's userName.
        String userName = miniInfo.getProgramId();
        if (TextUtils.isEmpty(userName)) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "openWxMiniGame 小程序原始id为空");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;

        String queryParams = miniInfo.getQueryParam();
        if (!TextUtils.isEmpty(queryParams)) {
            // Query params become the launch path after a "?", so "a=1" gives "?a=1"; empty params
            // leave path unset.
            req.path = "?" + queryParams;
        }
        int type = miniInfo.getProgramType();
        // 0: 正式版, 1: 开发版, 2: 体验版, 其余按正式版处理
        if (0 == type || 1 == type || 2 == type) {
            req.miniprogramType = type;
        } else {
            req.miniprogramType = 0;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "openWxMiniGame sendReq userName: " + req.userName + "; miniprogramType: " + req.miniprogramType + "; path: " + req.path);
        // The boolean from sendReq is only logged; nothing else depends on it.
        boolean isSendSuccess = mIWXAPI.sendReq(req);
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "openWxMiniGame 发送结果：" + isSendSuccess);
    }
}
