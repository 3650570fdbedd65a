/*
 * Verification-code input row: a LineEditText limited to six numeric characters plus a request
 * button, with their events forwarded to one CaptchaListener. The view is its own LifecycleOwner.
 * It moves its LifecycleRegistry to CREATED on attach, to RESUMED on any window focus change and
 * to DESTROYED on detach, and it uses this lifecycle to observe StartCountdownEvent on
 * LiveDataBus. Each emission restarts a 60-second countdown on the request button through
 * CountDownTimerHelper, and callers can also run startCountDown and cancelCountDown directly. The
 * text, hint and colour setters act on the inner EditText.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.helper.CountDownTimerHelper;
import com.q1.sdk.common.ui.weight.BcShortWhiteButtonView;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.event.UserFlowEvents;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 一个带文本、倒计时功能的验证码eidttext组件
 */
public class CaptchaEditText extends RelativeLayout implements LifecycleOwner {

    /**
     * initViews inflates the layout with this; the constructor assigns it before initViews runs.
     */
    private final Context context;
    private LineEditText codeEditText;
    private BcShortWhiteButtonView requestCodeButton;
    /**
     * Null while no countdown runs; startCountDown and cancelCountDown are the only methods that
     * change it.
     */
    private CountDownTimerHelper countDownTimer;
    /**
     * Owned by this view and driven only by the attach, window-focus and detach callbacks below.
     */
    private final LifecycleRegistry lifecycleRegistry;
    /**
     * Null until setListener is called; every forwarding callback checks it, so events that arrive
     * before then are dropped silently.
     */
    private CaptchaListener listener;

    public CaptchaEditText(Context context) {
        // Delegates with null attributes so both constructors share one init path.
        this(context, null);
    }

    public CaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Created before initViews, and it must exist before onAttachedToWindow sets its state.
        lifecycleRegistry = new LifecycleRegistry(this);
        initViews();
    }

    private void initViews() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2029, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        View.inflate(context, R.layout.q1_user_layout_captcha_edit_text, this);

        codeEditText = findViewById(R.id.edit_code);
        requestCodeButton = findViewById(R.id.btn_request_code);
        // A numeric input type plus a length filter of 6: a seventh typed digit is rejected, and
        // pasting "12345678" keeps "123456".
        codeEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEditText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6),});

        // LineEditText reports the focus flag through its callback named
        // setMyOnFocusChangeListener, and this relays it as onFocusChanged.
        codeEditText.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void setMyOnFocusChangeListener(boolean hasFocus) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{(byte) (hasFocus ? 1 : 0)}, this, changeQuickRedirect, false, 2038, new Class[]{boolean.class}, void.class);
                if (patchResult.isSupported) return;

                if (listener != null) {
                    listener.onFocusChanged(hasFocus);
                }
            }
        });

        // Each TextWatcher step is relayed with its arguments unchanged and in the order received.
        codeEditText.getEditText().addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{s, start, count, after}, this, changeQuickRedirect, false, 2039, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class);
                if (patchResult.isSupported) return;

                if (listener != null) {
                    listener.onBeforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{s, start, count, after}, this, changeQuickRedirect, false, 2040, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class);
                if (patchResult.isSupported) return;

                if (listener != null) {
                    listener.onTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 2041, new Class[]{Editable.class}, void.class);
                if (patchResult.isSupported) return;

                if (listener != null) {
                    listener.onAfterTextChanged(s);
                }
            }
        });

        requestCodeButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2042, new Class[]{View.class}, void.class);
                if (patchResult.isSupported) return;

                // When AntiShakeUtils.isInvalidClick returns true, the click is dropped before the
                // listener, so CaptchaListener.onRequestCodeClick records no analytics action for
                // it.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (listener != null) {
                    listener.onRequestCodeClick(v);
                }
            }
        });
    }

    /**
     * Called from onAttachedToWindow, so each attach subscribes again with this view as the
     * lifecycle owner.
     */
    private void observeCountDownStart() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2030, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        // The event key is typed as Boolean, but the value is never examined.
        LiveDataBus.get().with(UserFlowEvents.StartCountdownEvent.startCountDown, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean aBoolean) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 2044, new Class[]{Object.class}, void.class);
                        if (patchResult.isSupported) return;

                        // true, false and null emissions all end in startCountDown.
                        handleStartCountDown(aBoolean);
                    }

                    public void handleStartCountDown(Boolean aBoolean) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 2043, new Class[]{Boolean.class}, void.class);
                        if (patchResult.isSupported) return;

                        startCountDown();
                    }
                });
    }

    public void startCountDown() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2036, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        // Cancelling first keeps at most one timer tied to the button and restarts from the full
        // span when a countdown is already running.
        cancelCountDown();

        // A 60000 ms span in 1000 ms steps gives sixty ticks; the helper receives the button and
        // the q1_get_captcha string along with them.
        countDownTimer = new CountDownTimerHelper(requestCodeButton, ResUtils.getString(R.string.q1_get_captcha),
                60000L, 1000);
        countDownTimer.start();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaEditText startCountDown.");
    }

    public void cancelCountDown() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2037, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        // The null check makes repeated calls harmless, and the log line appears only when a timer
        // was actually cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
            // Cleared so a later cancel finds no timer.
            countDownTimer = null;
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaEditText cancelCountDown.");
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public String getText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2033, new Class[]{}, String.class);
        if (patchResult.isSupported) return (String) patchResult.result;

        // Returns whatever LineEditText.getText gives; no trimming is done here.
        return codeEditText.getText();
    }

    @Override
    public void onAttachedToWindow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2026, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        super.onAttachedToWindow();
        // Only CREATED here; the state reaches RESUMED later, in onWindowFocusChanged.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        observeCountDownStart();
    }

    @Override
    public void onDetachedFromWindow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2027, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        super.onDetachedFromWindow();
        // Observers bound to this view's lifecycle receive the DESTROYED state here, after the
        // superclass detach work.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{(byte) (hasWindowFocus ? 1 : 0)}, this, changeQuickRedirect, false, 2028, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) return;

        super.onWindowFocusChanged(hasWindowFocus);
        // Runs both when focus is gained and when it is lost, so losing window focus also sets
        // RESUMED.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public void setHint(int hintResId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{hintResId}, this, changeQuickRedirect, false, 2031, new Class[]{int.class}, void.class);
        if (patchResult.isSupported) return;

        codeEditText.getEditText().setHint(hintResId);
    }

    public void setHintTextColor(int textColor) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{textColor}, this, changeQuickRedirect, false, 2032, new Class[]{int.class}, void.class);
        if (patchResult.isSupported) return;

        codeEditText.getEditText().setHintTextColor(textColor);
    }

    /**
     * Replaces any previous listener; null turns every relay into a no-op.
     */
    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2034, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) return;

        codeEditText.setText(text);
    }


    public void setTextColor(int textColor) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{textColor}, this, changeQuickRedirect, false, 2035, new Class[]{int.class}, void.class);
        if (patchResult.isSupported) return;

        codeEditText.getEditText().setTextColor(textColor);
    }


    /**
     * An abstract base with empty defaults, so subclasses override only the callbacks they need;
     * only getActionName must be supplied.
     */
    public static abstract class CaptchaListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onRequestCodeClick(View v) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2045, new Class[]{View.class}, void.class);
            if (patchResult.isSupported) return;

            // Reports the request click as a UI action named by getActionName; a subclass that
            // overrides this without calling super skips the report.
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getActionName());
        }

        public void onFocusChanged(boolean hasFocus) {
        }

        public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * The parameters follow TextWatcher.onTextChanged: start offset, count of replaced
         * characters, count of new characters.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void onAfterTextChanged(Editable s) {
        }

        public abstract String getActionName();
    }


    /**
     * Static and shared by all instances; each PatchProxy.proxy call in the outer class passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
