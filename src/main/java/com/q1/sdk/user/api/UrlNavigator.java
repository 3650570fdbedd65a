/*
 * Routes user-center link strings to a destination chosen by URL prefix: an H5 web activity, an
 * external app, a WebFragment pushed from the calling fragment, an app intent, or an SDK jump
 * item. startUrl is the entry point. It derives a substring with StringUtil.substring and, for the
 * three web prefixes, passes it through StringUtil.splitParams before dispatching.
 * openIfResolvable and openExternalUrl both fire an ACTION_VIEW intent but handle an unhandled URL
 * differently: the first checks for handlers beforehand, the second catches the failure.
 */
package com.q1.sdk.user.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.H5WebViewActivity;
import com.q1.sdk.user.helper.UserCenterJumper;
import com.q1.sdk.user.ui.fragment.WebFragment;
import com.q1.sdk.utils.ParseUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UrlNavigator {

    /**
     * Every static method here passes this to PatchProxy.proxy first and returns early when the result's isSupported is
     * set.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts the activity only if the package manager lists at least one handler, so an unhandled
     * URL returns silently instead of throwing ActivityNotFoundException.
     */
    public static void openIfResolvable(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url},null,changeQuickRedirect,true,422,new Class[]{Activity.class,String.class},void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Prefixes are tested in the order below and only the first match acts; a URL matching none
     * does nothing beyond the initial debug log.
     */
    public static void startUrl(BaseFragment baseFragment, String url) {
        if (PatchProxy.proxy(new Object[]{baseFragment, url},null,changeQuickRedirect,true,423,new Class[]{BaseFragment.class,String.class},void.class).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "startUrl:" + url);
        if (TextUtils.isEmpty(url)) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "用户中心跳转url失败, url为空");
            return;
        }
        String urlSubstring = StringUtil.substring(':', url);
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "urlSubstring:" + urlSubstring);
        // An empty substring only produces a warning: dispatch still runs, the prefix checks use
        // the full URL, and the branches below receive the empty substring.
        if (TextUtils.isEmpty(urlSubstring)) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "用户中心跳转url失败, 截取协议地址错误, url = " + url + ",subString = " + urlSubstring);
        }

        if (url.startsWith(CommConstants.URL_WEB_FULL_TYPE)) {
            String splitParam = StringUtil.splitParams(urlSubstring);
            // Uses the fragment's host activity, whereas the app and external branches take the
            // activity from ContextRepository.
            H5WebViewActivity.launch(baseFragment.getActivity(), splitParam);
        } else if (url.startsWith(CommConstants.URL_WEB_EXTERNAL_TYPE)) {
            openExternalUrl(StringUtil.splitParams(urlSubstring));
        } else if (url.startsWith(CommConstants.URL_WEB_TYPE)) {
            String webUrl = StringUtil.splitParams(urlSubstring);
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "webUrl : " + webUrl);
            WebFragment webFragment = new WebFragment();
            Bundle bundle = new Bundle();
            // The address travels to the new fragment under the "url" key of its arguments bundle.
            bundle.putString("url", webUrl);
            webFragment.setArguments(bundle);
            // Pushes the WebFragment on top of the calling fragment instead of opening a separate
            // activity.
            baseFragment.nextFragment(webFragment);
        } else if (url.startsWith(CommConstants.URL_APP_TYPE)) {
            ContextRepository contextRepository = CacheFactory.obtainRepository(ContextRepository.class);
            Activity activity = contextRepository.getActivity();
            // Passes the whole URL, not the substring, so the intent keeps the original scheme and
            // any resolver check applies to it.
            openIfResolvable(activity, url);
        } else if (url.startsWith(CommConstants.URL_SDK_TYPE)) {
            // Starts at 0 and stays 0 if the parse throws; ParseUtils is also given 0 as its
            // fallback, so handleJumpItem always receives an int.
            int jumpItemType = 0;
            try {
                jumpItemType = ParseUtils.stringToInt(urlSubstring, 0);
            } catch (Exception e) {
                Q1LogUtils.e(Q1Tag.Q1_USER_CENTER, CommConstants.URL_SDK_TYPE + "Exception:" + e.getMessage());
            }
            UserCenterJumper.getInstance().handleJumpItem(baseFragment, jumpItemType);
        }
    }

    /**
     * Unlike openIfResolvable, this starts the intent directly and turns a missing handler into a
     * warning log instead of a crash.
     */
    public static void openExternalUrl(String extraUrl) {
        if (PatchProxy.proxy(new Object[]{extraUrl},null,changeQuickRedirect,true,424,new Class[]{String.class},void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extraUrl));
        // The activity comes from the shared ContextRepository, so callers need no context of
        // their own.
        ContextRepository contextRepository = CacheFactory.obtainRepository(ContextRepository.class);
        Activity activity = contextRepository.getActivity();
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "no activity for url:" + extraUrl);
        }
    }
}
