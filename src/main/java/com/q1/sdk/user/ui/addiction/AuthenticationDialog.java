/*
 * Shows the real-name verification dialog, where the user types a name and an ID number and
 * confirms them. getLayoutResId picks a layout, initView binds the views, input rules, change
 * watchers and an optional custom number keyboard, and initData fills the reward grid and
 * subscribes to bus events that change the tip text, the confirm button state and the keyboard.
 * initData uses authGridView, which initView assigns, so initView must run first. Both confirm
 * paths report masked values and pass the raw name and ID to RealNameAuthPresenter.verifyRealName;
 * show and dismiss wrap VideoHelper around the dialog's own lifecycle.
 */
package com.q1.sdk.user.ui.addiction;

import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.AuthEntity;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pop.GamePopWindowHelper;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.AuthAdapter;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.RealNameAuthPresenter;
import com.q1.sdk.user.ui.strategy.EditionTipManager;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.ui.visitor.page.VisitorPageController;
import com.q1.sdk.user.ui.weight.TraceReportingWatcher;
import com.q1.sdk.user.ui.weight.keyboard.SlidingNumberKeyboardController;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.RealNameVerifyUseCase;
import com.q1.sdk.video.VideoHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名弹出框
 */
public class AuthenticationDialog extends BaseMvpDialog implements View.OnClickListener {

    private TextView tipView;
    private BcButtonView confirmButton;
    private GridView authGridView;
    private LineEditText idCardEdit;
    private LineEditText nameEdit;
    /**
     * Set once the first non-blank name or ID text appears, so each change event is reported at
     * most once per dialog instance.
     */
    private boolean nameEdited = false;
    private boolean idCardEdited = false;
    /**
     * Stays null when the custom keyboard config is off, because initView returns before creating
     * it; every use checks for null.
     */
    private SlidingNumberKeyboardController customKeyboard;
    private VisitorPageController cancelHelper;

    public AuthenticationDialog(PageFrom pageFrom) {
        super();
        // Stores the page source in the LoginContext singleton before the dialog is built, so
        // later code reading the visitor page sees this value.
        LoginContext.getInstance().setVisitorPage(pageFrom);
        cancelHelper = new VisitorPageController();
    }

    @Override
    public int getLayoutResId() {
        // Chooses one of four layouts from two checks. With the video shown, needAuth true and a
        // reward list of size 3, the result is the reward_85 layout; with no video and an empty
        // list, it is the plain layout.
        if (VideoHelper.isShowAuthenticationVideo()) {
            //显示视频时使用缩小的布局
            int normalId = R.layout.q1_user_dialog_authentication_85;
            //有实名奖励时使用奖励布局
            normalId = CacheFactory.obtainUseCase(ConfigUseCase.class).needAuth()
                    && CacheFactory.obtainUseCase(ConfigUseCase.class).getAuthList().size() > 0 ?
                    R.layout.q1_user_dialog_authentication_reward_85 : normalId;
            return normalId;
        }
        // Without the video, the same reward rule applies to the full-size layouts.
        int normalId = R.layout.q1_user_dialog_authentication;
        //有实名奖励时使用奖励布局
        normalId = CacheFactory.obtainUseCase(ConfigUseCase.class).needAuth()
                && CacheFactory.obtainUseCase(ConfigUseCase.class).getAuthList().size() > 0 ?
                R.layout.q1_user_dialog_authentication_reward : normalId;
        return normalId;
    }

    @Override
    public String getPageId() {
        return "RN";
    }

    @Override
    public void initData() {
        // The grid shows the cached reward list from ConfigUseCase, the same list that decided the
        // reward layout.
        List<AuthEntity.AuthBean> reward_list = CacheFactory.obtainUseCase(ConfigUseCase.class).getAuthList();
        AuthAdapter mAdapter = new AuthAdapter(getContext());
        authGridView.setAdapter(mAdapter);
        mAdapter.setAuthList(reward_list);
        DialogUtils.setGridViewWidth(5, authGridView);

        // Each tip update builds a new EditionTipManager, which picks the edition strategy; the
        // banshu strategy ignores the tip text and shows a fixed string.
        LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.updateTipTv, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String tip) {
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "实名认证更新文案回调");
                new EditionTipManager().applyRealNameTip(tipView, tip);
            }
        });

        // The event's value means "disable", so false enables the button and true greys it out.
        LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.authenticationConfirmBtn, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean disable) {
                if (!disable) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(getContext().getResources().getColor(com.q1.sdk.R.color.color_base_btn_text));
                    // Prefers the mipmap background, then the drawable; if both lookups return 0
                    // the background is left unchanged.
                    int drawble_common_btn_bg = ResUtils.getMipmap("bc_login_btnbg_common");
                    int drawable_color_btn = ResUtils.getDrawable("drawable_blue_btn");
                    if (drawble_common_btn_bg != 0) {
                        confirmButton.setBackgroundResource(drawble_common_btn_bg);
                    } else if (drawable_color_btn != 0) {
                        confirmButton.setBackgroundResource(drawable_color_btn);
                    }
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.drawable_auth_gray_btn);
                    confirmButton.setTextColor(getContext().getResources().getColor(com.q1.sdk.R.color.color_base_btn_text));
                }
            }
        });

        //分屏相关配置
        LiveDataBus.get().with(BusForeverConstant.User.onConfigurationChanged, Configuration.class).observe(this, new Observer<Configuration>() {
            @Override
            public void onChanged(Configuration configuration) {
                // Hides the keyboard only on a large-window device and only when the custom
                // keyboard exists, so with the keyboard config off this observer does nothing.
                if (CacheFactory.obtainRepository(DeviceRepository.class).getDeviceLargeWindow()
                        && customKeyboard != null) {
                    //分屏需要隐藏键盘
                    customKeyboard.hideKeyboard();
                }
            }
        });

        ((RealNameAuthPresenter) mPresenter).getConfigData(null);
        //曝光行为
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(EventStreamEnum.Auth.showUISuc.name()));
    }

    @Override
    public BasePresenter initInject() {
        // Gets the presenter from createPresenter; the code casts mPresenter to
        // RealNameAuthPresenter, so an override must return that type.
        return createPresenter();
    }

    @Override
    public Q1Tag getTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void initView() {
        // Makes the window fill the screen in both directions when a window exists.
        Window window = getWindow();
        if (window != null) {
            //自定义窗口大小
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mTitleViewHelp.title(R.string.q1_real_name_authentication);
        mTitleViewHelp.shouldShowBack(false);
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(ReportConstants.SHOW_AUTH_UI).target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();
        nameEdit = findViewById(R.id.et_real_name);
        idCardEdit = findViewById(R.id.et_id_card);
        tipView = findViewById(R.id.tv_tip);
        TextView authCancel = findViewById(R.id.tv_authentication_cancel_bc_rn03);
        authGridView = findViewById(R.id.grid_view);
        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        // The cancel text is set up by VisitorPageController, which also handles the click in
        // onClick.
        cancelHelper.setActionText(authCancel);
        authCancel.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_authentication_confirm_bc_rn02);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.iv_service_bc_rn96).setOnClickListener(this);
        //身份证去掉焦点才触发的校验
        idCardEdit.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
        // setFilters replaces any filters the field already had with this single length filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(18)};//最大长度，18位身份证长度
        idCardEdit.getEditText().setFilters(filters);
        // Checks the ID only when the field loses focus with non-empty text, so leaving an empty
        // field does not trigger the check.
        idCardEdit.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            @Override
            public void setMyOnFocusChangeListener(boolean hasFocus) {
                // 在这里处理焦点变化逻辑
                if (!hasFocus && !idCardEdit.getText().isEmpty()) {
                    // 当 EditText 失去焦点时执行的操作(拿掉焦点的时候需要进行主动的身份证校验)
                    CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).checkIdNumber(idCardEdit.getText());
                }
            }
        });
        //姓名输入框
        nameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // super keeps TraceReportingWatcher's own trace event. The extra report fires on the first
        // non-blank text: typing a space alone does nothing, typing "a" reports, and later edits
        // do not report again.
        nameEdit.getEditText().addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Auth.editName.name()) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!nameEdited && s.toString().trim().length() > 0) {
                    Q1Logger.report(ReportConstants.AUTH_NAME_TEXT_CHANGE, null, AuthenticationDialog.this.getTag());
                    nameEdited = true;
                }
            }
        });
        //身份证号码输入框
        idCardEdit.getEditText().addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Auth.editIDCard.name()) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Same once-only rule as the name field, using its own flag.
                if (!idCardEdited && s.toString().trim().length() > 0) {
                    Q1Logger.report(ReportConstants.AUTH_ID_TEXT_CHANGE, null, AuthenticationDialog.this.getTag());
                    idCardEdited = true;
                }
            }
        });

        //反馈中心入口
        SmsCodeHelper.hideFeedbackIfClosed(findViewById(R.id.iv_service_bc_rn96));
        //自定义键盘
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).isOpenCustomKeyboardAndroid()) {
            // Without the custom keyboard, the ID field uses the system keyboard; setRawInputType
            // changes only the input type, so the digit and X key listener set above still
            // applies.
            idCardEdit.getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "未开启实名自定义键盘！！！");
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "已开启实名自定义键盘！！！");
        Q1Logger.report(ReportConstants.AUTH_CUSTOM_KEYBOARD_OPEN, null, getTag());
        //创建键盘
        customKeyboard = new SlidingNumberKeyboardController(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), this);
        customKeyboard.bindEditText(idCardEdit);
        customKeyboard.setKeyboardChangeListener(GamePopWindowHelper.getInstance().getAuthKeyboardChangeListener());
        // Cancelling the keyboard submits the form. It reports with source "keyboard" and calls
        // verifyRealName, but unlike the confirm button it does not hide the keyboard.
        customKeyboard.setCancelListener(new SlidingNumberKeyboardController.OnCancelListener() {
            @Override
            public void onCancel() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("idCard", maskValue(idCardEdit.getText()));
                map.put("name", maskValue(nameEdit.getText()));
                map.put("source", "keyboard");
                Q1Logger.report(ReportConstants.AUTH_CLICK_AUTH_CONFIRM, map, AuthenticationDialog.this.getTag());
                ((RealNameAuthPresenter) mPresenter).verifyRealName(nameEdit.getText(), idCardEdit.getText());
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Taps that AntiShakeUtils treats as invalid repeats are ignored before any branch runs.
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        int id = view.getId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idCard", idCardEdit.getText());
            jsonObject.put("name", nameEdit.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Confirm reports the masked values, sends the raw values to the presenter, then hides the
        // custom keyboard if it exists.
        if (id == R.id.btn_authentication_confirm_bc_rn02) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("idCard", maskValue(idCardEdit.getText()));
            map.put("name", maskValue(nameEdit.getText()));
            Q1Logger.report(ReportConstants.AUTH_CLICK_AUTH_CONFIRM, map, getTag());
            ((RealNameAuthPresenter) mPresenter).verifyRealName(nameEdit.getText(), idCardEdit.getText());
            if (customKeyboard != null) {
                customKeyboard.hideKeyboard();
            }
        } else if (id == R.id.tv_authentication_cancel_bc_rn03) {
            cancelHelper.onNextTimeClicked();
        } else if (id == R.id.iv_service_bc_rn96) {
            // Reports the feedback click, then opens the feedback center through LoginFlow.
            HashMap<String, Object> map = new HashMap<>();
            map.put(ReportConstants.TYPE, 9);
            Q1Logger.report("click_service_feedback", map, getTag());
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }

    @Override
    public void show() {
        // Starts the video before showing the dialog; dismiss stops it before closing.
        VideoHelper.show();
        super.show();
    }

    @Override
    public void dismiss() {
        VideoHelper.dismiss();
        super.dismiss();
    }

    private static String maskValue(String value) {
        // Replaces each character with '*' and keeps the length, so a two-character name becomes
        // "**". A null value stays null.
        return value == null ? null : value.replaceAll(".", "*");
    }


    public RealNameAuthPresenter createPresenter() {
        // Returns a new presenter on each call.
        return new RealNameAuthPresenter();
    }
}
