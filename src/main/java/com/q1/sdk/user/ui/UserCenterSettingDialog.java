/*
 * Settings page of the user center with a single row. Clicking the row opens a web page at the
 * configured destroy-account path, with the current access token appended. init first runs
 * initUserCenter, then sets up the title. The title's back button and the back key both lead to
 * back(). A click listener that does nothing on the root view consumes taps that land on it.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.user.R;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.base.UserCenterDialog;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 用户中心设置
 */
public class UserCenterSettingDialog extends UserCenterDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "UserCenterSettingDialog";

    private RelativeLayout settingLayout;


    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs the base user-center setup before this page changes the title bar.
        initUserCenter();
        shouldShowBack(true);
        shouldShowClose(false);
        title(R.string.q1_setting);
        settingLayout = findViewById(R.id.rl_setting);

        // back button
        if (getTitleView() != null) {
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1257, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    back();
                }
            });
        }
        // Registers the back-key handling for this page.
        onClickBackPressed();

        settingLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1258, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Built by plain concatenation, with no separator added, so the configured path
                // must end exactly where the token belongs. Both values are read again on every
                // click, so the current token is used each time.
                String destroyUrl = CacheFactory.obtainUseCase(ConfigUseCase.class).getDestroyAccountPath() + CacheFactory.obtainRepository(LoginRepository.class).getAccessToken();
                // Opened on the activity held by ContextRepository, with the flags true and 0x02.
                WebActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), destroyUrl, true, 0x02);

            }
        });

        // Setting any click listener makes the root clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_setting;
    }

}
