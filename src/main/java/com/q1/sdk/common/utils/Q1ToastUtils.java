/*
 * Shows short centred toasts in the SDK's own hint layout, and for coded tips it also records the
 * message with the analytics and trace reporters. showTipsAndReport builds a "[code]message" text
 * and hands it to showTips. showTips checks the activity and message, and when
 * Q1MetaUtils.isBanShu() is true it strips a leading nine-digit code. It then shows the toast
 * through ToastMessage and forwards the text to setSDKLogToUnitySDKEvent. The reporting side looks
 * up the page on top of the UI stack and records an action only when the analytics use case maps
 * that page and message to a non-empty state.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.BaseUIFun;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1ToastUtils {

    /**
     * Each method first passes its arguments to PatchProxy with this token; a handled result
     * is returned as is and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only logs when no SDK page is on top, since the lookup below is keyed by the top page's id.
     */
    private static void reportLocalAction(String message) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 2277, new Class[]{String.class}, void.class);
        if (dispatch.isSupported)
            return;

        BaseUIFun topUI = UIManager.getInstance().getTopUI();
        if (topUI == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "reportLocalAction topUI is null, errorMsg:" + message);
            return;
        }
        String localErrMsgState = CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).getLocalErrMsgState(topUI.getPageId(), message);
        // An empty state means this page and message pair is not tracked, so nothing is added or
        // uploaded.
        if (!TextUtils.isEmpty(localErrMsgState)) {
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addLocalAction(localErrMsgState);
            // Uploads straight after adding, under the local-action code.
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.LOCAL_ACTION_CODE);
        }
    }

    public static void showServerTips(Activity activity, String msg) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 2279, new Class[]{Activity.class, String.class}, void.class);
        if (dispatch.isSupported)
            return;

        // Server-supplied text gets no handling beyond what showTips does.
        showTips(activity, msg);
    }

    public static void showTips(Activity activity, String msg) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 2278, new Class[]{Activity.class, String.class}, void.class);
        if (dispatch.isSupported)
            return;

        // A missing or finishing activity cannot host the toast, so the call is reported to the
        // exception listener and dropped. The report includes the current activity from
        // ContextRepository for comparison.
        if (activity == null || activity.isFinishing()) {
            Activity curActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkInvokeTimeException("showTips activity is finish. activity = " + activity + "; curActivity = " + curActivity + "; msg = " + msg);
            return;
        }
        // A null or empty message shows nothing and is not forwarded.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (Q1MetaUtils.isBanShu()) {
            // 去掉开头的"[9位错误码]"前缀
            Pattern pattern = Pattern.compile("^\\[\\d{9}\\]");
            Matcher matcher = pattern.matcher(msg);
            if (matcher.find()) {
                int endIndex = matcher.end();
                // Strips only when text follows the prefix: "[123456789] Network error" becomes
                // "Network error", while a bare "[123456789]" is shown as is.
                if (msg.length() > endIndex) {
                    msg = msg.substring(endIndex).trim();
                }
            }
        }
        ToastMessage(activity, msg);
        Q1HelperUtils.setSDKLogToUnitySDKEvent(msg);
    }

    public static Toast ToastMessage(Activity activity, String msg) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 2280, new Class[]{Activity.class, String.class}, Toast.class);
        if (dispatch.isSupported)
            return (Toast) dispatch.result;

        // Text goes into the tv_hint view of the dialog_hint layout; activity must be non-null
        // here, which showTips checks before calling.
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_hint, null);
        TextView view = root.findViewById(R.id.tv_hint);
        view.setText(msg);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(root);
        toast.show();
        // The shown toast is returned, letting callers keep or cancel it.
        return toast;
    }

    public static void showTipsAndReport(Activity activity, ToastCode toastCode) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{activity, toastCode}, null, changeQuickRedirect, true, 2276, new Class[]{Activity.class, ToastCode.class}, void.class);
        if (dispatch.isSupported)
            return;

        // errorCode 100200300 with message "Login failed" gives "[100200300]Login failed".
        String tip = "[" + toastCode.errorCode + "]" + toastCode.toastMsg;
        // In this mode the code is left out here, so showTips finds no prefix to strip.
        if (Q1MetaUtils.isBanShu()) {
            tip = toastCode.toastMsg;
        }
        showTips(activity, tip);
        // Both reporters get the bare message without the code, and they run even when showTips
        // drops the tip.
        reportLocalAction(toastCode.toastMsg);
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportLocalAction(toastCode.toastMsg);
    }
}
