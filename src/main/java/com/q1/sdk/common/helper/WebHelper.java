/*
 * Static entry points that open web pages and in-app destinations from the Activity currently held
 * by ContextRepository. H5 URLs go to an H5 fragment or to H5WebViewActivity, plain links go to
 * WebActivity, and scheme requests are dispatched by scheme name. The "q1wx" scheme is turned into
 * a MiniInfo and handed to WeChatOpenCommunityUseCase. The privacy pages look up their URL in
 * ConfigUseCase and open it on the MAIN thread pool. Bad input is reported as PARAM_ERROR through
 * the Q1ExceptionManager listener, and the call returns without opening anything.
 */
package com.q1.sdk.common.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.WebViewCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.MiniInfo;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.H5FragmentHelper;
import com.q1.sdk.common.webview.H5WebViewActivity;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.utils.ParseUtils;

import java.util.HashMap;

public class WebHelper {

    public static void openH5Url(String Url, WebViewCallback mWebViewCallback) {
        H5WebViewActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), Url, "");
    }

    public static void openH5Url(String Url, boolean AnimIsUp, int whichActivity, WebViewCallback mWebViewCallback) {
        openH5Url(Url, AnimIsUp, whichActivity, 0, mWebViewCallback);
    }

    public static void openH5Url(String Url, boolean AnimIsUp, int whichCover, int whichActivity, WebViewCallback mWebViewCallback) {
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // 0 opens the page as an H5 fragment over the current Activity; any other value launches
        // H5WebViewActivity and passes it the cover value.
        if (whichActivity == 0) {//H5Fragment
            H5FragmentHelper.getInstance().openH5Fragment(activity, Url, AnimIsUp, "", mWebViewCallback);
        } else {//H5WebViewActivity
            H5WebViewActivity.launch(activity, Url, AnimIsUp, whichCover, "", mWebViewCallback);
        }
    }

    public static void openLink(String url, boolean isUp) {
        openLink(url, isUp, 2);
    }

    public static void openLink(String url, boolean isUp, int orientation) {
        // Launches WebActivity from whatever Activity ContextRepository holds at call time; the
        // two-argument form passes orientation 2.
        WebActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), url, isUp, orientation);
    }

    /**
     * 打开指定页面
     */
    public static void openSchemeUrl(String scheme, HashMap<String, String> paramMap) {
        // Each check reports PARAM_ERROR and returns, so the switch below never gets a null scheme
        // and nothing is opened.
        if (TextUtils.isEmpty(scheme)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(
                    GameErrorEnum.PARAM_ERROR, "openSchemeUrl scheme参数为空");
            return;
        }
        if (paramMap == null) {
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(
                    GameErrorEnum.PARAM_ERROR, "openSchemeUrl param参数为空");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "openSchemeUrl scheme:" + scheme + "; paramMap:" + paramMap.toString());
        // Only "q1wx" is handled; any other scheme is reported instead of opened.
        switch (scheme) {
            case "q1wx":
                //跳转小游戏
                openWxMiniGame(paramMap);
                break;
            default:
                Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR, scheme + "不在预定类型中");
                break;
        }
    }

    private static void openWxMiniGame(HashMap<String, String> paramMap) {
        // Keys are read as given; a missing key yields null, which TextUtils.isEmpty treats as
        // empty.
        String programId = paramMap.get("programId");
        String programType = paramMap.get("programType");
        String programParam = paramMap.get("programParam");

        // The mini-game id is the only required key; without it nothing is opened.
        if (TextUtils.isEmpty(programId)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR, "openSchemeUrl 小游戏id不能为空");
            return;
        }
        MiniInfo miniInfo = new MiniInfo(programId);

        if (!TextUtils.isEmpty(programType)) {

            // The type is set only when it is supplied, converted by ParseUtils.stringToInt with 0
            // as its second argument.
            miniInfo.setMiniProgramType(ParseUtils.stringToInt(programType, 0));
        }

        if (!TextUtils.isEmpty(programParam)) {
            //检查参数是否是"key=value"形式
            if (!programParam.contains("=")) {
                Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR, "openSchemeUrl programParam参数格式不符，应为：key=value格式");
                return;
            }
            miniInfo.setQueryParam(programParam);
        }

        // Reached only when programId is present and any programParam passed the check.
        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).openWxMiniGame(miniInfo);
    }

    /**
     * 显示隐私协议
     */
    public static void showPrivacyPolicyView() {
        // Runs on the MAIN pool so callers on any thread can use it; the URL is read from
        // ConfigUseCase when the task runs, not when it is posted.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                WebHelper.openLink(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy(), true);
            }
        });
    }

    /**
     * 显示隐私协议内页面
     *
     * @param type 类型
     *             1:隐私政策
     *             2:用户协议
     *             3:未成年人保护
     *             4:个人信息收集
     *             5:第三方共享信息
     */
    public static void showPrivacyPolicyView(final int type) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                // Values outside 1 to 5 reach default and open nothing; every page opens with isUp
                // true and openLink's default orientation.
                switch (type) {
                    case 1://隐私政策
                        WebHelper.openLink(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy(), true);
                        break;
                    case 2://用户协议
                        WebHelper.openLink(CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal(), true);
                        break;
                    case 3://未成年人保护
                        WebHelper.openLink(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren(), true);
                        break;
                    case 4://个人信息收集
                        WebHelper.openLink(CacheFactory.obtainUseCase(ConfigUseCase.class).getPersonInfoList(), true);
                        break;
                    case 5://第三方共享信息
                        WebHelper.openLink(CacheFactory.obtainUseCase(ConfigUseCase.class).getPersonInfoListShare(), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
