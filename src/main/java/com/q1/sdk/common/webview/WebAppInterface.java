/*
 * Acts as the JavaScript bridge for a games web page: annotated methods run when the page calls
 * them, and answers go back as "javascript:" URLs handed to WebLoadUrlCallback.loadJsUrl. One
 * shared instance comes from getInstance, or one is built around a GamesWebActivity. setActivity
 * and setCallback must be called before the bridge methods do anything useful, because most of
 * them return quietly while mCallback is null. In triggerEvent and the download callbacks, text
 * placed inside quoted script arguments first goes through escapeJs. track forwards page events to
 * logging.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.DownloadFileCallback;
import com.q1.sdk.callback.OtherCallbackManager;
import com.q1.sdk.common.utils.DownloadUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserSessionInfo;
import com.q1.sdk.plugin.data.UserData;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WebAppInterface {
    /**
     * Each method here first calls PatchProxy.proxy with this field. When that reports
     * isSupported, the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built lazily by getInstance, which uses a synchronized second check so that racing first
     * callers create only one instance.
     */
    private static WebAppInterface sInstance;
    private Activity mActivity;
    private WebLoadUrlCallback mCallback;

    public WebAppInterface() {
    }

    /**
     * Binds the activity at construction. The callback is still null until setCallback is called.
     */
    public WebAppInterface(GamesWebActivity activity) {
        this.mActivity = activity;
    }

    public static WebAppInterface getInstance() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2752, new Class[0], WebAppInterface.class);
        if (dispatch.isSupported) {
            return (WebAppInterface) dispatch.result;
        }
        if (sInstance == null) {
            synchronized (WebAppInterface.class) {
                if (sInstance == null) {
                    sInstance = new WebAppInterface();
                }
            }
        }
        return sInstance;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setCallback(WebLoadUrlCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Called from native code to run the page's triggerEvent function. For example, "pay" and
     * "it's" become javascript:triggerEvent('pay','it\'s'), and a null argument becomes ''.
     */
    public void triggerEvent(String triggerEvent, String params) {
        if (!PatchProxy.proxy(new Object[]{triggerEvent, params}, this, changeQuickRedirect, false, 2753, new Class[]{String.class, String.class}, Void.TYPE).isSupported && this.mCallback != null) {
            this.mCallback.loadJsUrl("javascript:triggerEvent('" + escapeJs(triggerEvent) + "','" + escapeJs(params) + "')");
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2754, new Class[0], Void.TYPE).isSupported && this.mCallback != null) {
            this.mCallback.close();
        }
    }

    /**
     * Sends the app's external Downloads directory with its leading slash removed. For example,
     * "/storage/x/files/Download" becomes "storage/x/files/Download", while a lone "/" is kept
     * because of the length check.
     */
    @JavascriptInterface
    public void getFilePath() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2755, new Class[0], Void.TYPE).isSupported && this.mCallback != null) {
            String filePath = this.mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("/") && filePath.length() > 1) {
                filePath = filePath.substring(1);
            }
            this.mCallback.loadJsUrl("javascript:filePath('" + filePath + "')");
        }
    }

    /**
     * Ignored when no activity is set or the URL is empty. Otherwise DownloadUtils reports through
     * the callback below, and each event is turned into a page function call: downloadFinish,
     * downloadFail or onProgress.
     */
    @JavascriptInterface
    public void download(String url, String fileName) {
        if (!PatchProxy.proxy(new Object[]{url, fileName}, this, changeQuickRedirect, false, 2756, new Class[]{String.class, String.class}, Void.TYPE).isSupported && this.mActivity != null && !TextUtils.isEmpty(url)) {
            DownloadUtils.downloadFile(this.mActivity, url, fileName, new DownloadFileCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String filePath) {
                    String url;
                    if (!PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 2761, new Class[]{String.class}, Void.TYPE).isSupported) {
                        // An empty or null path yields downloadFinish() with no argument, instead
                        // of a quoted empty string.
                        if (!TextUtils.isEmpty(filePath)) {
                            url = "javascript:downloadFinish('" + escapeJs(filePath) + "')";
                        } else {
                            url = "javascript:downloadFinish()";
                        }
                        if (WebAppInterface.this.mCallback != null) {
                            WebAppInterface.this.mCallback.loadJsUrl(url);
                        }
                    }
                }

                @Override
                public void onFailure(String filePath, Throwable throwable) {
                    if (!PatchProxy.proxy(new Object[]{filePath, throwable}, this, changeQuickRedirect, false, 2760, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
                        // A null path or exception message becomes '' through escapeJs, so the
                        // script still has two quoted arguments.
                        String url = "javascript:downloadFail('" + escapeJs(filePath) + "','" + escapeJs(throwable.getMessage()) + "')";
                        if (WebAppInterface.this.mCallback != null) {
                            WebAppInterface.this.mCallback.loadJsUrl(url);
                        }
                    }
                }

                @Override
                public void onProgressUpdate(String filePath, int percentProgress) {
                    if (!PatchProxy.proxy(new Object[]{filePath, new Integer(percentProgress)}, this, changeQuickRedirect, false, 2762, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // The percentage is passed as a quoted string, for example
                        // onProgress('a\'b.zip','42').
                        String url = "javascript:onProgress('" + escapeJs(filePath) + "','" + percentProgress + "')";
                        if (WebAppInterface.this.mCallback != null) {
                            WebAppInterface.this.mCallback.loadJsUrl(url);
                        }
                    }
                }
            });
        }
    }

    /**
     * Answers only when both the session and the refresh token are non-empty. It then passes them
     * to session() as JSON built from UserSessionInfo; otherwise the page gets no reply.
     */
    @JavascriptInterface
    public void getToken() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2757, new Class[0], Void.TYPE).isSupported) {
            String session = UserData.getInstance().getSessionOrEmpty();
            String refreshToken = UserData.getInstance().getRefreshToken();
            if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(refreshToken)) {
                String url = "javascript:session('" + GsonUtils.toJson(new UserSessionInfo(refreshToken, session)) + "')";
                if (this.mCallback != null) {
                    this.mCallback.loadJsUrl(url);
                }
            }
        }
    }

    /**
     * Non-empty names are tracked under the JS bridge tag to the THINKING_SDK and BC_START
     * targets. Every call, empty or not, is also written to the debug log.
     */
    @JavascriptInterface
    public void track(String eventName) {
        if (!PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 2758, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(eventName)) {
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_JS_BRIDGE).action(eventName).target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_START).track();
            }
            Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "GamesWebActivity eventName1:" + eventName);
        }
    }

    /**
     * A null or empty property becomes "", and the event goes first to OtherCallbackManager. The
     * property is then parsed as JSON into a HashMap and attached as ext to the same tracked event
     * as the one-argument form.
     */
    @JavascriptInterface
    public void track(String eventName, String property) {
        if (!PatchProxy.proxy(new Object[]{eventName, property}, this, changeQuickRedirect, false, 2759, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(eventName)) {
                if (TextUtils.isEmpty(property)) {
                    property = "";
                }
                OtherCallbackManager.getInstance().onH5TrackEventCallback(eventName, property);
                HashMap paramsMap = GsonUtils.toBean(property, new HashMap().getClass());
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_JS_BRIDGE).action(eventName).ext(paramsMap).target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_START).track();
            }
            Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "GamesWebActivity eventName2:" + eventName + ",params = " + property);
        }
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Put in place by the host through setCallback. close ends the web page, and loadJsUrl runs a
     * "javascript:" URL in it.
     */
    public interface WebLoadUrlCallback {
        void close();

        void loadJsUrl(String str);
    }
}
