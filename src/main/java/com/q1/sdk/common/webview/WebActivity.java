/*
 * Shows a web page in its own activity, configured by intent extras that the static launch methods
 * set and initData reads. onCreate inflates the layout and finds its views by name, then must call
 * initData before initWebView, because initWebView loads mUrl and the protocol bar logic reads
 * pageType. initWebView installs the clients, loads the page with a session header, and when the
 * URL is one of the configured policy or service pages it reports a view event and may show the
 * protocol bar. MyWebChromeClient handles full-screen video and file inputs. A picked file comes
 * back through onActivityResult, which shares the pending callback mUploadData with
 * onShowFileChooser.
 */
package com.q1.sdk.common.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.listener.BcWebDownloadListener;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.core.R;
import com.q1.sdk.plugin.data.UserData;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WebActivity extends Activity {
    /**
     * Each method here first calls PatchProxy.proxy with this field and a method number. When the
     * result reports isSupported, its result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the file chooser. onShowFileChooser and onActivityResult both use the same
     * value 50004, so a returning result can be matched to its request.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 50004;

    BcWebView mWebView;
    private String mUrl;
    private LinearLayout mProtocolLayout;// 隐私政策
    private Button mRevokeAgreeBtn;// 撤回授权
    /**
     * Upload callback left pending by onShowFileChooser. It is cleared once a result is delivered,
     * or when no chooser activity exists, so at most one is held at a time.
     */
    private ValueCallback<Uri[]> mUploadData;
    private WVJBWebViewClient webViewClient;

    /**
     * Defaults from initData are closeable true, direction 2 (neither 0 nor 1, so orientation is
     * left alone) and pageType 0. If getIntent returns null, they keep Java defaults instead:
     * false, 0 (landscape) and 0.
     */
    private boolean mCloseable;
    private int direction;
    private int pageType;

    private Q1Tag getTag() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2745, new Class[0], Q1Tag.class);
        if (dispatch.isSupported) {
            return (Q1Tag) dispatch.result;
        }
        return Q1Object.Q1JsWebObject.getTag();
    }

    /**
     * Must run before initWebView. With a null intent it returns early, so onCreate then sees
     * direction 0 and requests landscape, and sees mCloseable false and hides the close button.
     */
    private void initData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2737, new Class[0], Void.TYPE).isSupported) {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            mUrl = intent.getStringExtra("url");
            mCloseable = intent.getBooleanExtra("closeable", true);
            direction = intent.getIntExtra("direction", 2);
            pageType = intent.getIntExtra("pageType", 0);
            Log.d("WebActivity", "pageType:" + pageType + ",mUrl：" + mUrl);
        }
    }

    /**
     * The session header goes only on this first load, and it is an empty value when no session
     * exists. The web view client, download listener and chrome client are attached before loadUrl
     * so they see the first navigation.
     */
    private void initWebView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2738, new Class[0], Void.TYPE).isSupported) {
            HashMap<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("q1-passport-session", UserData.getInstance().getSessionOrEmpty());
            webViewClient = new BcWebViewClient(this, mWebView);
            mWebView.setWebViewClient(webViewClient);
            mWebView.setDownloadListener(new BcWebDownloadListener(this, mWebView));
            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.loadUrl(mUrl, extraHeaders);
            // This check comes after loadUrl, so an empty URL is still handed to the web view; it
            // only skips the page matching below.
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            // The first match wins. The first three branches show the protocol bar and report with
            // the URL attached. The next four report without data and leave the bar as the layout
            // declares it. Customer service is matched by substring, and the others by exact
            // string.
            if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal())) {
                // The agreement title is formatted with the company name from config and wrapped
                // in 《》. It is passed to setProtocolStatus, which applies pageType.
                setProtocolStatus("《" + String.format(ResUtils.getString(R.string.q1_bc_user_agreement), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany()) + "》");
                reportLog(ReportConstants.SHOW_USER_AGREEMENT_UI);
            } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy())) {
                setProtocolStatus("《" + ResUtils.getString(R.string.q1_privacy_policy) + "》");
                reportLog(ReportConstants.SHOW_PRIVACY_POLICY_UI);
            } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren())) {
                setProtocolStatus("《" + ResUtils.getString(R.string.q1_child_policy) + "》");
                reportLog(ReportConstants.SHOW_CHILDREN_UI);
            } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getPersonInfoList())) {
                Q1Logger.report(ReportConstants.SHOW_PERSON_INFO_LIST_UI, null, getTag());
            } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getPersonInfoListShare())) {
                Q1Logger.report(ReportConstants.SHOW_PERSON_INFO_LIST_SHARE_UI, null, getTag());
            } else if (CacheFactory.obtainUseCase(ConfigUseCase.class).getCustomerServicePath() != null && mUrl.contains(CacheFactory.obtainUseCase(ConfigUseCase.class).getCustomerServicePath())) {
                Q1Logger.report(ReportConstants.SHOW_CUSTOMER_SERVICE_UI, null, getTag());
            } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getAgeAppropriateUrl())) {
                Q1Logger.report(ReportConstants.SHOW_AGE_APPROPRIATE_UI, null, getTag());
            }
        }
    }

    /**
     * Sets no pageType extra, so initData reads 0 and matching policy pages show the protocol bar.
     * A direction of 0 forces landscape, 1 forces portrait, and any other value leaves orientation
     * as is.
     */
    public static void launch(Activity context, String url, boolean closeable, int direction) {
        if (!PatchProxy.proxy(new Object[]{context, url, new Byte(closeable ? (byte) 1 : (byte) 0), new Integer(direction)}, null, changeQuickRedirect, true, 2742, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("closeable", closeable);
            intent.putExtra("direction", direction);
            context.startActivity(intent);
        }
    }

    /**
     * Same as the other overload, plus pageType. A pageType of 1 hides the protocol bar on policy
     * pages.
     */
    public static void launch(Activity context, String url, boolean closeable, int direction, int pageType) {
        if (!PatchProxy.proxy(new Object[]{context, url, new Byte(closeable ? (byte) 1 : (byte) 0), new Integer(direction), new Integer(pageType)}, null, changeQuickRedirect, true, 2743, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("closeable", closeable);
            intent.putExtra("direction", direction);
            intent.putExtra("pageType", pageType);
            context.startActivity(intent);
        }
    }

    /**
     * Reports the given event with the current mUrl stored under ReportConstants.URL, using this
     * activity's logging tag.
     */
    private void reportLog(String show_agree_module) {
        if (!PatchProxy.proxy(new Object[]{show_agree_module}, this, changeQuickRedirect, false, 2739, new Class[]{String.class}, Void.TYPE).isSupported) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(ReportConstants.URL, mUrl);
            Q1Logger.report(show_agree_module, data, getTag());
        }
    }

    /**
     * With pageType 1 the bar is hidden and the revoke button gets no listener. Otherwise the bar
     * is shown and the revoke button opens the privacy revocation dialog over this activity.
     */
    @SuppressLint({"NewApi"})
    private void setProtocolStatus(String title) {
        if (!PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2740, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (pageType == 1) {
                mProtocolLayout.setVisibility(View.GONE);
                return;
            }
            mProtocolLayout.setVisibility(View.VISIBLE);
            mRevokeAgreeBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2747, new Class[]{View.class}, Void.TYPE).isSupported) {
                        UIManager.getInstance().show(CommonUIWindow.PrivacyRevocationDialog, WebActivity.this, null);
                    }
                }
            });
        }
    }

    /**
     * parseResult turns the chooser's result code and data into a Uri array, or null when
     * cancelled. Delivering that value completes the page's pending file request. Clearing
     * mUploadData afterwards keeps a later result from reusing a callback that was already
     * answered.
     */
    @Override
    @RequiresApi(api = 21)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2741, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 50004) {
                ValueCallback<Uri[]> valueCallback = this.mUploadData;
                if (valueCallback == null) {
                    return;
                }
                valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                this.mUploadData = null;
            }
        }
    }

    /**
     * Swaps the two exclusive window flags so only one is set at a time: portrait leaves full
     * screen and landscape enters it. Other orientation values leave the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 2744, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            super.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Android requires requestWindowFeature to come before setContentView. The views are then
     * looked up by resource name through ResUtils, before initData and initWebView use them.
     */
    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2736, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(18);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            StatusBarUtil.setStatusBarColor(this, R.color.black);

            setContentView(ResUtils.getLayout("activity_web"));
            this.mWebView = findViewById(ResUtils.getId("web_content"));
            this.mProtocolLayout = findViewById(ResUtils.getId("ll_web_protocol"));
            this.mRevokeAgreeBtn = findViewById(ResUtils.getId("btn_revoke_agree"));
            View closeButton = findViewById(ResUtils.getId("iv_close"));

            initData();
            initWebView();

            // The orientation request comes after the page has started loading. direction 0 gives
            // landscape, 1 gives portrait, and 2 (the default) keeps whatever the activity already
            // had.
            if (direction == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (direction == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // A closeable page shows the close button, which finishes the activity. Otherwise the
            // button is hidden.
            if (mCloseable) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2746, new Class[]{View.class}, Void.TYPE).isSupported) {
                            WebActivity.this.finish();
                        }
                    }
                });
                return;
            }
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles HTML full-screen views and file inputs for the page. While a custom view is shown,
     * it keeps the view, its callback, and the system UI flags and orientation in force before it
     * appeared, so onHideCustomView can restore them.
     */
    public class MyWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        /**
         * Gives null while no custom view is showing. During full-screen playback it decodes a
         * bitmap from a fixed resource id in the application's resources.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2749, new Class[0], Bitmap.class);
            if (dispatch.isSupported) {
                return (Bitmap) dispatch.result;
            }
            if (this.mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(WebActivity.this.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView in reverse: it detaches the view from the decor view, restores
         * the saved UI flags and orientation, then tells the web view the view is gone and drops
         * the callback.
         */
        @Override
        public void onHideCustomView() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2750, new Class[0], Void.TYPE).isSupported) {
                ((FrameLayout) WebActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
                this.mCustomView = null;
                WebActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
                WebActivity.this.setRequestedOrientation(this.mOriginalOrientation);
                this.mCustomViewCallback.onCustomViewHidden();
                this.mCustomViewCallback = null;
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (!PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 2751, new Class[]{View.class, CustomViewCallback.class}, Void.TYPE).isSupported) {
                // A second show request while one view is already up hides the current view and at
                // once rejects the new one through its own callback, so neither stays on screen.
                if (this.mCustomView != null) {
                    onHideCustomView();
                    callback.onCustomViewHidden();
                    return;
                }
                this.mCustomView = view;
                // The current UI visibility and orientation are saved before they are changed, so
                // onHideCustomView can put them back.
                this.mOriginalSystemUiVisibility = WebActivity.this.getWindow().getDecorView().getSystemUiVisibility();
                this.mOriginalOrientation = WebActivity.this.getRequestedOrientation();
                this.mCustomViewCallback = callback;
                ((FrameLayout) WebActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Applies a fixed set of system UI flags and lets the sensor pick orientation
                // while the custom view covers the decor view.
                WebActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
                WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        /**
         * Keeps the page's callback in mUploadData and starts a system chooser under request code
         * 50004. Returning true means the callback will be answered later in onActivityResult. If
         * no activity can handle the intent, the callback is dropped and false is returned, so the
         * page is not left waiting on it.
         */
        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 2748, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE);
            if (dispatch.isSupported) {
                return (Boolean) dispatch.result;
            }
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            WebActivity.this.mUploadData = filePathCallback;
            Intent intentChooser = fileChooserParams.createIntent();
            try {
                WebActivity.this.startActivityForResult(Intent.createChooser(intentChooser, "请选择"), 50004);
                return true;
            } catch (ActivityNotFoundException e) {
                WebActivity.this.mUploadData = null;
                return false;
            }
        }
    }
}
