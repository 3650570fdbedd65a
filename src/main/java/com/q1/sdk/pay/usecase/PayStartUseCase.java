/*
 * Starts a payment. It resets PayRepository and stores the params, URL-encodes the developer
 * payload in place, and reports a payBegin event unless running as a channel SDK. It then either
 * posts a visitor or authentication dialog event on LiveDataBus or hands the params to
 * PayHandlerRouter. The visitor gate runs first, so a visitor never reaches the authentication
 * check.
 */
package com.q1.sdk.pay.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.handler.PayHandlerRouter;
import com.q1.sdk.pay.usecase.contract.PayInitiator;
import com.q1.sdk.pay.web.PayReportParams;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.plugin.utils.PluginTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 开始进行支付
 */
public class PayStartUseCase implements IUseCase, PayInitiator {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "FreeManager";


    private final Map<String, Object> paramMap = new HashMap<>();

    /**
     * 验证并转码
     */
    private void encodeDeveloperPayload(PayParams payParams) {
        if (PatchProxy.proxy(new Object[]{payParams}, this, changeQuickRedirect, false, 379, new Class[]{PayParams.class}, void.class).isSupported) {
            return;
        }
        // A null or empty payload is left unchanged.
        if (TextUtils.isEmpty(payParams.developerPayload)) {
            return;
        }

        String developerPayload;
        try {
            developerPayload = URLEncoder.encode(payParams.developerPayload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this raw-payload fallback is not expected to
            // run.
            developerPayload = payParams.developerPayload;
        }
        // Writes back into the caller's PayParams, so the report map and the router receive the
        // encoded form; for example, "a b" becomes "a+b".
        payParams.developerPayload = developerPayload;
    }


    @Override
    public void startPayment(PayParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 378, new Class[]{PayParams.class}, void.class).isSupported) {
            return;
        }
        // 这里主要是释放以前内存并设置参数
        CacheFactory.obtainRepository(PayRepository.class).onDestroy();
        CacheFactory.obtainRepository(PayRepository.class).setFreeParams(params);

        encodeDeveloperPayload(params);

        // Built after encoding, so the report carries the encoded payload.
        Map<String, Object> paramMap = PayReportParams.buildReportMap(params);

        // 如果是渠道就不做处理
        if (!PluginTools.isChannelSDK()) {

            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY)
                    .action("payBegin")
                    .ext(paramMap)
                    .params(ReportConstants.ORDER_NO, params.orderNo)
                    .params(ReportConstants.ORDER_ITEM, params.orderItem)
                    .params(ReportConstants.ORDER_SIGN, params.orderSign)
                    .params(ReportConstants.ORDER_NUM, params.money)
                    .target(ReportTarget.BC_USER)
                    .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                    .track();
        }

        UserInfo userInfo = UserData.getInstance().getUserInfo();
        // 游客登录
        if (userInfo.isVisitor() && CacheFactory.obtainUseCase(ConfigUseCase.class).getVisitorPay() != 1) {
            // 弹出对话框提示游客不能支付
            LiveDataBus.get().with(BusForeverConstant.User.showVisitorFreeHintDialog).postValue(null);
            return;
        }
        // Real-name status 2 is the only value that suppresses the authentication prompt.
        boolean isShowingAlert = userInfo.getReadNameStatus() != 2;

        // All four conditions must hold to block payment: not a visitor, payAuthenticate not 1,
        // noneKid 0, and real-name status not 2. For example, status 1 with payAuthenticate 0 and
        // noneKid 0 posts the dialog and returns.
        if (!userInfo.isVisitor() && CacheFactory.obtainUseCase(ConfigUseCase.class).getPayAuthenticate() != 1
                && userInfo.getNoneKid() == 0 && isShowingAlert) {
            // 弹出对话框提示需要认证
            LiveDataBus.get().with(BusForeverConstant.User.showPayAuthenticationDialog).postValue(null);
            return;
        }

        // Reached only when neither dialog was posted; each payment gets a new router.
        PayHandlerRouter handlerRouter = new PayHandlerRouter();
        handlerRouter.handlePay(params);
    }
}
