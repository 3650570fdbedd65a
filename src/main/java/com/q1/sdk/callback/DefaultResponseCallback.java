/*
 * Base callback for network requests that turns each request's lifecycle into trace, log and
 * analytics reports. onStart stamps the start time, shows a loading view if isShowLoading is set,
 * and sends a REQ trace. onSuccess sends a REQ_SUC trace. onFailure, unless isRetrying is set,
 * sends an httpError log, a timed analytics entity and a REQ_FAIL trace. onFinish dismisses the
 * loading view. The isStartReport flag makes reportHttpAction send the REQ trace itself when
 * onStart never ran, so a REQ trace always precedes the outcome trace.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.enums.HttpApiEnum;
import com.q1.sdk.common.constants.enums.HttpStatusEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.HttpStatusEntity;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.report.HttpUploadEntity;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.ViewUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求回调
 */
public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {
    /**
     * Every method passes this token to PatchProxy.proxy. When the result reports
     * isSupported, the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 起始时间、结束时间
     */
    protected long startTime = 0;
    /**
     * reportRequestInfo sets endTime and computes costTime as endTime minus startTime; for
     * example, a start of 1000 and an end of 1250 give a cost of 250 ms.
     */
    protected long endTime = 0;
    protected long costTime = 0;

    /**
     * viewid
     */
    protected String viewId = "";
    /**
     * 网络请求接口路径
     */
    protected String url;
    /**
     * 是否需要显示／隐藏 Loading效果
     * 默认为false
     */
    protected boolean isShowLoading = false;
    /**
     * 重复频繁请求
     */
    protected boolean isRetrying;
    /**
     * Set to true by onStart or by the first reportHttpAction call; while false, reportHttpAction
     * first emits the REQ trace.
     */
    private boolean isStartReport = false;

    /**
     * The url feeds the trace reports, the API lookup in reportRequestInfo and the httpError log;
     * if it is empty, reportHttpStatus takes its exception branch instead of logging.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before the REQ trace so that the later outcome trace in reportHttpAction
        // does not send a second REQ for this request.
        isStartReport = true;
        // The start is stamped here, so costTime is only meaningful when onStart runs before
        // reportRequestInfo.
        startTime = System.currentTimeMillis();
        Q1LogUtils.d(getTag(), "开始网络请求:" + startTime);
        if (isShowLoading) {
            ViewUseCase viewUseCase = CacheFactory.obtainUseCase(ViewUseCase.class);
            viewUseCase.showLoading();
        }
        ReportTraceUseCase reportTraceUseCase = CacheFactory.obtainUseCase(ReportTraceUseCase.class);
        reportTraceUseCase.reportHttpAction(url, null, HttpStatusEnum.REQ);
    }

    @Override
    public void onSuccess(T data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 248, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success is reported with code 0 and a fixed text; that text is not JSON, so
        // reportHttpAction takes its catch branch and stores the text unchanged.
        reportHttpAction(0, "请求成功", HttpStatusEnum.REQ_SUC);
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), throwable}, this, changeQuickRedirect, false, 249, new Class[]{Integer.TYPE, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The throwable must be non-null here; its message, which may be null, goes to all three
        // reports below.
        String message = throwable.getMessage();
        // A retrying request only logs this warning; no httpError log, analytics entity or
        // REQ_FAIL trace is sent.
        if (isRetrying) {
            Q1LogUtils.w(getTag(), "重复频繁请求，不进行上报 url = " + url + "; code = " + statusCode + "; message = " + message);
            return;
        }
        // Three reports go out in this order: the httpError log with a trimmed URL, the analytics
        // entity with timing, and the REQ_FAIL trace.
        reportHttpStatus(statusCode, url, message);
        reportRequestInfo(statusCode, message);
        reportHttpAction(statusCode, message, HttpStatusEnum.REQ_FAIL);
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dismiss call does not check isShowLoading, so it runs even when onStart showed no
        // loading view.
        ViewUseCase viewUseCase = CacheFactory.obtainUseCase(ViewUseCase.class);
        viewUseCase.dismissLoading();
    }

    /**
     * 统计上报网络请求信息
     *
     * @param statusCode：状态吗
     * @param message：描述标识信息
     */
    public void reportRequestInfo(int statusCode, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), message}, this, changeQuickRedirect, false, 251, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty message is replaced with the success text before upload.
        if (TextUtils.isEmpty(message)) {
            message = "请求成功";
        }
        endTime = System.currentTimeMillis();
        costTime = endTime - startTime;
        HttpUploadEntity entity = new HttpUploadEntity();
        // HttpApiEnum resolves the API value from the full request url, including any query
        // string.
        entity.setApi(HttpApiEnum.getHttpApi(url));
        entity.setCost(costTime);
        entity.setEndtime(endTime);
        entity.setStarttime(startTime);
        entity.setViewID(viewId);
        entity.setMessage(message);
        entity.setStatuscode(statusCode);
        Q1LogUtils.d(getTag(), "网络请求结果:" + entity.toString());
        AnalyticsReportUseCase reportUseCase = CacheFactory.obtainUseCase(AnalyticsReportUseCase.class);
        reportUseCase.actionsUploadHttp(entity);
    }

    /**
     * 上报http请求链路信息
     */
    private void reportHttpAction(int statusCode, String message, HttpStatusEnum httpStatusEnum) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), message, httpStatusEnum}, this, changeQuickRedirect, false, 252, new Class[]{Integer.TYPE, String.class, HttpStatusEnum.class}, Void.TYPE).isSupported) {
            return;
        }
        // This covers responses that arrive without a prior onStart; the REQ trace is sent first
        // so the trace chain starts correctly.
        if (!isStartReport) {
            isStartReport = true;
            ReportTraceUseCase reportTraceUseCase = CacheFactory.obtainUseCase(ReportTraceUseCase.class);
            reportTraceUseCase.reportHttpAction(url, null, HttpStatusEnum.REQ);
        }
        HashMap<String, Object> map = new HashMap<>();
        try {
            // If the message is JSON, only its "message" field is kept: {"message":"timeout"}
            // gives "timeout", and JSON without that key gives "". A non-JSON message throws
            // JSONException and is stored whole. A null message stays null.
            map.put("message", message == null ? null : new JSONObject(message).optString("message"));
        } catch (JSONException e) {
            map.put("message", message);
        }
        ReportTraceUseCase traceUseCase = CacheFactory.obtainUseCase(ReportTraceUseCase.class);
        traceUseCase.reportHttpAction(url, map, httpStatusEnum);
    }

    /**
     * 上报http请求失败的信息
     */
    private void reportHttpStatus(int statusCode, String url, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), url, message}, this, changeQuickRedirect, false, 250, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //  url为空,上报异常
        if (TextUtils.isEmpty(url)) {
            // An empty url is reported as an unknown SDK exception, and no httpError log is sent.
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.RESPONSE, "reportHttpStatus url isEmpty");
            return;
        }
        //  报错的接口链接需要删除参数
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // The query string is dropped: "/api/login?uid=1" becomes "/api/login". Only the
            // parameter changes, because it shadows the url field.
            url = url.substring(0, url.indexOf("?"));
        }
        HttpStatusEntity entity = new HttpStatusEntity(statusCode, url, message);
        Map<String, Object> map = new HashMap<>();
        map.put("statusEntity", entity);
        //  report http error info
        Q1Logger.report("httpError", map, getTag());
    }

    public Q1Tag getTag() {
        // A patch may supply the tag; otherwise the shared HTTP tag from Q1Object is used.
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Q1Tag.class);
        if (dispatch.isSupported) {
            return (Q1Tag) dispatch.result;
        }
        return Q1Object.Q1HttpObject.getTag();
    }
}
