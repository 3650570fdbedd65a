/*
 * Debug dialog that toggles the persistent q1_debug flag. Its title and message are chosen from
 * the flag's current value. Confirm flips the flag, shows a toast, clears the stored privacy
 * consent flags and exits the app three seconds later. Cancel, back and close all step back
 * through UIManager.
 */
package com.q1.sdk.common.ui.debug;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class DebugPrivateDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mDebugBackIv;
    private ImageView mDebugCloseIv;
    private TextView mTitleTv;
    private TextView mNameTv;
    private Button mCancelBt, mOkBt;
    private int mType;


    public DebugPrivateDialog(int type) {
        super();
        mType = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_debug_private;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1489, new Class[0], void.class).isSupported) {
            return;
        }
        mDebugBackIv = findViewById(R.id.iv_debug_back);
        mDebugCloseIv = findViewById(R.id.iv_debug_close);
        mTitleTv = findViewById(R.id.tv_title);
        mNameTv = findViewById(R.id.tv_name);
        mCancelBt = findViewById(R.id.btn_cancel);
        mOkBt = findViewById(R.id.btn_confirm);

        mDebugBackIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1490, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                UIManager.getInstance().back();
            }
        });
        mDebugCloseIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1491, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                UIManager.getInstance().back();
            }
        });

        // The texts describe the action confirm would take: entering when the flag is false,
        // leaving when it is true.
        if (!SpUtils.getBoolean("q1_debug")) {
            mTitleTv.setText(R.string.q1_debug_jump_private);
            mNameTv.setText(R.string.q1_debug_jump_private_exit);
        } else {
            mTitleTv.setText(R.string.q1_debug_exit_private);
            mNameTv.setText(R.string.q1_debug_exit_private_exit);
        }

        mCancelBt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1492, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // Cancel changes nothing and leaves the same way as the back and close icons.
                UIManager.getInstance().back();
            }
        });

        mOkBt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1493, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                String tip;
                // The flag is read again at click time rather than taken from when the texts were
                // set, so the toggle follows the stored value.
                if (SpUtils.getBoolean("q1_debug")) {
                    //退出
                    SpUtils.putBoolean("q1_debug", false);
                    tip = ResUtils.getString(R.string.q1_debug_exit_private_tip);
                } else {
                    //进入
                    SpUtils.putBoolean("q1_debug", true);
                    tip = ResUtils.getString(R.string.q1_debug_jump_private_tip);
                }

                // The tip is fetched through ResUtils from its resource id and shown with the
                // dialog's own context.
                Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
                //从新弹隐私协议
                CacheFactory.obtainRepository(PrivacyRepository.class).setReporterOnStart(false);
                CacheFactory.obtainRepository(PrivacyRepository.class).setAgreePrivacyPolicy(false);
                CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(false);
                // A Handler built with no looper argument uses the looper of the click thread; the
                // 3000 ms delay lets the toast be seen before the exit call.
                new Handler().postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1494, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        //退出游戏
                        CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
                    }
                }, 3000);
            }
        });
    }
}
