/*
 * Keeps one process-wide helper that adds an H5WebViewFragment over the activity's content view
 * and later removes it. Both open overloads look the fragment up by its tag and add a new one with
 * url arguments only when nothing is found. The richer overload also passes isFullScreen and
 * referer. The helper remembers the activity and fragment for closeH5Fragment, which notifies the
 * static WebViewCallback and then removes the fragment.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.WebViewCallback;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class H5FragmentHelper {
    /**
     * The first open overload sets this to null and the second stores the caller's callback, in
     * both cases only when a new fragment is added.
     */
    private static WebViewCallback callback;
    public static ChangeQuickRedirect changeQuickRedirect;
    private H5WebViewFragment mWebFragment;
    private Activity mActivity;

    /**
     * The holder class is loaded only when getInstance first reads INSTANCE. By the JVM's class
     * initialisation rules, this creates the helper lazily and once, even across threads.
     */
    public static class H5FragmentHelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final static H5FragmentHelper INSTANCE = new H5FragmentHelper();

        private H5FragmentHelperHolder() {
        }
    }

    private H5FragmentHelper() {

    }

    public static H5FragmentHelper getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2622, new Class[0], H5FragmentHelper.class);
        if (patchResult.isSupported) {
            return (H5FragmentHelper) patchResult.result;
        }
        return H5FragmentHelperHolder.INSTANCE;
    }

    public void openH5Fragment(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 2623,
                new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mActivity = activity;
        // Any fragment found under the tag blocks a new add, whatever its type. When it is an
        // H5WebViewFragment, mWebFragment points to it, so closeH5Fragment removes that existing
        // one.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(H5WebViewFragment.TAG);
        mWebFragment = fragment instanceof H5WebViewFragment ? (H5WebViewFragment) fragment : new H5WebViewFragment();
        if (!mWebFragment.isAdded() && fragment == null) {
            // Clearing the callback means a later close will not notify a callback left over from
            // an earlier open.
            H5FragmentHelper.callback = null;
            Bundle arg = new Bundle();
            arg.putString("url", url);
            mWebFragment.setArguments(arg);
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, mWebFragment, H5WebViewFragment.TAG).commit();
        } else {
            Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "fragment 已添加");
        }
    }

    public void openH5Fragment(Activity activity, String url, boolean isFullScreen, String referer, WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, url, Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0), referer, callback}, this,
                changeQuickRedirect, false, 2624,
                new Class[]{Activity.class, String.class, Boolean.TYPE, String.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mActivity = activity;
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(H5WebViewFragment.TAG);
        mWebFragment = fragment instanceof H5WebViewFragment ? (H5WebViewFragment) fragment : new H5WebViewFragment();
        if (!mWebFragment.isAdded() && fragment == null) {
            // The static field is qualified because the parameter shadows it. In the else branch,
            // the earlier callback stays in place and this one is not kept.
            H5FragmentHelper.callback = callback;

            Bundle arg = new Bundle();
            arg.putString("url", url);
            arg.putBoolean("isFullScreen", isFullScreen);
            arg.putString("referer", referer);
            mWebFragment.setArguments(arg);
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, mWebFragment, H5WebViewFragment.TAG).commit();
        } else {
            Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "fragment 已添加");
        }
    }

    /**
     * 关闭h5的webview界面
     */
    public void closeH5Fragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both fields are set only by an open call, so closing before any open just logs and
        // returns.
        if (mActivity == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "closeH5Fragment mActivity is null");
            return;
        }

        if (mWebFragment == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "closeH5Fragment mWebFragment is null");
            return;
        }

        // onClose is reported before the remove is committed. The fields are not cleared
        // afterward, so they still point to the removed fragment and its callback.
        if (callback != null) {
            callback.onClose();
        }

        mActivity.getFragmentManager().beginTransaction().remove(mWebFragment).commit();
    }
}
