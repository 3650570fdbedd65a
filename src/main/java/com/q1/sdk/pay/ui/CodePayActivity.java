/*
 * Shows a QR code for paying one order and watches that order's status until payment succeeds or
 * the user leaves. A caller opens it through start, which passes the url, type and orderid extras.
 * initView binds the views and click listeners, then initData reads the extras, loads the QR image
 * built by CodePayPresenter, starts the status poller and subscribes to status events on
 * LiveDataBus. Each status goes through onPayStatusChanged to handlePayStatus, which records it
 * and, on 1, sets paid and swaps the QR image for the back-to-game view. The back, close,
 * back-to-game and countdown exits all call queryPayResult for orderId before finishing, and only
 * finishWithResult sets a result code.
 */
package com.q1.sdk.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.lifecycle.Observer;
import com.q1.common.image.ImageLoaderManager;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpActivity;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.presenter.CodePayPresenter;
import com.q1.sdk.pay.timer.CountdownHandler;
import com.q1.sdk.pay.ui2.PayViewEvents;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 扫码支付页面
 */
public class CodePayActivity extends BaseMvpActivity implements CountdownHandler.TickListener {
    /**
     * Status comes from LiveDataBus events, and statusPoller's ticks call onTick. Status 1
     * starts a five-second countdown that closes the page with result code 1123.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String PAGE_TAG = "CPY";

    private TextView titleView;
    private ImageView qrImage;
    private TextView backGameView;
    private ImageView closeButton;
    private TextView tipView;

    /**
     * Icon drawn beside the countdown tip. initData sets its bounds because setCompoundDrawables
     * draws a drawable within its bounds, and the icon would not appear at its intrinsic size
     * without them.
     */
    public Drawable successIcon;
    /**
     * Created and started in initData, and stopped both when status 1 arrives and in onDestroy.
     */
    private CountdownHandler statusPoller;

    /**
     * Set only by handlePayStatus: true after status 1 and false after any other status.
     * onBackPressed uses it to choose between finishWithResult and cancelPay.
     */
    public boolean paid = false;
    private String payType;
    private String orderId;
    /**
     * Last status received. It stays 0 if none arrived, and is reported as orderStatus when the
     * page closes.
     */
    private int payStatus;

    /**
     * Android timer of 5000 ms with 1000 ms ticks. It is started only from handlePayStatus, and
     * cancelled and cleared in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 254, new Class[]{Long.TYPE}, void.class);
            if (patchResult.isSupported) {
                return;
            }
            // The seconds come from integer division, so 3999 ms left shows "3s". successIcon must
            // already have been set by initData.
            tipView.setText(String.format(ResUtils.getString(R.string.q1_scan_pay_suc), (millisUntilFinished / 1000) + "s"));
            tipView.setCompoundDrawables(successIcon, null, null, null);
        }

        @Override
        public void onFinish() {
            final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 255, new Class[0], void.class);
            if (patchResult.isSupported) {
                return;
            }
            // When the countdown ends, the page closes the same way the back-to-game button closes
            // it.
            finishWithResult();
        }
    };

    /**
     * Opens the page for a result with request code 1123. The three extra keys must match the keys
     * read in initData.
     */
    public static void start(Activity activity, String url, String channelType, String orderId) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, url, channelType, orderId}, null, changeQuickRedirect, true, 235, new Class[]{Activity.class, String.class, String.class, String.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Intent intent = new Intent(activity, CodePayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", channelType);
        intent.putExtra("orderid", orderId);
        activity.startActivityForResult(intent, 1123);
    }

    /**
     * Static bridge the LiveDataBus observer uses to reach the private handlePayStatus.
     */
    public static void onPayStatusChanged(CodePayActivity activity, Integer status) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, status}, null, changeQuickRedirect, true, 249, new Class[]{CodePayActivity.class, Integer.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        activity.handlePayStatus(status);
    }

    /**
     * The comparison unboxes status, so status must be non-null.
     */
    private void handlePayStatus(Integer status) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 241, new Class[]{Integer.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Stored before the branch so that onDestroy reports the latest status of any value, not
        // only success.
        payStatus = status;
        if (status == 1) {
            // Polling stops once the order is paid, so onTick sends no further refreshPayStatus
            // calls for this order.
            statusPoller.stop();
            paid = true;
            countDownTimer.start();
            qrImage.setVisibility(View.GONE);
            backGameView.setVisibility(View.VISIBLE);
        } else {
            paid = false;
        }
    }

    /**
     * Both buttons end the page. Close goes through onBackPressed, so its result depends on paid,
     * while back-to-game always sets result code 1123.
     */
    private void bindClickListeners() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 239, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 250, new Class[]{View.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                onBackPressed();
            }
        });
        backGameView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 251, new Class[]{View.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                finishWithResult();
            }
        });

    }

    private void updateTipText() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 242, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // A null tipView means the views are not bound yet, and the tip is then left unset.
        if (tipView != null) {
            // Type "2" picks the first name, and any other value, null included, picks the second.
            String payName = "2".equals(payType) ? "微信" : "支付宝";
            tipView.setText(String.format(ResUtils.getString(R.string.q1_pay_tip), payName));
        }
    }

    /**
     * Runs on each poller tick and asks the presenter to refresh the status of orderId.
     */
    @Override
    public void onTick() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        ((CodePayPresenter) mPresenter).refreshPayStatus(orderId);
    }

    /**
     * Every cast of mPresenter in this class expects this presenter type.
     */
    public CodePayPresenter createPresenter() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], CodePayPresenter.class);
        if (patchResult.isSupported) {
            return (CodePayPresenter) patchResult.result;
        }
        return new CodePayPresenter();
    }

    /**
     * Exit used when the order is not paid. No result code is set here, so the caller gets
     * Android's default cancelled result.
     */
    public void cancelPay() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 243, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        ((CodePayPresenter) mPresenter).queryPayResult(orderId);
        finish();
    }

    /**
     * Exit after payment: sets result code 1123 for the caller, queries the result once more, then
     * closes the page.
     */
    public void finishWithResult() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        setResult(1123);
        ((CodePayPresenter) mPresenter).queryPayResult(orderId);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_code_pay;
    }

    @Override
    public String getPageId() {
        return PAGE_TAG;
    }

    @Override
    public void initData() {
        // Uses titleView, qrImage and tipView, which only initView assigns, so initView must
        // already have run. A null intent returns before the poller starts or the subscription is
        // made.
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) return;
        String url = intent.getStringExtra("url");
        payType = intent.getStringExtra("type");
        orderId = intent.getStringExtra("orderid");
        // Runs after payType is read, because the payment name depends on it.
        updateTipText();
        // 设置图标大小
        successIcon = getResources().getDrawable(R.mipmap.icon_scan_pay_suc);
        successIcon.setBounds(0, 0, successIcon.getIntrinsicWidth(), successIcon.getIntrinsicHeight());
        if ("2".equals(payType)) {
            titleView.setText(ResUtils.getString(R.string.q1_scan_wx_pay));
        } else {
            titleView.setText(ResUtils.getString(R.string.q1_scan_alipay));
        }
        // The QR image is loaded from the QR code URL, not from the raw extra.
        String qrCodeUrl = ((CodePayPresenter) mPresenter).createQrCodeUrl(url);
        ImageLoaderManager.getInstance().displayImageForView(qrImage, qrCodeUrl);
        // The activity is its own tick listener, so each tick lands in onTick.
        statusPoller = new CountdownHandler(this);
        statusPoller.start(5000L);
        // Observing with this activity as lifecycle owner ties the subscription to the page's
        // lifecycle. Each value is cast to Integer before it is dispatched.
        LiveDataBus.get().with(PayViewEvents.TimerAction.refreshForCountTimer, Integer.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(@Nullable Object o) {
                final PatchProxyResult patchResult =
                        PatchProxy.proxy(new Object[] {o}, this, changeQuickRedirect, false,
                                253, new Class[] {Object.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                dispatchStatus((Integer) o);
            }

            public void dispatchStatus(Integer status) {
                final PatchProxyResult patchResult =
                        PatchProxy.proxy(new Object[] {status}, this, changeQuickRedirect, false,
                                252, new Class[] {Integer.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                CodePayActivity.onPayStatusChanged(CodePayActivity.this, status);
            }
        });
        // Tracked after the title is set, so platform carries the title text shown on screen.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY)
                .action("payCodeShow")
                .params("orderId", orderId)
                .params("platform", titleView.getText().toString())
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK)
                .track();
    }

    @Override
    public BasePresenter initInject() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        // Whatever this returns must be a CodePayPresenter, because the casts of mPresenter
        // elsewhere in this class depend on it.
        return createPresenter();
    }

    @Override
    public void initView() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        closeButton = findViewById(R.id.iv_close);
        qrImage = findViewById(R.id.iv_code);
        titleView = findViewById(R.id.tv_title);
        backGameView = findViewById(R.id.tv_back_game);
        tipView = findViewById(R.id.tv_tip);

        bindClickListeners();
    }

    @Override
    public void onBackPressed() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // The close button also ends up here. paid decides between the two exits, and each exit
        // calls finish before super.onBackPressed runs.
        if (paid) {
            finishWithResult();
        } else {
            cancelPay();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 237, new Class[]{Bundle.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        super.onDestroy();
        // Polling stops here as well, covering pages that close before payment.
        statusPoller.stop();
        if (null != countDownTimer) {
            // Cancelling removes the pending onFinish, so finishWithResult cannot run after
            // destroy. Setting the field to null makes a later pass skip the cancel.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // orderStatus is 0 when no status ever arrived.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY)
                .action("payCodeClose")
                .params("orderId", orderId)
                .params("platform", titleView.getText().toString())
                .params("orderStatus", Integer.valueOf(payStatus))
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK)
                .track();
    }
}
