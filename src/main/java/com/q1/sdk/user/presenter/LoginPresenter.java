/*
 * Drives the account login/register screen. It reads configuration flags to pick the login button
 * label, prefills the account fields, asks the server whether a typed account exists, and routes a
 * submit to the policy page, an account-upgrade login or a plain login. Screen changes are posted
 * as values on LiveDataBus events instead of calling views directly. Both login paths handle
 * failure the same way: they show a toast, then pass the user name, type 2 and the error code to
 * the sliding-verify step.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.AccountLoginRegisterContract;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.callback.AccountCallback;
import com.q1.sdk.user.impl.AccountLoginRegisterModelImpl;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginPresenter extends BasePresenter
    implements AccountLoginRegisterContract.AccountLoginRegisterPresenter {
  /**
   * The base class gets its model here, and every call builds a new AccountLoginRegisterModelImpl.
   */
  @Override
  public IBaseModel initModel() {
    return createModel();
  }


  public AccountLoginRegisterContract.AccountLoginRegisterModel createModel() {
    return new AccountLoginRegisterModelImpl();
  }

  @Override
  public void getConfigData(Object data) {
    // The data must be a JumpBuilder or null. Null passes the cast and leads to the normal fill
    // path, while any other type throws ClassCastException.
    applyJumpBuilder((JumpBuilder) data);
  }

  /**
   * Sets the button label first and then prefills. An account carried by the jump builder takes
   * precedence over the remembered or random account.
   */
  public void applyJumpBuilder(JumpBuilder jumpBuilder) {
    if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
      LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
          .setValue(ResUtils.getString(R.string.q1_registered_login));
    } else {
      LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
          .setValue(ResUtils.getString(R.string.q1_login));
    }
    // A missing builder or an empty account name both fall back to fillAccount.
    if (jumpBuilder == null || TextUtils.isEmpty(jumpBuilder.getAccount())) {
      fillAccount();

    } else {
      //登录预填充
      RegAccountsEntity regAccountsEntity = new RegAccountsEntity();
      regAccountsEntity.setAccount(jumpBuilder.getAccount());
      // The builder's old password is posted together with the account, so both fields are
      // prefilled in one event.
      regAccountsEntity.setPassword(jumpBuilder.getOldPass());
      LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.autoFillAccount, RegAccountsEntity.class)
              .setValue(regAccountsEntity);
      Q1LogUtils.d(Q1Tag.Q1_LOGIN, "jumpBuilder account::" + jumpBuilder.getAccount());
    }
  }

  @Override
  public void checkAccountExist(String accountName) {
    // The click report carries only the account name being checked.
    HashMap<String, Object> mapData = new HashMap<>();
    mapData.put(ReportConstants.ACCOUNT, accountName);
    Q1Logger.report(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, mapData, getTag());
    // 去服务器上查询是否存在
    CacheFactory.obtainUseCase(AccountUseCase.class).checkUserNameExist(accountName, new InnerCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean res, String msg) {
          // In the true branch the label switches to plain login only when registration is
          // enabled, and the account tip is shown either way.
          if (res) {
            if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
              /* 如果已经被注册，显示登录*/
              LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
                  .setValue(ResUtils.getString(R.string.q1_login));
            }
            LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.updateTipTv, String.class)
                .setValue(ResUtils.getString(R.string.q1_login_account_tip));
          } else {
            // In the false branch with registration enabled, the label becomes registered-login
            // and the tip is left alone. Otherwise the server message becomes the tip and the
            // label is plain login.
            if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
              /*如果没有被注册显示注册登录*/
              LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
                  .setValue(ResUtils.getString(R.string.q1_registered_login));
            } else {
              LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.updateTipTv, String.class)
                  .setValue(msg);
              LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
                  .setValue(ResUtils.getString(R.string.q1_login));

            }
          }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
          // A failed check only updates the tip, and the button label keeps its previous value.
          LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.updateTipTv, String.class)
              .setValue(errorMsg);
        }
    });
  }

  @Override
  public void submitCredentials(String userName, String password, boolean isRemember) {
    // The policy page is shown only when isRemember is false and the configuration requires it.
    // The credentials are packed into LoginPageInfo with type ACCOUNT.
    if (!isRemember && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
      UIManager.getInstance().show(UserPages.LOGIN_POLICY,
          new LoginPageInfo(LoginPageInfo.LoginType.ACCOUNT, userName, password));
    } else {
      // With registration enabled, a submit goes through upgradeAccount, which uses loginByType
      // with type 2, instead of the plain login below.
      if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
        upgradeAccount(userName, password);
      } else {
        // 进行登陆
        CacheFactory.obtainUseCase(AccountLoginUseCase.class).login(userName, password, new InnerCallback<LoginEntity>() {
            // Nothing is done here on success.
            @Override
            public void onSuccess(LoginEntity res, String msg) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
              LoginPresenter.this.showServerFailToast(errorMsg);
              // The toast comes first, then the user name, type 2 and the error code are handed to
              // sliding verify.
              CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify(userName, 2, errorCode);
            }
        });
      }
    }
  }

  private void upgradeAccount(String userName, String password) {
    // This mirrors the plain-login failure handling but also reports both outcomes under the
    // upgrade-register constants.
    CacheFactory.obtainUseCase(AccountLoginUseCase.class).loginByType(userName, password, 2, new InnerCallback<LoginEntity>() {
        @Override
        public void onSuccess(LoginEntity res, String msg) {
          Q1Logger.report(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC, ReportUtils.getPropertiesMap(msg, 0), LoginPresenter.this.getTag());
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
          Q1Logger.report(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, ReportUtils.getPropertiesMap(errorMsg, errorCode), LoginPresenter.this.getTag());
          LoginPresenter.this.showServerFailToast(errorMsg);
          CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify(userName, 2, errorCode);
        }
    });
  }

  @Override
  public void fillAccount() {
    // The password toggle is set to true before any lookup, so it is set even when a remembered
    // account is found.
    LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.setPasswordEditToggle, Boolean.class)
        .setValue(true);
    // fillRememberedAccount also posts the autofill event, so this call both checks and prefills.
    if (!fillRememberedAccount()) {
      // This is reached only when no remembered account was posted. The random-account callback
      // turns each result into a different bus event or action.
      CacheFactory.obtainUseCase(AccountUseCase.class).fillRandomAccount(new AccountCallback() {
          @Override
          public void onEmpty() {
            //显示密码
            LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.setPasswordEditToggle, Boolean.class)
              .setValue(true);


          }

          @Override
          public void onAccountsLoaded(RegAccountsEntity regAccountsEntity) {
            LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.autoFillAccount, RegAccountsEntity.class)
              .setValue(regAccountsEntity);
          }

          @Override
          public void onRefresh() {
            // A refresh starts the user manager's login again instead of posting an event.
            CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
          }

          @Override
          public void onAccountSelected(RegAccountsEntity regAccountsEntity) {
            // A selected account goes to getAccountRecommend, not autoFillAccount, so it is
            // handled separately from a plain prefill.
            LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.getAccountRecommend, RegAccountsEntity.class)
              .setValue(regAccountsEntity);
          }
      });
    }
  }

  @Override
  public boolean fillRememberedAccount() {
    // When this is null or has an empty username, nothing is posted and the method returns false.
    AccountInfo.Account loginAccount = CacheFactory.obtainRepository(AccountRepository.class)
        .getFirstAccountByType();
    if (loginAccount != null && !TextUtils.isEmpty(loginAccount.getUsername())) {
      Q1LogUtils.d(Q1Tag.Q1_LOGIN, "fillAccount::" + loginAccount.getUsername());
      RegAccountsEntity regAccountsEntity = new RegAccountsEntity();
      regAccountsEntity.setAccount(loginAccount.getUsername());
      regAccountsEntity.setPassword(loginAccount.getPassword());
      LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.autoFillAccount, RegAccountsEntity.class)
          .setValue(regAccountsEntity);
      // A return of true means the autofill event has already been posted.
      return true;
    }
    return false;
  }

  @Override
  public void showRetrieveAccount(boolean isBackToLogin) {
    // When not returning to login and the policy is required, the policy page opens with
    // RETRIEVE_ACCOUNT and empty credentials. Otherwise the retrieve-account page opens with the
    // argument 0.
    if (!isBackToLogin && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
      UIManager.getInstance().show(UserPages.LOGIN_POLICY,
          new LoginPageInfo(LoginPageInfo.LoginType.RETRIEVE_ACCOUNT, "", ""));
    } else {
      UIManager.getInstance().show(UserPages.RETRIEVE_ACCOUNT, 0);
    }
  }

  @Override
  public void showRetrievePassword(boolean isBackToLogin, String message) {
    // Here the message takes the user-name slot of LoginPageInfo, and the password slot is empty.
    if (!isBackToLogin && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
      UIManager.getInstance().show(UserPages.LOGIN_POLICY,
          new LoginPageInfo(LoginPageInfo.LoginType.RETRIEVE_PASSWORD, message, ""));
    } else {
      UIManager.getInstance().show(UserPages.RETRIEVE_PASSWORD, message);
    }

  }

  @Override
  public void updateLoginButton(String message) {
    boolean needRegister = CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration();

    Q1LogUtils.d(Q1Tag.Q1_LOGIN, "xxxxxneedRegister:" + needRegister + "mUserNameEdit.getText()");
    // The register-login label is used when a cached account exists, or when registration is
    // enabled and the message is empty. Example: with no cached account, registration on and the
    // message "abc", the label is plain login.
    if (CacheFactory.obtainUseCase(AccountUseCase.class).hasCachedAccount()
        || (needRegister && TextUtils.isEmpty(message))) {
      LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
          .setValue(ResUtils.getString(R.string.q1_register_login));
    } else {
      LiveDataBus.get().with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
          .setValue(ResUtils.getString(R.string.q1_login));
    }
  }
}
