/*
 * Lists the accounts found for a phone number after captcha login and logs into the one the user
 * picks. The constructor records the retrieval source in LoginContext. initView closes the captcha
 * login page and attaches an adapter to the list. initData then fills that adapter from the
 * JumpBuilder's account list and shows the masked mobile as a hint. A tap on a row comes back
 * through onLoginClick, which sets the captcha type on the same JumpBuilder and passes it with the
 * chosen account to RetrieveAccountPresenter.loginAccount.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.adapter.RetrieveAccountAdapter;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.RetrieveAccountPresenter;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;
import com.q1.sdk.user.ui.retrieveaccount.strategy.RetrieveStrategyHolder;
import com.q1.sdk.utils.MatcherUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 手机登录账号列表界面(PL)
 */
public class QueryAccountByPhoneResultDialog extends BaseMvpDialog implements RetrieveAccountAdapter.OnRetrieveAccountClickListener {

    // Hot-patch hook; a supported dispatch replaces the method's own body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Carries the mobile, captcha and account list from the previous page; onLoginClick also
     * writes the captcha type into it before handing it on.
     */
    private final JumpBuilder jumpBuilder;
    private TextView nameView;
    private RetrieveAccountAdapter accountAdapter;

    public QueryAccountByPhoneResultDialog(JumpBuilder jumpBuilder) {
        // Records in the shared LoginContext that retrieval came from phone captcha login as soon
        // as the dialog is built.
        LoginContext.getInstance().setRetrieveAccountView(RetrieveFromSource.PHONE_LOGIN_FROM_CAPTCHA);
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    public String getPageId() {
        return "PL";
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1180, new Class[0], BasePresenter.class);
        if (dispatch.isSupported) {
            return (BasePresenter) dispatch.result;
        }
        // Delegates to createPresenter, whose RetrieveAccountPresenter type matches the cast
        // onLoginClick applies to mPresenter.
        return createPresenter();
    }

    public RetrieveAccountPresenter createPresenter() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], RetrieveAccountPresenter.class);
        if (dispatch.isSupported) {
            return (RetrieveAccountPresenter) dispatch.result;
        }
        return new RetrieveAccountPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_query_account_result;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closes the phone captcha login page while this list is being set up, so the two pages
        // are not open together.
        UIManager.getInstance().release(UserPages.PHONE_CAPTCHA_LOGIN);
        this.mTitleViewHelp.title(R.string.q1_query_account_result);
        this.mTitleViewHelp.shouldShowBack(true);
        Q1Logger.report("showPhoneLoginListUI", null, getTag());
        this.nameView = (TextView) findViewById(R.id.tv_name);
        ListView listView = (ListView) findViewById(R.id.listview);
        RetrieveAccountAdapter retrieveAccountAdapter = new RetrieveAccountAdapter(getContext());
        this.accountAdapter = retrieveAccountAdapter;
        // The adapter gets its accounts and row click listener later, in initData.
        listView.setAdapter(retrieveAccountAdapter);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The mobile is masked with StringUtil.getStarMobile before the strategy holder puts it
        // into the hint text of tv_name.
        new RetrieveStrategyHolder().setHintText(this.nameView, StringUtil.getStarMobile(this.jumpBuilder.getMobile()));
        this.accountAdapter.setAccountList(this.jumpBuilder.getAccountList());
        this.accountAdapter.setListener(this);
        // Reports the PLShowSuc trace event only after the list and listener are in place.
        reportLoginEvent(EventStreamEnum.Login.PLShowSuc);
    }

    @Override // com.q1.sdk.user.adapter.RetrieveAccountAdapter.OnRetrieveAccountClickListener
    public void onLoginClick(View v, RetrieveAccountEntity accountEntity) {
        String starMobile;
        // Returns early when a patch handles the call or when AntiShakeUtils rejects the click as
        // invalid, so one burst of taps starts a single login.
        if (PatchProxy.proxy(new Object[]{v, accountEntity}, this, changeQuickRedirect, false, 1179, new Class[]{View.class, RetrieveAccountEntity.class}, Void.TYPE).isSupported || AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        // The UI action id is the page id plus "02", that is "PL02".
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "02");
        String userName = accountEntity.getUserName();
        // User names that match isNumber11 are masked with getStarMobile, like the hint; any other
        // user name is kept as it is.
        if (MatcherUtils.isNumber11(userName)) {
            starMobile = StringUtil.getStarMobile(accountEntity.getUserName());
        } else {
            starMobile = userName;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.ACCOUNT, starMobile);
        map.put(ReportConstants.USERID, accountEntity.getUserID());
        map.put(ReportConstants.CAPTCHA, this.jumpBuilder.getCaptcha());
        Q1Logger.report("phoneLoginListUIClickLogin", null, getTag());
        // Must stay before loginAccount, which receives this same builder.
        this.jumpBuilder.setCaptchaType(1);
        ((RetrieveAccountPresenter) this.mPresenter).loginAccount(this.jumpBuilder, accountEntity);
    }

    /**
     * Wraps the enum constant's name in an EventStatusEntity and sends it through
     * ReportTraceUseCase, so PLShowSuc is reported as the event name "PLShowSuc".
     */
    private void reportLoginEvent(EventStreamEnum.Login login) {
        if (PatchProxy.proxy(new Object[]{login}, this, changeQuickRedirect, false, 1177, new Class[]{EventStreamEnum.Login.class}, Void.TYPE).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(login.name()));
    }
}
