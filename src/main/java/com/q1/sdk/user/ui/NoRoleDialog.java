/*
 * Shows a dialog that closes itself after a five-second countdown or when its close label is
 * tapped. A CountDownTimer inner class rewrites the label each second. On finish it calls the same
 * dismissAndRefresh path as the tap, which closes the dialog and hides the user-center float. init
 * also centres the dialog window and sets its cancel rules.
 */
package com.q1.sdk.user.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.ui.fragment.UserCenterFloatManager;

public class NoRoleDialog extends BaseDialog {

    private TextView closeView;

    @Override
    public void init() {
        title("");
        shouldShowBack(false);
        shouldShowClose(false);

        closeView = (TextView) findViewById(R.id.tv_close);
        // The timer runs 5000 ms in total with a tick every 1000 ms, so the label counts down
        // about five times before onFinish.
        new CloseCountdown(5000, 1000).start();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndRefresh();
            }
        });

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        int realDisplayWidth = CacheFactory.obtainUseCase(DeviceUseCase.class).getScreenWidth();
        int viewWidth = realDisplayWidth / 3;
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        int orientation = context.getResources().getConfiguration().orientation;
        // Both orientation branches set Gravity.CENTER, so the window is centred either way.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            // 竖屏
            lp.gravity = Gravity.CENTER;
        } else {
            // 横屏
            lp.gravity = Gravity.CENTER;
        }
        // A back press may cancel the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_no_role;
    }

    /**
     * Closing always pairs with hide on the user-center float manager.
     */
    private void dismissAndRefresh() {
        close();
        UserCenterFloatManager.getInstance().hide();
    }

    public class CloseCountdown extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public CloseCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (closeView != null) {
                closeView.setText(ResUtils.getString(R.string.q1_close));
            }
            // Finishing the countdown closes the dialog through the same path as tapping the
            // label.
            dismissAndRefresh();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeView != null) {
                // Seconds come from integer division, so 3200 ms left shows the close text
                // followed by "3s".
                closeView.setText(ResUtils.getString(R.string.q1_close) + millisUntilFinished / 1000 + "s");
            }

        }

    }
}
