/*
 * Debug dialog for binding or unbinding a stored check id. It reads the current id from
 * AppRepository and labels the confirm button as unbind when an id exists, or confirm otherwise.
 * Any edit resets the label to confirm and enables the button only for four or more characters.
 * Confirm then either clears the stored id in place, or wipes cached data, saves the typed id and
 * exits the app after three seconds.
 */
package com.q1.sdk.common.ui.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class DebugCheckIdDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set after init returns; only the text watcher reads it, and only on later edits.
     */
    private Context context;

    public EditText mCheckIdEdt;
    private Button mConfirmBtn;
    private ImageView mCloseIv;

    /**
     * Copy of the stored id, read in init for the initial state and read again on each confirm
     * click.
     */
    private String checkId;


    public DebugCheckIdDialog() {
        super();

        // Runs init during construction, after the base constructor has set the content view, so
        // the fields are wired before the dialog is shown; the base class also calls init when the
        // dialog is attached.
        init();
        context = this.getContext();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_checkid_binding;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1460, new Class[0], void.class).isSupported) {
            return;
        }
        checkId = CacheFactory.obtainRepository(AppRepository.class).getCheckId();

        mCheckIdEdt = findViewById(R.id.check_id);
        mConfirmBtn = findViewById(R.id.confirm);
        mCloseIv = findViewById(R.id.iv_debug_close);
        //返回
        findViewById(R.id.iv_debug_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1461, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // Back goes through UIManager rather than dismiss, unlike the base header buttons.
                UIManager.getInstance().back();
            }
        });

        //初始化弹窗
        if (!TextUtils.isEmpty(checkId)) {
            // The text is filled before the watcher is added below, so it does not fire the
            // watcher and the unbind label set next stays.
            mCheckIdEdt.setText(checkId);
            //光标移动到最后
            mCheckIdEdt.setSelection(checkId.length());
            mConfirmBtn.setText(R.string.check_id_unbind);
        } else {
            mConfirmBtn.setText(R.string.check_id_cofirm);
        }
        //监听
        mCheckIdEdt.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1462, new Class[]{Editable.class},
                        void.class).isSupported) {
                    return;
                }
                // Every edit switches the label back to confirm, so after any typing a click takes
                // the bind branch even if an id was stored.
                mConfirmBtn.setText(R.string.check_id_cofirm);
                // Example: four characters such as abcd give the blue, enabled button, while three
                // give the gray, disabled one. The two checks are exclusive, so exactly one
                // applies.
                if (s.length() >= 4) {
                    mConfirmBtn.setBackground(context.getResources().getDrawable(R.drawable.drawable_blue_btn));
                    mConfirmBtn.setEnabled(true);
                }
                if (s.length() < 4) {
                    mConfirmBtn.setBackground(context.getResources().getDrawable(R.drawable.drawable_gray_new_btn));
                    mConfirmBtn.setEnabled(false);
                }
            }
        });
        //确定按钮
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1463, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // Re-reads the stored id only for the log lines; the branch below is chosen by the
                // button's current text.
                checkId = CacheFactory.obtainRepository(AppRepository.class).getCheckId();
                Q1LogUtils.d(Q1Tag.Q1_OTHER, "checkId:" + checkId);
                Q1LogUtils.d(Q1Tag.Q1_OTHER, "btn_text" + mConfirmBtn.getText().toString());
                //这里需要做解绑
                if (mConfirmBtn.getText().toString().equals("解绑")) {
                    //解绑，先将checkid值置空
                    CacheFactory.obtainRepository(AppRepository.class).setCheckId("");
                    // Clearing the field fires the watcher, which sets the confirm label and
                    // disables the button for zero length; the next line sets the same label
                    // again.
                    mCheckIdEdt.setText("");
                    mConfirmBtn.setText(R.string.check_id_cofirm);
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "解绑成功");
                } else {
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "已绑定checkid值并清除缓存，即将退出程序");
                    Q1CacheUtils.clearAllData();
                    // Saved after clearAllData, so that wipe has already run before the new id is
                    // written and cannot remove it; the text is trimmed first.
                    CacheFactory.obtainRepository(AppRepository.class).setCheckId(mCheckIdEdt.getText().toString().trim());
                    try {
                        //休眠3秒后退出
                        Thread.sleep(3000);
                        // Exit runs three seconds after the click, on the same thread; any
                        // exception from the wait or the exit is caught and ignored, which leaves
                        // the app running.
                        CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
                    } catch (Exception e) {

                    }
                }


            }
        });
        //关闭
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1464, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // Close also steps back through UIManager, the same as the back icon.
                UIManager.getInstance().back();
            }
        });
    }
}
