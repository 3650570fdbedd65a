/*
 * Shows one URL in a WebView that fills the window, started through either launch overload with
 * the URL, a close-button flag, an orientation code and optionally a page type as intent extras.
 * onCreate inflates the layout, then initData reads the extras and initWebView configures the
 * WebView and loads the URL with a session header. When the URL matches one of the configured
 * agreement, policy or service pages, initWebView also reports a show event and may reveal the
 * revoke-consent bar. onCreate then applies the requested orientation and the close button, and
 * the inner MyWebChromeClient shows full-screen custom views over this activity's window. Each
 * method first lets PatchProxy answer the call and returns early when it does.
 */
package com.q1.sdk.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.plugin.data.UserData;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * WebView加载页面
 */
public class PrivacyPolicyWebActivity extends Activity {
  public static ChangeQuickRedirect changeQuickRedirect;

  // 上传文件返回code
  private final int FILE_CHOOSER_RESULT_CODE = 50004;
  WebView mWebView;
  private String mUrl;
  /**
   * Defaults to true when the extra is absent, so the close icon is shown unless the caller turns
   * it off.
   */
  private boolean mCloseable;
  // 方向
  private int direction;
  private LinearLayout mProtocolLayout;
  private Button mRevokeAgreeBtn;

  /**
   * 1 keeps the revoke-consent bar hidden on agreement pages; any other value, including the 0
   * read when the four-argument launch was used, shows it.
   */
  private int pageType;


  /**
   * Tag attached to every show event this activity reports, both in logReport and in the direct
   * Q1Logger calls.
   */
  private Q1Tag getTag() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2699, new Class[]{}, Q1Tag.class);
    if (result.isSupported) {
      return (Q1Tag) result.result;
    }

    return Q1Object.Q1PrivacyObject.getTag();
  }

  private void initData() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2696, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }

    Intent intent = getIntent();
    // With no intent the fields keep their Java defaults rather than the extra defaults below:
    // closeable false, direction 0 and pageType 0.
    if (intent == null) return;
    mUrl = intent.getStringExtra("url");
    mCloseable = intent.getBooleanExtra("closeable", true);
    // The default 2 matches neither orientation constant tested in onCreate, so the requested
    // orientation is left unchanged.
    direction = intent.getIntExtra("direction", 2);
    pageType = intent.getIntExtra("pageType",0);
    Log.d("WebActivity", "pageType:"+pageType+",mUrl："+mUrl);
  }

  private void initWebView() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2697, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    // 设置编码
    mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    mWebView.getSettings().setSupportZoom(true);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    mWebView.setBackgroundColor(Color.TRANSPARENT);
    // Transparent colour plus zero alpha lets whatever is behind the WebView show through until
    // the page paints.
    mWebView.getBackground().setAlpha(0);
    mWebView.setHorizontalScrollBarEnabled(false);
    mWebView.setVerticalScrollBarEnabled(false);

    // 适配屏幕尺寸
    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);// 设置webview推荐使用的窗口。setLoadWithOverviewMode，setUseWideViewPort方法设置webview推荐使用的窗口。使html界面自适应屏幕
    mWebView.getSettings().setSupportZoom(true);//支持缩放
    mWebView.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件。
    mWebView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
    // Appends ";Q1SDK/" and the package name to the default agent; for example a host package
    // com.example.game sends "<default agent>;Q1SDK/com.example.game".
    String ua = mWebView.getSettings().getUserAgentString() + ";Q1SDK/" + getPackageName();
    mWebView.getSettings().setUserAgentString(ua);
    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    mWebView.getSettings().setDatabaseEnabled(false);
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    mWebView.getSettings().setDomStorageEnabled(true);

    HashMap<String, String> extraHeaders = new HashMap<>();
    // Only this first load carries the session header; navigations routed through
    // shouldOverrideUrlLoading call loadUrl without it.
    extraHeaders.put("q1-passport-session", UserData.getInstance().getSessionOrEmpty());

    mWebView.setWebViewClient(new WebViewClient() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2705, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
          return (Boolean) result.result;
        }

        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "xxxxxshouldOverrideUrlLoading:" + url);
        // Loading the URL in the same view and returning true keeps link navigation inside this
        // WebView.
        view.loadUrl(url);
        return true;
      }
    });

    // Resolves to the inner class below, not the Fragment-based one, since no Fragment is passed;
    // that class does not handle file choosers, so upload inputs get WebChromeClient's default
    // behaviour.
    mWebView.setWebChromeClient(new MyWebChromeClient());
    mWebView.loadUrl(mUrl, extraHeaders);
    // The load above is already issued; this check only guards the reporting chain, whose contains
    // call needs a non-null mUrl.
    if (TextUtils.isEmpty(mUrl)) return;
    // Branches are tried in order and the first match wins; only the user agreement, privacy
    // policy and children's policy pages reach setProtocolStatus and log the URL, while the rest
    // report with no parameters.
    if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal())) {
      // The agreement title fills the configured company name into a localized format string and
      // wraps it in book-title marks.
      setProtocolStatus("《"+ String.format(ResUtils.getString(R.string.q1_bc_user_agreement), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany())+"》");
      logReport(ReportConstants.SHOW_USER_AGREEMENT_UI, ReportConstants.URL, mUrl);
    } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy())) {
      setProtocolStatus("《"+ ResUtils.getString(R.string.q1_privacy_policy)+"》");
      logReport(ReportConstants.SHOW_PRIVACY_POLICY_UI, ReportConstants.URL, mUrl);
    } else if (StringUtil.equals(mUrl, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren())) {
      setProtocolStatus("《"+ ResUtils.getString(R.string.q1_child_policy)+"》");
      logReport(ReportConstants.SHOW_CHILDREN_UI, ReportConstants.URL, mUrl);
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

  /**
   * 加载页面
   */
  public static void launch(final Activity activity, final String url, final boolean closeable, int direction) {
    if (PatchProxy.proxy(new Object[]{activity, url, (byte) (closeable ? 1 : 0), direction}, null, changeQuickRedirect, true, 2701, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    // Both overloads build the same intent; this one omits pageType, so initData reads 0 and
    // agreement pages show the revoke bar.
    Intent intent = new Intent(activity, PrivacyPolicyWebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("closeable", closeable);
    intent.putExtra("direction", direction);
    activity.startActivity(intent);
  }

  /**
   * 加载页面
   */
  public static void launch(final Activity activity, final String url, final boolean closeable, int direction,int pageType) {
    if (PatchProxy.proxy(new Object[]{activity, url, (byte) (closeable ? 1 : 0), direction,pageType}, null, changeQuickRedirect, true, 2702, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    Intent intent = new Intent(activity, PrivacyPolicyWebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("closeable", closeable);
    intent.putExtra("direction", direction);
    intent.putExtra("pageType", pageType);
    activity.startActivity(intent);
  }

  private void logReport(String event, String param, String value) {
    if (PatchProxy.proxy(new Object[]{event, param, value}, this, changeQuickRedirect, false, 2698, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
      return;
    }

    final HashMap<String, Object> map = new HashMap<>();
    // Each report carries a single key/value pair, here the page URL under ReportConstants.URL.
    map.put(param, value);
    Q1Logger.report(event, map, getTag());
  }

  @SuppressLint("NewApi")
  private void setProtocolStatus(String title) {
    if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2700, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // pageType 1 keeps the bar hidden; any other value shows it and makes the revoke button open
    // the privacy revocation dialog over this activity.
    if(pageType == 1){
      mProtocolLayout.setVisibility(View.GONE);
    }else{
      mProtocolLayout.setVisibility(View.VISIBLE);
      mRevokeAgreeBtn.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2706, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }

          UIManager.getInstance().show(CommonUIWindow.PrivacyRevocationDialog, PrivacyPolicyWebActivity.this, null);
        }
      });
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 2703, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
      return;
    }

    super.onConfigurationChanged(newConfig);
    // Landscape switches to a full-screen window and portrait to a forced non-full-screen one,
    // each clearing the opposite flag first so the two are never set together; other orientations
    // leave the flags as they were.
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        break;
    }
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2695, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);

    // The keyboard resizes the window instead of panning it, and starts hidden.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // Must run before setContentView, because the framework rejects feature requests once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    StatusBarUtil.setStatusBarColor(this, R.color.black);

    setContentView(ResUtils.getLayout("activity_web"));
    // Views are looked up by resource name through ResUtils rather than by generated IDs.
    mWebView = findViewById(ResUtils.getId("web_content"));
    mProtocolLayout = findViewById(ResUtils.getId("ll_web_protocol"));
    mRevokeAgreeBtn = findViewById(ResUtils.getId("btn_revoke_agree"));
    View mCloseView = (View) findViewById(ResUtils.getId("iv_close"));
    // initData must come before initWebView, which reads mUrl and pageType, and both run after the
    // views are found because setProtocolStatus uses mProtocolLayout and mRevokeAgreeBtn.
    initData();
    initWebView();
    // Example: direction 0 (SCREEN_ORIENTATION_LANDSCAPE) locks landscape, 1 locks portrait, and
    // the default 2 matches neither branch.
    if (direction == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else if (direction == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    if (mCloseable) {
      mCloseView.setVisibility(View.VISIBLE);
      mCloseView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2704, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }

          finish();
        }
      });
    } else {
      mCloseView.setVisibility(View.GONE);
    }
  }

  /**
   * Non-static, so it works on this activity's window and orientation directly; poster, show and
   * hide follow the same steps as the Fragment-based client.
   */
  public class MyWebChromeClient extends WebChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;

    @Override
    public Bitmap getDefaultVideoPoster() {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2707, new Class[]{}, Bitmap.class);
      if (result.isSupported) {
        return (Bitmap) result.result;
      }

      // A poster bitmap is decoded only while a custom view is attached.
      if (mCustomView == null) {
        return null;
      }

      return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
    }

    @Override
    public void onHideCustomView() {
      if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2708, new Class[]{}, Void.TYPE).isSupported) {
        return;
      }

      ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
      mCustomView = null;
      getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
      setRequestedOrientation(mOriginalOrientation);
      // The WebView is notified only after the window is restored, and the callback is dropped so
      // it is not notified a second time.
      mCustomViewCallback.onCustomViewHidden();
      mCustomViewCallback = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 2709, new Class[]{View.class, CustomViewCallback.class}, Void.TYPE).isSupported) {
        return;
      }
      // A repeated show request closes the current view and dismisses the new one.
      if (mCustomView != null) {
        onHideCustomView();
        callback.onCustomViewHidden();
        return;
      }
      mCustomView = view;
      // Saved before going immersive so that onHideCustomView can restore the activity's earlier
      // flags and orientation.
      mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
      mOriginalOrientation = getRequestedOrientation();

      mCustomViewCallback = callback;

      ((FrameLayout) getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
  }

}
