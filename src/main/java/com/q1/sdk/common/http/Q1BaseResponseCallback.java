/*
 * Bridges raw HTTP results to an SDK InnerCallback: T is the transport response type, which
 * subclasses turn into a Response through getResponse, and K is the parsed data type handed on. On
 * success, an errorCode of 0 leads to parsing result into K and calling onSuccess with a message
 * from customSplitJoint, while any other code goes to onFailure with the server message. On
 * transport failure, 401 and 403 hand the request to a session refresh over LiveDataBus, except
 * for a 401 from the refresh-token endpoint. Other failure codes try to read an ErrorEntity from
 * the body. BaseBuilder gathers the settings that the constructor copies into fields.
 */
package com.q1.sdk.common.http;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.enums.HttpApiEnum;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.ErrorEntity;
import com.q1.sdk.common.entity.RequestParams;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.ParseUtils;

import java.util.Map;

public abstract class Q1BaseResponseCallback<T, K> extends DefaultResponseCallback<T> {

    /**
     * method, params and callback are used for logging and are packed into RequestParams when a
     * session refresh is requested.
     */
    protected final String method;
    protected final Map<String, Object> params;
    protected final InnerCallback<K> callback;

    /**
     * url, isShowLoading, viewId and isRetrying are inherited fields; reading the builder's
     * private isRetrying works because BaseBuilder is nested in this class.
     */
    public Q1BaseResponseCallback(BaseBuilder<K> builder) {
        this.url = builder.url;
        this.isShowLoading = builder.showLoading;
        this.method = builder.method;
        this.params = builder.params;
        this.callback = builder.callback;
        this.viewId = builder.viewId;
        this.isRetrying = builder.isRetrying;
    }

    /**
     * A result longer than 3072 characters is logged in leading 3072-character pieces until at
     * most 3072 remain, and that tail is printed in the final summary line together with url,
     * params, method and code.
     */
    public void printLog(int code, String content) {
        String result = "result: " + content;
        if (result.length() <= 3072) {
            Q1LogUtils.d(getTag(), result);
        } else {
            while (3072 < result.length()) {
                String logContent = result.substring(0, 3072);
                result = result.replace(logContent, "");
                Q1LogUtils.d(getTag(), logContent);
            }
        }
        Q1LogUtils.d(getTag(), "url: " + url + System.lineSeparator()
                + "params: " + (null == params ? "null" : params.toString()) + System.lineSeparator()
                + "method: " + method + System.lineSeparator()
                + "code: " + code + System.lineSeparator()
                + result);
    }

    /**
     * Empty data from the listed endpoints is expected and logged as a warning; any other
     * endpoint, or a URL that HttpApiEnum does not recognise, is logged as an error.
     */
    private void printEmptyData(Response<?> responseResult) {
        HttpApiEnum apiEnum = HttpApiEnum.getHttpApiEnum(url);
        if (apiEnum == null) {
            Q1LogUtils.e(getTag(), "onSuccess data is null. url = " + url + "; response = " + responseResult.toString());
        } else {
            switch (apiEnum) {
                case REQUEST_CAPTCHA:
                case FIND_PWD:
                case BIND_MOBILE:
                case REAL_NAME:
                case CHANGE_PWD:
                case GET_APPSETTING_CONFIG_VERSION:
                case CHECK_CAPTCHAS:
                    Q1LogUtils.w(getTag(), "onSuccess data确实为空，不需要错误上报；url= " + url + "; response = " + responseResult.toString());
                    break;
                default:
                    Q1LogUtils.e(getTag(), "onSuccess data is null. url = " + url + "; response = " + responseResult.toString());
                    break;
            }
        }

    }

    /**
     * Packs method, URL, loading flag, params and callback into RequestParams and posts it on the
     * doRefreshSession bus channel; the InnerCallback is not called here but travels inside that
     * object.
     */
    private void refreshSessionInternal() {
        RequestParams requestParams = new RequestParams.Builder()
                .method(method)
                .url(url)
                .isShowLoading(isShowLoading)
                .params(params)
                .callback(callback)
                .build();
        LiveDataBus.get()
                .with(BusForeverConstant.User.doRefreshSession, RequestParams.class)
                .setValue(requestParams);
    }

    /**
     * Returns null when the body is empty, contains neither "errorCode" nor "data", or fails Gson
     * parsing; a plain "timeout" message, for example, yields null.
     */
    private ErrorEntity parseErrorEntity(String urlStr, int code, String message) {
        ErrorEntity errorEntity = null;
        if (TextUtils.isEmpty(message)) {
            Q1LogUtils.e(getTag(), "parseErrorEntity message is empty, code = " + code + "; urlStr =" + urlStr);
            return null;
        } else if (!(message.contains("errorCode") || message.contains("data"))) {
            Q1LogUtils.e(getTag(), "parseErrorEntity message 不符合预定ErrorEntity，message = " + message + "; code = " + code + "; urlStr =" + urlStr);
            return null;
        }
        try {
            errorEntity = GsonUtils.toBean(message, ErrorEntity.class);
        } catch (Exception e) {
            Q1LogUtils.e(getTag(), "ResponseCallback onFailure exception:" + e.getMessage() + ";    message=" + message);
        }
        return errorEntity;
    }

    /**
     * When an ErrorEntity parses, its code and its message joined with its data replace the
     * transport ones; otherwise the HTTP code and raw message pass through unchanged.
     */
    private void onFailureCallback(String urlStr, int code, String message) {
        ErrorEntity errorEntity = parseErrorEntity(urlStr, code, message);
        if (null != errorEntity) {
            message = customSplitJoint(errorEntity.getMessage(), errorEntity.getData());
            code = errorEntity.getErrorCode();
        }
        callback.onFailure(code, message);
    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        super.onFailure(code, throwable);
        String message = throwable.getMessage();
        printLog(code, message);
        switch (code) {
            case 401:
                //无权限，判断是否为刷新taken接口，如果是回调error；否则调用刷新taken接口；
                if (url.contains(Router.makeUrl(Router.Cmd.REFRESH_TAKENS_3_1))) {
                    // The substring match against the refresh-token URL makes a failing refresh
                    // report straight to the callback rather than start another refresh.
                    onFailureCallback(url, code, message);
                } else {
                    refreshSessionInternal();
                }
                break;
            case 403:
                // A 403 always triggers a refresh, whatever the endpoint.
                refreshSessionInternal();
                break;
            default:
                onFailureCallback(url, code, message);
                break;
        }
    }

    private K parseData(Response<?> response) {
        K data = null;
        try {
            // Hands ResponseParser the result and the InnerCallback's runtime class, then casts
            // unchecked to K; any exception is reported and leaves data null.
            data = (K) ResponseParser.getInstance().parse(response.getResult(), callback.getClass());
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.RESPONSE, "对象解析异常：" + e.toString());
        }
        return data;
    }

    /**
     * Subclasses convert the raw T into a Response; returning null makes onSuccess report an error
     * and deliver nothing to the callback.
     */
    public abstract Response<?> getResponse(T t);

    @Override
    public void onSuccess(T t) {
        super.onSuccess(t);
        Response<?> responseResult = getResponse(t);
        if (responseResult == null) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.RESPONSE, "Q1BaseResponseCallback onSuccess result is empty");
            return;
        }
        printLog(responseResult.getErrorCode(), responseResult.toString());
        // Every non-null response is reported with its server errorCode and message before being
        // dispatched.
        reportRequestInfo(responseResult.getErrorCode(), responseResult.getMessage());
        if (responseResult.getErrorCode() == 0) {
            K data = parseData(responseResult);
            // Null data is only logged, and callback.onSuccess still runs with null.
            if (data == null) {
                printEmptyData(responseResult);
            }
            callback.onSuccess(data, getSucMessage(responseResult));
        } else {
            callback.onFailure(responseResult.getErrorCode(), responseResult.getMessage());
        }
    }

    private String getSucMessage(Response<?> response) {
        return customSplitJoint(response.getMessage(), response.getData());
    }

    /**
     * Appends "@@@" plus responseData only when it parses as -1, so "ok" with data "-1" becomes
     * "ok@@@-1"; empty data or another number such as "5" leaves the message as is.
     */
    public String customSplitJoint(String message, String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return message;
        }
        try {
            int data = ParseUtils.stringToInt(responseData, 0);
            if (data == -1) {
                message = message + "@@@" + responseData;
            }
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.SERVER, "parseInt解析date异常: responseData = " + responseData + "; Error = " + e.toString());
        }
        return message;
    }

    /**
     * Collects request settings fluently, with each setter returning this; showLoading starts out
     * false.
     */
    public static abstract class BaseBuilder<K> {
        protected String url;
        protected boolean showLoading;
        protected String method;
        protected Map<String, Object> params;
        protected InnerCallback<K> callback;
        protected String viewId;
        /**
         * Private, yet read directly by the enclosing class's constructor.
         */
        private boolean isRetrying;

        public BaseBuilder() {
            this.showLoading = false;
        }

        public BaseBuilder<K> url(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<K> method(String method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<K> callback(InnerCallback<K> callback) {
            this.callback = callback;
            return this;
        }

        public BaseBuilder<K> showLoading(boolean isShowLoading) {
            this.showLoading = isShowLoading;
            return this;
        }

        public BaseBuilder<K> isRetrying(boolean isRetrying) {
            this.isRetrying = isRetrying;
            return this;
        }

        public BaseBuilder<K> params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<K> viewId(String viewId) {
            this.viewId = viewId;
            return this;
        }

        /**
         * Each subclass returns its own concrete callback type.
         */
        public abstract Q1BaseResponseCallback build();
    }
}
