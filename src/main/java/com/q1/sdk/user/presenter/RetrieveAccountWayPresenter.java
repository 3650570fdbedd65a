/*
 * Collects the locally stored accounts that can be offered for account recovery and opens the page
 * that matches the result. refreshData calls loadAccountEntities, which reads the filtered account
 * list from AccountRepository and turns each usable account into a RetrieveAccountEntity. If that
 * list is non-empty, the retrieve-account list page opens with the entities in a JumpBuilder;
 * otherwise the no-local-account page opens.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.RefreshContract;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回账号页面逻辑
 *
 */
public class RetrieveAccountWayPresenter extends BasePresenter implements RefreshContract.RefreshPresenter {
    private static final String TAG = "RetrieveAccountWayP";

    /**
     * 获取账号列表中的信息
     *
     * @return 账号实体列表
     */
    private List<RetrieveAccountEntity> loadAccountEntities() {
        AccountRepository accountRepository = CacheFactory.obtainRepository(AccountRepository.class);
        // Entities keep the order the repository returns, and the whole filtered list is logged
        // before it is converted.
        ArrayList<AccountInfo.Account> accountListByFilter = accountRepository.getAccountListByFilter(1, 2, 3);
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "RetrieveAccountWayPaccountListByFilter() :" + accountListByFilter.toString());
        List<RetrieveAccountEntity> listData = new ArrayList<>();
        for (AccountInfo.Account account : accountListByFilter) {
            // Accounts without user info, or with an empty user id, are logged and dropped, so
            // they never reach the list page.
            if (account.getUserInfo() == null || TextUtils.isEmpty(account.getUserInfo().getUserId())) {
                Q1LogUtils.e(Q1Tag.Q1_LOGIN, "RetrieveAccountWayPgetQueryAccountList() error: account's userInfo/userId is null.");
                continue;
            }

            // Each entity copies the username, user id, last login time, login type and saved
            // password from its account.
            RetrieveAccountEntity entity = new RetrieveAccountEntity();
            entity.setUserName(account.getUsername());
            entity.setUserID(account.getUserInfo().getUserId());
            entity.setLastLoginDate(account.getTime());
            entity.setLoginType(account.getLoginType());
            entity.setPwd(account.getPassword());
            listData.add(entity);
        }

        return listData;
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }


    @Override
    public void getConfigData(Object params) {

    }

    public RefreshContract.RefreshModel createModel() {
        return null;
    }

    @Override
    public void refreshData() {
        List<RetrieveAccountEntity> listData = loadAccountEntities();
        // Example: three stored accounts where one lacks a user id give two entities and open the
        // list page; if all three lack one, the list is empty and the no-local page opens instead.
        if (listData.size() > 0) {
            JumpBuilder builder = new JumpBuilder();
            builder.setAccountList(listData);
            // The list page is opened with RETRIEVE_FROM_LOCAL_SD as its source, alongside the
            // builder that holds the entities.
            UIManager.getInstance().show(
                    UserPages.RETRIEVE_ACCOUNT_LIST,
                    RetrieveFromSource.RETRIEVE_FROM_LOCAL_SD, builder);
        } else {
            UIManager.getInstance().show(UserPages.RETRIEVE_ACCOUNT_NO_LOCAL);
        }
    }
}
