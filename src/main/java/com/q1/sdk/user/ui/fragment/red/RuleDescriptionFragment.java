/*
 * Shows a red packet rules page in a `WebView` and lets the page drive the fragment through a
 * JavaScript bridge. The two-argument constructor stores url and mode in the arguments, and init
 * reads them back, reports the view, sets a title in mode 1 and calls `configureWebView`. That
 * method sets the web settings and installs `FullScreenChromeClient` for fullscreen video and
 * `BridgeWebViewClient` for navigation. It then clears cookies, loads the url and registers
 * handlers the page can call: fetching a parameter, reloading, showing the title bar, closing and
 * going back. After each page load the bridge client calls the page's "bridgeMounted" handler.
 * Opening links that are not http(s) is handed to other apps. Rotation toggles the window's
 * fullscreen flags.
 */
package com.q1.sdk.user.ui.fragment.red;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.Q1H5InfoHelper;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.WVJBWebViewClient;
import com.q1.sdk.user.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 规则说明
 */

@SuppressLint("ValidFragment")
public class RuleDescriptionFragment extends BaseFragment {
	public static final String TAG = "c";

	/**
	 * The page first loaded. The "reload" handler returns to it and the parameter lookup receives
	 * it alongside the current page url.
	 */
	private String url;
	private WebView wvRuleDescription;
	private WVJBWebViewClient bridgeClient;
	/**
	 * Only the value 1 sets the rule description title. Other values keep the base fragment's
	 * title.
	 */
	private int mode;

	/**
	 * The system recreates the fragment through this constructor; init reads url and mode back
	 * from the arguments.
	 */
	public RuleDescriptionFragment() {
	}

	/**
	 * Stores the values as arguments rather than fields, so init finds them again after the system
	 * recreates the fragment through the empty constructor.
	 */
	@SuppressLint("ValidFragment")
	public RuleDescriptionFragment(String url,int mode){
    Bundle arguments = new Bundle();
    arguments.putString("url", url);
    arguments.putInt("mode", mode);
    setArguments(arguments);
  }

	@Override
	public int getLayoutResId() {
		return R.layout.q1_user_dialog_rule_description;
	}

	private Q1Tag getReportTag() {

    return Q1Object.Q1RedPacketObject.getTag();
  }

	@Override
	public void init(Bundle savedInstanceState) {
		// Requires arguments holding "url" and "mode". Without any arguments, `getArguments()`
		// returns null and this line throws.
		url = getArguments().getString("url");
		mode = getArguments().getInt("mode");

		HashMap<String, Object> properties = new HashMap<>();
		properties.put(ReportConstants.URL, url);
		// Reported before the `WebView` is set up, so the view is counted even if loading later
		// fails.
		Q1Logger.report(ReportConstants.SHOW_REDPACKET_MAIN_RULE_UI, properties, getReportTag());

		wvRuleDescription = (WebView) findViewById(R.id.webview_rule);
		shouldShowClose(false);
    if(mode == 1){
      setTitle(ResUtils.getString(R.string.q1_rule_description));
    }

		configureWebView();

		findViewById(R.id.ly_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拦截点击事件，不向下层传递
			}
		});
	}



	/**
	 * 清空Cookies
	 */
	public void clearCookies() {
		// The legacy `CookieSyncManager` instance is created before cookies are removed. This runs
		// before `loadUrl`, so the page starts with no cookies from earlier `WebView` sessions of
		// the app.
		CookieSyncManager.createInstance(getContext());
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait swaps the fullscreen flag for force-not-fullscreen, and landscape does the
		// reverse. Any other orientation leaves the window flags unchanged.
		switch (newConfig.orientation){
			case Configuration.ORIENTATION_PORTRAIT:
				// 显示状态栏
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
		}
	}

	/**
	 * 设置窗口
	 */
	private void configureWebView() {

		wvRuleDescription.getSettings().setDefaultTextEncodingName("utf-8");
		// 初始化webview
		wvRuleDescription.getSettings().setJavaScriptEnabled(true);
		wvRuleDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wvRuleDescription.setBackgroundColor(0); // 设置背景色为透明色
		wvRuleDescription.setHorizontalScrollBarEnabled(false);
		wvRuleDescription.setVerticalScrollBarEnabled(false);
		// Together with the wide viewport, this lays the page out at its own viewport width and
		// zooms it out to fit the screen.
		wvRuleDescription.getSettings().setLoadWithOverviewMode(true);
		wvRuleDescription.getSettings().setUseWideViewPort(true);

		wvRuleDescription.getSettings().setSupportZoom(true); // 支持缩放

		wvRuleDescription.getSettings().setBuiltInZoomControls(true); // 启用内置缩放
		// Pinch zoom stays available even though the on-screen zoom buttons are hidden.
		wvRuleDescription.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮

		wvRuleDescription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


		wvRuleDescription.getSettings().setDatabaseEnabled(false); // 禁用数据库存储
		wvRuleDescription.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式
		wvRuleDescription.getSettings().setDomStorageEnabled(true);// 设置 Dom Storage可用

    wvRuleDescription.getSettings().supportMultipleWindows();
    wvRuleDescription.getSettings().setSupportMultipleWindows(true); //设置WebView 支持多窗口
		wvRuleDescription.setWebChromeClient(new FullScreenChromeClient());

		// Both clients are installed before `loadUrl`, so the first page already gets the bridge,
		// `onPageFinished` and the URL routing.
		bridgeClient = new BridgeWebViewClient(wvRuleDescription);
    bridgeClient.enableLogging();
		wvRuleDescription.setWebViewClient(bridgeClient);
		clearCookies();


		Q1LogUtils.d(getReportTag(),"get url:"+url);
		wvRuleDescription.loadUrl(url);

		//返回键
		if(wvRuleDescription.canGoBack() && getBackIv()!=null){
			getBackIv().setVisibility(View.VISIBLE);
			getBackIv().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wvRuleDescription.goBack();
				}
			});
		}

		// Handlers are registered after `loadUrl` but on the same thread, so they are in place
		// before any page callback can run.
		bridgeClient.registerHandler("paramValueForKey", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				// Expects the page to send the key as a string; other data types fail the cast.
				// The lookup receives the key, the starting url and the `WebView`'s current url,
				// and the result goes straight back to the page.
				String param_value= Q1H5InfoHelper.sharedInstance().getParamValueForKey((String)data, url, wvRuleDescription.getUrl());
				callback.callback(param_value);
			}
		});
		bridgeClient.registerHandler("reload", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				// Reloads the starting url, not the current page, then echoes the request data
				// back.
				wvRuleDescription.loadUrl(url);
				callback.callback(data);
			}
		});
		bridgeClient.registerHandler("shouldShowNavigationBar", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        Q1LogUtils.d(getReportTag(),"shouldShowNavigationBar:"+data);
				// Defaults to hidden. For example, {"show":true} shows the title bar, while
				// malformed JSON or a missing "show" key reports an unknown server exception and
				// hides it.
				boolean show=false;
				try {
					JSONObject jo = new JSONObject(data.toString());
					 show=jo.getBoolean("show");
				} catch (Exception e) {
          Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.SERVER, "shouldShowNavigationBar data exception:" + e.getMessage());
				}
        Q1LogUtils.d(getReportTag(),"shouldShowNavigationBar show:"+show);

				if(getTitleRl() != null){
					getTitleRl().setVisibility(show?View.VISIBLE:View.GONE);
				}
				callback.callback(show);
			}
		});
		bridgeClient.registerHandler("close", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				// The page is answered before `back()`, so the reply is sent while the fragment is
				// still showing.
				callback.callback(data);
				back();
			}
		});
		bridgeClient.registerHandler("goBack", new WVJBWebViewClient.WVJBHandler() {
			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
				// Pages are popped from the `WebView` history first. Once the history is empty,
				// the back icon is hidden and the fragment itself goes back.
				if(wvRuleDescription.canGoBack()){
					if(getBackIv()!=null){
						getBackIv().setVisibility(View.VISIBLE);
					}
					wvRuleDescription.goBack();
				}else{
					if(getBackIv()!=null){
						getBackIv().setVisibility(View.GONE);
					}
					back();

				}
				callback.callback(data);
			}
		});
	}

  /**
   * Handles fullscreen video from the page. `onShowCustomView` saves the window's UI visibility
   * and requested orientation, then puts the video view over the decor view. `onHideCustomView`
   * removes the view and restores both saved values.
   */
  public class FullScreenChromeClient extends WebChromeClient {

    private View customView;
    private CustomViewCallback viewCallback;
    private int originalOrientation;            //横竖屏
    private int originalUiVisibility;

    @Override
    public Bitmap getDefaultVideoPoster() {
      // A poster is supplied only while a custom view is showing. Otherwise null is returned.
      if (customView == null) {
        return null;
      }
      return BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), 2130837573);
    }

    @Override
    public void onHideCustomView() {
      // 隐藏我们自定义的视频播放View
      ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.customView);
      this.customView = null;
      // 隐藏时恢复之前的状态呗,如屏幕方向,UI状态
      getActivity().getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
      getActivity().setRequestedOrientation(originalOrientation);
      // 隐藏后调用它，取消播放
      this.viewCallback.onCustomViewHidden();
      // Cleared so the next show request is not treated as a second, overlapping one.
      this.viewCallback = null;
    }

    @Override
    public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
      // A request while a video is already fullscreen hides the current one and declines the new
      // view through its own callback instead of stacking two views.
      if (this.customView != null) {
        onHideCustomView();
        paramCustomViewCallback.onCustomViewHidden();
        return;
      }
      // 1. 记录当前的一些状态
      this.customView = paramView;
      this.originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();   //系统ui状态
      this.originalOrientation = getActivity().getRequestedOrientation();//横竖屏
      this.viewCallback = paramCustomViewCallback;//相应事件接口
      // 2. 把自定义View添加到当前界面最上层
      ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
      // 3.全屏显示，屏幕方向跟随传感器
      getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
      getActivity().setRequestedOrientation(4);
    }
  }

	/**
	 * Connects page navigation to the bridge. Every finished load notifies the page, and links
	 * that are not http(s) are routed to other apps.
	 */
	public class BridgeWebViewClient extends WVJBWebViewClient {

    public BridgeWebViewClient(WebView webView) {
      super(webView);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      Q1LogUtils.d(getReportTag(),"加载完成 url::"+url);
      // Runs after every finished page, including reloads and history steps, so the page can
      // re-run its bridge setup each time. The handler passed here echoes whatever it receives
      // back to its callback.
      bridgeClient.callHandler("bridgeMounted", new WVJBWebViewClient.WVJBHandler() {
        @Override
        public void request(Object paramAnonymousObject, WVJBWebViewClient.WVJBResponseCallback callback) {
          callback.callback(paramAnonymousObject);
        }
      });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // For example, "tel:123" becomes an `ACTION_VIEW` intent. If no app resolves it, the
      // superclass decides. Otherwise the matching activity is started, and http(s) links load in
      // this `WebView`.
      if((!url.startsWith("http://")) && (!url.startsWith("https://"))){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = getContext().getPackageManager();
        if(packageManager.resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY) == null){
          return super.shouldOverrideUrlLoading(view, url);
        }
        startActivity(intent);
      }else{
        view.loadUrl(url);
      }

      // Returned on every path except the unresolved one, telling the `WebView` not to load the
      // URL itself.
      return true;
    }
	}
}
