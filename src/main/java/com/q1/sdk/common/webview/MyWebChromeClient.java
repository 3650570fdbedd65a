/*
 * Handles two WebView requests for a host Fragment: full-screen custom views and file choosers for
 * upload inputs. onShowCustomView saves the activity's system UI flags and requested orientation,
 * attaches the view over the decor view and goes immersive, and onHideCustomView restores both
 * from the saved fields. onShowFileChooser first asks the SDK permission use case for storage
 * access; on grant, ShowFileChooser starts a system chooser from the Fragment and holds the
 * WebView callback in mUploadData until the host forwards onActivityResult. Each method first lets
 * PatchProxy answer the call, and returns its result when it reports the call as supported.
 */
package com.q1.sdk.common.webview;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.PermissionUseCase;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MyWebChromeClient extends WebChromeClient {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Non-null only while a full-screen view is attached; onShowCustomView, onHideCustomView and
   * getDefaultVideoPoster all branch on it.
   */
  private View mCustomView;
  private CustomViewCallback mCustomViewCallback;

  /**
   * Written by onShowCustomView before the immersive flags are applied and written back by
   * onHideCustomView, so the activity returns to its earlier orientation and system UI state.
   */
  private int mOriginalOrientation;
  private int mOriginalSystemUiVisibility;
  // 上传文件回调
  private ValueCallback<Uri[]> mUploadData;
  // 上传文件返回code
  private final int FILE_CHOOSER_RESULT_CODE = 50004;
  /**
   * Supplies the activity whose window and orientation are changed, and starts the chooser, so the
   * host must pass its onActivityResult calls back to this class.
   */
  private final Fragment mFragment;

  public MyWebChromeClient(Fragment fragment) {
    this.mFragment = fragment;
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2687, new Class[]{}, Bitmap.class);
    if (result.isSupported) {
      return (Bitmap) result.result;
    }

    // With no attached custom view the WebView gets no poster; otherwise a bitmap is decoded from
    // an app resource referenced by numeric ID.
    if (mCustomView == null) {
      return null;
    }

    return BitmapFactory.decodeResource(mFragment.getActivity().getApplicationContext().getResources(), 2130837573);
  }

  @Override
  public void onHideCustomView() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2688, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }

    ((FrameLayout) mFragment.getActivity().getWindow().getDecorView()).removeView(mCustomView);
    // Cleared right after removal so that the next onShowCustomView is accepted rather than
    // treated as a repeat.
    mCustomView = null;
    mFragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
    mFragment.getActivity().setRequestedOrientation(mOriginalOrientation);
    // The WebView is told the view is gone only after window state is restored, and the callback
    // is then dropped so it is not answered twice.
    mCustomViewCallback.onCustomViewHidden();
    mCustomViewCallback = null;
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 2689, new Class[]{View.class, CustomViewCallback.class}, Void.TYPE).isSupported) {
      return;
    }
    // A second request while a view is shown tears down the current view and immediately dismisses
    // the new one instead of stacking them.
    if (mCustomView != null) {
      onHideCustomView();
      callback.onCustomViewHidden();
      return;
    }
    mCustomView = view;
    // Captured before the immersive flags below overwrite them; in the other order the full-screen
    // state would be saved as the original.
    mOriginalSystemUiVisibility = mFragment.getActivity().getWindow().getDecorView().getSystemUiVisibility();
    mOriginalOrientation = mFragment.getActivity().getRequestedOrientation();

    mCustomViewCallback = callback;

    ((FrameLayout) mFragment.getActivity().getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    mFragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    // SENSOR lets the view rotate with the device regardless of any earlier lock, until
    // onHideCustomView puts mOriginalOrientation back.
    mFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 2690, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    // The default implementation's result is discarded; the returned boolean comes from the
    // permission request, and WebView reads it as whether this client will answer
    // filePathCallback.
    super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    return CacheFactory.obtainUseCase(PermissionUseCase.class).requestSdcardPermission(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), new InnerPermissionCallback() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onPermissionGranted(List<String> grantedPermissions) {
        if (PatchProxy.proxy(new Object[]{grantedPermissions}, this, changeQuickRedirect, false, 2694, new Class[]{List.class}, Void.TYPE).isSupported) {
          return;
        }
        // A grant only opens the chooser; the callback is answered later through onActivityResult,
        // so answered stays false on this path.
        ShowFileChooser(filePathCallback, fileChooserParams);
      }

      // A mixed denial calls both methods below; the chooser takes only one answer.
      private boolean answered;

      @Override
      public void onPermissionDenied(List<String> deniedPermissions) {
        answerDenied();
      }

      @Override
      public void onPermissionDeniedPermanently(List<String> deniedPermissions) {
        answerDenied();
      }

      // Answering null cancels the page's upload request; the flag turns the second denial call
      // into a no-op.
      private void answerDenied() {
        if (!answered) {
          answered = true;
          filePathCallback.onReceiveValue(null);
        }
      }
    });
  }

  /**
   * 打开文件选择器
   */
  private void ShowFileChooser(ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
    if (PatchProxy.proxy(new Object[]{filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 2691, new Class[]{ValueCallback.class, FileChooserParams.class}, Void.TYPE).isSupported) {
      return;
    }
    // Stored before launching so onActivityResult can find it, and cleared when no activity can
    // handle the chooser so a later result with this request code finds nothing pending.
    mUploadData = filePathCallback;
    Intent intent = fileChooserParams.createIntent();
    try {
      mFragment.startActivityForResult(Intent.createChooser(intent, "请选择"), FILE_CHOOSER_RESULT_CODE);
    } catch (ActivityNotFoundException e) {
      mUploadData = null;
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (PatchProxy.proxy(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, 2692, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
      return;
    }

    // Results for other request codes pass through untouched.
    if (requestCode == FILE_CHOOSER_RESULT_CODE) {
      // 没有等待结果的回调
      if (mUploadData == null) {
        return;
      }

      // parseResult turns the result code and data intent into the Uri array, giving null for a
      // cancelled chooser; clearing afterwards keeps it to one answer per request.
      mUploadData.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
      mUploadData = null;
    }
  }
}
