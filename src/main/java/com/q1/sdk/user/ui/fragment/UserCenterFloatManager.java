/*
 * Shows and hides a community dialog that covers the activity's content view, acting as a single
 * shared manager that remembers the last activity and dialog. show stores the activity, optionally
 * seeds a one-entry home menu, makes sure a menu config is loaded, then builds the dialog with
 * page type and percentage arguments. refresh rebuilds the attached dialog with its current
 * arguments, and hide removes it. While the dialog is up, the float ball is gone and the
 * repository flag is true.
 */
package com.q1.sdk.user.ui.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.H5WebViewActivity;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.listener.LoginResultCallback;
import com.q1.sdk.user.repository.UserCenterMenuUtils;
import com.q1.sdk.user.repository.UserCenterRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.usecase.FloatBallManager;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFloatManager {

    private static UserCenterFloatManager instance;

    private Activity activity;
    private UserCommunityDialog communityFragment;

    /**
     * Creates the shared instance lazily on first call and returns the same one after that.
     */
    public static UserCenterFloatManager getInstance() {
        if (instance == null) {
            synchronized (UserCenterFloatManager.class) {
                if (instance == null) {
                    instance = new UserCenterFloatManager();
                }
            }
        }
        return instance;
    }

    // Checks whether the bit of the power-of-two flag is set in conf.
    public boolean isFlagSet(int conf, int flag) {
        // The flag's base-2 log, truncated to an int, picks the bit to test. For example, flag 4
        // gives 2, so the mask is 1<<2 = 4, and conf 6 (binary 110) & 4 = 4 returns true. A flag
        // of 6 truncates 2.58 to 2 and tests that same bit.
        return (conf & (1 << ((int) (Math.log(flag) / Math.log(2))))) != 0;
    }

    public void refresh() {
        // Only rebuilds a dialog that is currently attached. Once hide nulls the fragment, this
        // does nothing until the next show.
        if (communityFragment != null && activity != null && communityFragment.isAdded()) {
            // Copies the old dialog's bundle, so the replacement keeps its pageType and
            // percentage.
            Bundle args = communityFragment.getArguments();
            communityFragment = new UserCommunityDialog();
            communityFragment.setArguments(args);
            SpUtils.putString("q1_onItemId", "");
            // Replacing under the same tag swaps the old dialog out of android.R.id.content for
            // the new instance.
            activity.getFragmentManager().beginTransaction().replace(android.R.id.content, communityFragment,
                    "UserCommunityDialog").commit();
        }
    }

    public void show(Activity activity) {
        // The activity is kept for later refresh, hide and dialog calls, so show must come before
        // them.
        this.activity = activity;
        SpUtils.putString("q1_onItemId", "");

        int pageType = ServiceFactory.getUserCenterService().getPageType();
        String floatBtnH5Url = CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnH5Url();

        // Page types 1 and 5 first put the configured float-button URL in as a home menu entry.
        // Other types use the fetched host menu only.
        if (pageType == 1 || pageType == 5) {
            setHomeMenuAndShow(floatBtnH5Url, pageType);
        } else {
            fetchConfigAndShow(pageType);
        }
    }

    private void fetchConfigAndShow(final int pageType) {
        requestConfig(new LoginResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showCommunityDialog(pageType);
            }

            @Override
            public void onFailure(Object result) {
                Q1LogUtils.i(Q1Tag.Q1_USER_CENTER, "用户中心配置获取失败,请检查悬浮球配置方案");
            }
        });
    }

    /**
     * When a menu is already cached, the callback runs at once. Otherwise the host menu is
     * fetched, and both the success and failure results call onSuccess, so the dialog is still
     * shown after a failed fetch.
     */
    private void requestConfig(final LoginResultCallback callback) {
        if (UserCenterMenuUtils.menuEntity != null) {
            callback.onSuccess(null);
        } else {
            ServiceFactory.getUserCenterService().fetchHostMenu(new LoginResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(null);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onSuccess(null);
                }
            });
        }
    }

    /**
     * Passes the URL through splitParams and opens the result in the web view activity, using the
     * stored activity.
     */
    private void openFloatBtnH5(String floatBtnH5Url) {
        String url = StringUtil.splitParams(floatBtnH5Url);
        Log.e("floatBtnH5Url:", floatBtnH5Url + "\nwebUrl:" + url);
        H5WebViewActivity.launch(activity, url);
    }

    /**
     * Overwrites any cached menu entries with a single home entry. Because menuEntity is then
     * non-null, requestConfig skips the host menu fetch for these page types.
     */
    private void setHomeMenuAndShow(String url, int pageType) {
        if (UserCenterMenuUtils.menuEntity == null) {
            UserCenterMenuUtils.menuEntity = new UserCenterMenuEntity();
        }
        List<UserCenterMenuEntity.MenuEntryBean> menuEntry = new ArrayList<>();
        UserCenterMenuEntity.MenuEntryBean menuEntryBean = new UserCenterMenuEntity.MenuEntryBean();

        menuEntryBean.setUrl(CommConstants.URL_WEB_TYPE + url);
        menuEntryBean.setTitle("主页");
        menuEntryBean.setItemType(11);
        menuEntryBean.setItemId("h5Url");
        menuEntryBean.setIcon("https://assets.sdk-config.example/FLOATBTN/default/homeicon.png");
        menuEntry.add(menuEntryBean);

        UserCenterMenuUtils.menuEntity.setMenuEntry(menuEntry);

        fetchConfigAndShow(pageType);
    }

    private void showCommunityDialog(int pageType) {
        // The percentage is looked up per page type and passed to the dialog in its arguments.
        double percentage = ServiceFactory.getUserCenterService().getPercentage(pageType);
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        communityFragment = new UserCommunityDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putDouble("percentage", percentage);
        communityFragment.setArguments(bundle);

        // The fragment was created just above, so isAdded is false here and the replace branch is
        // the one taken.
        if (!communityFragment.isAdded()) {
            ft.replace(android.R.id.content, communityFragment, "UserCommunityDialog").commitAllowingStateLoss();
        } else {
            ft.show(communityFragment).commit();
        }

        // hide reverses each of these notifications, in the same set.
        CacheFactory.obtainUseCase(FloatBallManager.class).setFloatBallGone();
        UserCenterRepository userCenterRepository = CacheFactory.obtainRepository(UserCenterRepository.class);
        userCenterRepository.setShowUserCenter(true);
    }

    public void hide() {
        // Does nothing unless a dialog exists. Nulling it afterwards makes a second hide, or a
        // refresh, do nothing until the next show.
        if (activity != null && communityFragment != null) {
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(communityFragment).commitAllowingStateLoss();
            communityFragment = null;
            // Besides undoing what show set, this also clears the q1_show_float preference and the
            // PopBizUtils user-center state.
            SpUtils.putBoolean("q1_show_float", false);
            CacheFactory.obtainUseCase(FloatBallManager.class).setFloatBallVisible();
            PopBizUtils.hideUserCenterState();
            UserCenterRepository userCenterRepository = CacheFactory.obtainRepository(UserCenterRepository.class);
            userCenterRepository.setShowUserCenter(false);
        }
    }
}
