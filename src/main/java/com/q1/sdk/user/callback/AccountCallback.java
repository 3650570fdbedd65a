/*
 * Callback for account list events: an empty result, loaded accounts, a refresh request, and
 * selection of one account.
 */
package com.q1.sdk.user.callback;

import com.q1.sdk.user.entity.RegAccountsEntity;

// 账号相关回调
public interface AccountCallback {
    void onEmpty();
    void onAccountsLoaded(RegAccountsEntity accounts);
    void onRefresh();
    void onAccountSelected(RegAccountsEntity account);
}
