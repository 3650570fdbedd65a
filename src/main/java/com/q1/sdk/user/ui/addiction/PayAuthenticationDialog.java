/*
 * Presents a full-screen real-name form with name and ID number fields during payment and hands
 * the entered values to RealNamePresenter for verification. initInject supplies that presenter,
 * initView wires the clicks, the ID input rules and an optional custom numeric keyboard, and
 * initData adjusts the cancel option from config. The custom keyboard's hide event also submits
 * the form. show and dismiss call VideoHelper before the base dialog calls, so the optional
 * authentication video follows the dialog. Most methods first consult PatchProxy and skip their
 * body when the dispatcher reports the call as supported.
 */
package com.q1.sdk.user.ui.addiction;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.RealNamePresenter;
import com.q1.sdk.user.usecase.RealNameVerifyUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.ui.weight.keyboard.NumberKeyboardController;
import com.q1.sdk.video.VideoHelper;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayAuthenticationDialog extends BaseMvpDialog implements View.OnClickListener {

    // Token handed to the patch dispatcher on every call
    public static ChangeQuickRedirect changeQuickRedirect;

    private LineEditText realNameEdit;
    private LineEditText idCardEdit;
    private TextView cancelText;

    private NumberKeyboardController keyboard;

    /**
     * The dialog later casts mPresenter to RealNamePresenter, so this must keep returning that
     * type.
     */
    public RealNamePresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], RealNamePresenter.class);
        if (patchResult.isSupported) {
            return (RealNamePresenter) patchResult.result;
        }
        return new RealNamePresenter();
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public int getLayoutResId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // The video layout is chosen when VideoHelper reports that the authentication video should
        // show; both layouts need every id looked up in initView.
        if (VideoHelper.isShowAuthenticationVideo()) {
            return R.layout.q1_user_dialog_authentication_85;
        } else {
            return R.layout.q1_user_dialog_authentication;
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], void.class).isSupported) {
            return;
        }
        // VideoHelper.show runs before the base show; in dismiss, VideoHelper.dismiss likewise
        // runs before the base dismiss.
        VideoHelper.show();
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], void.class).isSupported) {
            return;
        }
        VideoHelper.dismiss();
        super.dismiss();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], void.class).isSupported) {
            return;
        }
        // When the pay authentication setting equals 3, the direct-payment text is hidden and the
        // title's close button is shown instead.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getPayAuthenticate() == 3) {
            cancelText.setVisibility(View.GONE);
            mTitleViewHelp.shouldShowClose(true);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], void.class).isSupported) {
            return;
        }
        Window window = getWindow();
        if (null != window) {
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        realNameEdit = findViewById(R.id.et_real_name);
        idCardEdit = findViewById(R.id.et_id_card);
        cancelText = (TextView) findViewById(R.id.tv_authentication_cancel_bc_rn03);

        mTitleViewHelp.title(R.string.q1_real_name_authentication);
        mTitleViewHelp.shouldShowBack(false);
        // This input type is replaced by the person-name type set further down, and that later one
        // takes effect.
        realNameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        cancelText.setText(ResUtils.getString(R.string.q1_direct_payment));
        findViewById(R.id.iv_service_bc_rn96).setOnClickListener(this);
        findViewById(R.id.btn_authentication_confirm_bc_rn02).setOnClickListener(this);
        cancelText.setOnClickListener(this);


        idCardEdit.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void setMyOnFocusChangeListener(boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1306,
                        new Class[]{boolean.class}, void.class).isSupported) {
                    return;
                }
                // The ID number is checked when the field loses focus, not on each keystroke.
                if (!hasFocus) {
                    CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).checkIdNumber(idCardEdit.getText());
                }
            }
        });


        // Limits typed characters to digits and X or x.
        idCardEdit.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
        //id卡最多18
        InputFilter[] filters = {new InputFilter.LengthFilter(18)};
        idCardEdit.getEditText().setFilters(filters);
        realNameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).isOpenCustomKeyboardAndroid()) {
            // setInputType installs its own key listener, so the digit listener is applied again
            // right after it to keep the character limit.
            idCardEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            idCardEdit.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "未开启实名自定义键盘！！！");
        } else {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "已开启实名自定义键盘！！！");

            // Reports that the custom keyboard is in use, tagged with this dialog's tag.
            Q1Logger.report(ReportConstants.AUTH_CUSTOM_KEYBOARD_OPEN, null, getTag());

            // The controller gets the activity and this dialog and is attached only to the ID
            // field; the name field keeps the system keyboard.
            keyboard = new NumberKeyboardController(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), this);
            keyboard.addEditText(idCardEdit);
            keyboard.setOnHideListener(new NumberKeyboardController.OnHideListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHide() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // Hiding the custom keyboard reports a confirm event with source "keyboard"
                    // and then runs the same verification as the confirm button.
                    HashMap<String, Object> params = new HashMap<>();
                    // Every character becomes '*', so the report carries only lengths; an
                    // 18-character ID, for example, is sent as 18 asterisks.
                    params.put("idCard", idCardEdit.getText().replaceAll(".", "*"));
                    params.put("name", realNameEdit.getText().replaceAll(".", "*"));
                    params.put("source", "keyboard");
                    Q1Logger.report(ReportConstants.AUTH_CLICK_AUTH_CONFIRM, params, getTag());

                    ((RealNamePresenter) mPresenter).verifyRealName(realNameEdit.getText(), idCardEdit.getText());
                }
            });
        }

    }

    @Override
    public String getPageId() {
        return "RN";
    }

    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        // Reports from this dialog are tagged with the payment object's tag, not the login one.
        return Q1Object.Q1PayObject.getTag();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1301, new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        // Resource ids of a library module are not constants, so no switch here
        int id = v.getId();
        // The confirm button passes the current name and ID text to the presenter without local
        // checks.
        if (id == R.id.btn_authentication_confirm_bc_rn02) {

            ((RealNamePresenter) mPresenter).verifyRealName(realNameEdit.getText(), idCardEdit.getText());

        } else if (id == R.id.tv_authentication_cancel_bc_rn03) {
            // The direct-payment text posts the coupon pay event instead of verifying.
            DialogUtils.postCouponPayEvent();

        } else if (id == R.id.iv_service_bc_rn96) {

            HashMap<String, Object> params = new HashMap<>();
            // The service icon reports the click with type 9 and then opens the feedback center.
            params.put(ReportConstants.TYPE, 9);
            Q1Logger.report("click_service_feedback", params, getTag());
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }
}
