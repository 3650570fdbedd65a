/*
 * Shows a welcome banner at the top of the current activity that dismisses itself after a delay.
 * The constructor builds the views. show() makes the window non-focusable and immersive, then
 * queues a MSG_DISMISS message on a handler that holds the dialog only weakly. Tapping the text
 * dismisses at once. The switch button, shown only when the config use case allows it, dismisses
 * and then routes either to account selection or to the account switch. dismiss() cancels any
 * queued message, so the timer can no longer fire on a closed dialog.
 */
package com.q1.sdk.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.user.ui.weight.TipsTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WelcomeDialog extends Dialog {
    // Set when a hot-fix patch replaces methods of this class
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MSG_DISMISS = 10;
    /**
     * Static, so every instance shares it: each constructor overwrites it, and the dialog built
     * last sets the delay for any later show().
     */
    private static int dismissDelayMs = 3000;
    private final String tips;
    /**
     * Created per dialog. show() queues on it and dismiss() clears it.
     */
    private final WelcomeHandler handler = new WelcomeHandler(this);
    private int tipStyle;

    public WelcomeDialog(String tips, int dismissDelayMs, int tipStyle) {
        super(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), R.style.WelcomeDialogTheme);
        WelcomeDialog.dismissDelayMs = dismissDelayMs;
        this.tips = tips;
        this.tipStyle = tipStyle;
        initViews();
    }

    public static class WelcomeHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference lets the dialog be collected while a delayed message is still queued.
         * If it has been, handleMessage does nothing.
         */
        private final WeakReference<WelcomeDialog> dialogRef;

        public WelcomeHandler(WelcomeDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1277,
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            if (msg.what == MSG_DISMISS && dialogRef.get() != null) {
                dialogRef.get().dismiss();
            }
        }
    }

    private void routeAfterWelcome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1270, new Class[0], void.class).isSupported) {
            return;
        }
        ArrayList<AccountInfo.Account> accountList =
                CacheFactory.obtainUseCase(AccountUseCase.class).getAccountList();
        // Two or more saved accounts open the selection page. A null list, an empty list or
        // exactly one account goes straight to switchAccountFromSelect().
        if (accountList != null && accountList.size() > 1) {
            UIManager.getInstance().show(UserPages.SELECT_ACCOUNT);
        } else {
            CacheFactory.obtainUseCase(UserManagerUseCase.class).switchAccountFromSelect();
        }
    }

    private void adjustWindowLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], void.class).isSupported) {
            return;
        }
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchored to the top centre. The offset, flags and wrap-content size below apply only
        // when there is an activity and it is in portrait; otherwise only the gravity changes.
        wlp.gravity = Gravity.TOP | Gravity.CENTER;
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // With TOP gravity, y pushes the window 50 pixels down from the top edge.
            wlp.y = 50;
            wlp.flags = 1024;
            window.addFlags(512);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(wlp);
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], void.class).isSupported) {
            return;
        }
        // The layout must be set before the window is adjusted and before the views are looked up.
        setContentView(R.layout.q1_user_dialog_welcome);
        adjustWindowLayout();
        TipsTextView welcomeMsg = findViewById(R.id.tv_welcome);
        BcShortButtonView switchBtn = findViewById(R.id.tv_welcome_login);
        welcomeMsg.setTipText(getContext(), tips, tipStyle);
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowQuickSwitchOpen()) {
            switchBtn.setVisibility(View.VISIBLE);
        } else {
            switchBtn.setVisibility(View.GONE);
        }
        welcomeMsg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1275,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        switchBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1276,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                dismiss();
                // Dismisses first so the banner is gone before the next page or switch starts.
                routeAfterWelcome();
            }
        });
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], void.class).isSupported) {
            return;
        }
        // These early returns skip clearing the handler. A message still queued then only reaches
        // the same guards again.
        if (getWindow() == null) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "WelcomeDialog.dismiss() getWindow is null");
            return;
        }
        if (!isShowing()) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "WelcomeDialog.dismiss() isShowing not showing");
            return;
        }
        super.dismiss();
        if (handler != null) {
            // Runs after a real dismissal, so a manual tap cancels the pending auto-dismiss.
            handler.removeCallbacksAndMessages(null); // 移除所有延迟任务
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], void.class).isSupported) {
            return;
        }
        if (getWindow() == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "WelcomeDialog.show() getWindow is null");
            return;
        }
        // A non-focusable window leaves key focus with the activity underneath while the banner is
        // up.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
        // Queued before super.show(), so the delay counts from this call. With 3000 ms the banner
        // closes about three seconds later unless it is tapped first.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, dismissDelayMs);
        super.show();
    }
}
