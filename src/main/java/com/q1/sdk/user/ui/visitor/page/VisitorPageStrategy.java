/*
 * Per-source behaviour of the visitor upgrade page: each implementation returns its fixed PageFrom
 * and reacts to the page's buttons, dismissal, re-login and token refresh.
 */
package com.q1.sdk.user.ui.visitor.page;

import android.widget.TextView;

import com.q1.sdk.user.ui.visitor.PageFrom;

public interface VisitorPageStrategy {
    PageFrom getPageFrom();

    void showUpgradeTip(TextView btnForLeft);

    void logoutAndExit();

    void hideButton(TextView view);

    void onDismiss();

    void setViewVisible(TextView tvUpgradeSubmit);

    void onClose();

    void setActionText(TextView tvUpgradeSubmit);

    void onNextTimeClicked();

    void onLoginReset();

    void refreshToken();
}
