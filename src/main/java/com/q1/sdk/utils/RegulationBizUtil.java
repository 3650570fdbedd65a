package com.q1.sdk.utils;

import android.app.Activity;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.plugin.utils.ToastUtils;
import com.q1.sdk.pop.SingleFragmentContainer;
import com.q1.sdk.pop.fragment.UserCenterTermsServiceFragment;

/**
 * The two regulatory entries of the game's pop window (and of showAgreementPage/showLogoffPage):
 * the terms of service and the account deletion page.
 */
public class RegulationBizUtil {

    /**
     * Opens the terms of service (agreements and permissions) in the single-page container.
     */
    public static void clickPrivacy(Activity activity) {
        SingleFragmentContainer.getInstance().showFragment(activity, new UserCenterTermsServiceFragment(),
                SingleFragmentContainer.DEFAULT_PERCENTAGE, ResUtils.getString(R.string.q1_terms_service));
    }

    /**
     * Opens account deletion on the customer service page, as the agreement text's deletion link
     * does: only for a signed-in SDK user, never for a channel user.
     */
    public static void clickCloseAccount(Activity activity) {
        if (!UserData.getInstance().isSdkLogin()) {
            ToastUtils.show("请先登录后再试");
            return;
        }
        UserInfo userInfo = UserData.getInstance().getUserInfo();
        if (userInfo.isChannel()) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "渠道用户不能走BC的注销!!!");
            return;
        }
        ConfigUseCase configUseCase = CacheFactory.obtainUseCase(ConfigUseCase.class);
        String url = configUseCase.getCustomerServicePath() + userInfo.getSession() + configUseCase.setAppId();
        WebActivity.launch(activity, url, true, 2);
    }
}
