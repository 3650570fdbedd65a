/*
 * Handles the visitor page in the PAGE_FROM_SDK_FREE case, which is tied to payment. Button labels
 * come from ConfigUseCase.getVisitorPay(): 3 gives the cancel-pay text, 2 the direct-payment text,
 * and any other value leaves the label as it was. Dismiss and close both post a cancel-pay event
 * through DialogUtils. "Next time" only reports. Upgrade tip, logoutAndExit, action text, login
 * reset and token refresh are no-ops.
 */
package com.q1.sdk.user.ui.visitor.page;

import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.ui.visitor.PageFrom;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SdkFreePageStrategy implements VisitorPageStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports use the proxy's tag when its result is supported; otherwise they use the login
     * object's tag.
     */
    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        } else {
            return Q1Object.Q1LoginObject.getTag();
        }
    }

    @Override
    public PageFrom getPageFrom() {
        return PageFrom.PAGE_FROM_SDK_FREE;
    }

    @Override
    public void showUpgradeTip(TextView tvUpgradeSubmit) {


    }

    @Override
    public void logoutAndExit() {


    }

    @Override
    public void hideButton(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1989, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read on every call. For example, visitorPay 3 sets the cancel-pay text, 2 sets the
        // direct-payment text, and 1 or 0 leave the view untouched. Despite its name, this method
        // never changes visibility here.
        int visitorPay = CacheFactory.obtainUseCase(ConfigUseCase.class).getVisitorPay();
        if (visitorPay == 3) {
            view.setText(R.string.q1_cancel_pay);
        } else if (visitorPay == 2) {
            view.setText(R.string.q1_direct_payment);
        }

    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //免登充值，点击取消
        DialogUtils.postCancelPayEvent();

    }

    @Override
    public void setViewVisible(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1991, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same visitorPay mapping as hideButton, but the string is resolved through ResUtils
        // rather than by resource id.
        int visitorPay = CacheFactory.obtainUseCase(ConfigUseCase.class).getVisitorPay();
        if (visitorPay == 3) {
            view.setText(ResUtils.getString(R.string.q1_cancel_pay));
        } else if (visitorPay == 2) {
            view.setText(ResUtils.getString(R.string.q1_direct_payment));
        }

    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closing is handled exactly like dismissing: both post the cancel-pay event.
        DialogUtils.postCancelPayEvent();

    }

    @Override
    public void setActionText(TextView view) {

    }

    @Override
    public void onNextTimeClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only reports the click. No UI is released and no cancel event is posted.
        Q1Logger.report(ReportConstants.AUTH_CLICK_NEXT_TIME, null, getTag());
    }

    /**
     * No-op on this page. It neither notifies listeners nor finishes login.
     */
    @Override
    public void onLoginReset() {

    }

    @Override
    public void refreshToken() {


    }


}
