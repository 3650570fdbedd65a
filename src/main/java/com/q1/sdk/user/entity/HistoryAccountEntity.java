/*
 * Pairs a stored login Account with the SlideView row that shows it in the history-account list.
 * historyAccount is public, so it can be read or set directly as well as through its getter and
 * setter.
 */
package com.q1.sdk.user.entity;

import com.q1.sdk.user.ui.weight.slidinglist.SlideView;

import robust.ChangeQuickRedirect;

public class HistoryAccountEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public com.q1.sdk.user.entity.AccountInfo.Account historyAccount;
    private SlideView slideView;

    public com.q1.sdk.user.entity.AccountInfo.Account getHistoryAccount() {
        return historyAccount;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setHistoryAccount(com.q1.sdk.user.entity.AccountInfo.Account historyAccount) {
        this.historyAccount = historyAccount;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }
}
