/*
 * Drives a custom numeric keyboard shown inside a dialog. It finds the keyboard views in the
 * dialog, builds a Keyboard from a portrait or landscape XML layout, and writes key presses into
 * the bound EditText at its cursor. Showing and hiding slide the container in or out over 150 ms,
 * and delayed runnables on a main-thread handler then either size a spacer view to the keyboard's
 * height or collapse the container and spacer. bindEditText wires a LineEditText so that focusing
 * or clicking it calls attachTo, which opens this keyboard, while touching it suppresses the
 * system soft keyboard. Touches outside the container, loss of focus, and the done and cancel keys
 * all start the hide.
 */
package com.q1.sdk.user.ui.weight.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.helper.KeyboardListenerHelp;
import com.q1.sdk.user.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SlidingNumberKeyboardController {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns at once, or returns the proxy's result, without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 键盘容器
     */
    private LinearLayout keyboardViewContainer;
    /**
     * Target of key input, set by attachTo or bindEditText; onKey and showEmptyView read it
     * directly, so it must be set before the keyboard is shown or keys arrive.
     */
    private EditText editText;
    private AuthenticationKeyBoard keyboardView;
    private OnCancelListener cancelListener;
    /**
     * Notified after the hide has started when the done key is pressed; while null, the done key
     * only hides.
     */
    private OnConfirmListener confirmListener = null;
    /**
     * Rebuilt on every showKeyboard call from the layout matching the current orientation.
     */
    private Keyboard keyboard;
    private Dialog dialog;
    private Activity activity;
    private KeyboardListenerHelp.OnSoftKeyboardChangeListener changeListener;

    /**
     * Bound to the main looper so the delayed runnables below touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the hide animation starts and cleared by hideKeyboardContainer and
     * showKeyboardContainer; the hide's onAnimationEnd collapses the container only while it is
     * still true, so a show started mid-hide cancels the collapse.
     */
    private boolean hidePending = false;

    /**
     * The dialog must already hold its content, since initViews looks the views up in it; the
     * views are found before the animations that reference them are built.
     */
    public SlidingNumberKeyboardController(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        initViews();
        initAnimations();
    }

    /**
     * hideRunnable is posted by showEmptyView to close the keyboard; showRunnable is only
     * cancelled there alongside it.
     */
    private final Runnable showRunnable = this::showKeyboardContainer;
    private final Runnable hideRunnable = this::hideKeyboard;

    private LinearLayout keyboardLayout;
    /**
     * Looks up the frame, keyboard view, container, outer layout and spacer in the dialog, then
     * installs the outside-touch handler on the frame.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        frameLayout = dialog.findViewById(R.id.frame_layout);
        keyboardView =  dialog.findViewById(R.id.keyboard_view);
        keyboardViewContainer = dialog.findViewById(R.id.ll_keyboard_view);
        keyboardLayout = dialog.findViewById(R.id.ll_keyboard);
        emptyView = dialog.findViewById(R.id.empty_view);

        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult patchResult;
                Object[] objArr = {v, event};
                patchResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2265, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (patchResult.isSupported) {
                    return ((Boolean) patchResult.result).booleanValue();
                } else if (keyboardViewContainer == null) {
                    return false;
                } else {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    Rect rect = new Rect();
                    keyboardViewContainer.getGlobalVisibleRect(rect);
                    // The touch's raw point is tested against the container's global visible rect;
                    // e.g. a container spanning y 1200 to 1800 and a touch at y 400 starts the
                    // hide. Returning false leaves the touch to the views underneath.
                    if (!rect.contains(x, y)) {
                        if (keyboardViewContainer.getVisibility() == View.VISIBLE) {
                            hideKeyboard();
                        }
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Both animations move only vertically, by multiples of the container's own height: the show
     * slides from one full height below (1.0) up to 0, and the hide slides from 0 down to 1.0.
     */
    private void initAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF,
                0.f, Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.f);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF,
                0.f, Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 1.f);
        // The 150 ms duration matches the delays posted by the listeners below, so their runnables
        // fire about when each slide finishes.
        showAnimation.setDuration(150);
        hideAnimation.setDuration(150);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2266, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removing before posting leaves at most one pending spacer update when shows
                // repeat quickly.
                handler.removeCallbacks(showEmptyRunnable);
                handler.postDelayed(showEmptyRunnable, 150);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2267, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                keyboardViewContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2268, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both the 150 ms runnable and onAnimationEnd can collapse the container.
                // Whichever runs first calls hideKeyboardContainer, which clears hidePending; the
                // other then finds the runnable removed or the flag false and does nothing.
                hidePending = true;
                handler.removeCallbacks(hideViewRunnable);
                handler.postDelayed(hideViewRunnable, 150);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2269, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.removeCallbacks(hideViewRunnable);
                if (hidePending) {
                    hideKeyboardContainer();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Re-runs initViews when the keyboard or its view is missing. keyboard starts null, so the
     * first call always looks the views up again and reinstalls the frame's touch listener.
     */
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (keyboard == null || keyboardView == null) {
            initViews();
        }
        // Portrait and landscape each pick their own XML layout; any other orientation value
        // leaves the keyboard field as it was.
        int type = activity.getResources().getConfiguration().orientation;
        if (type == Configuration.ORIENTATION_PORTRAIT) {
            keyboard = new Keyboard(activity, R.xml.keyboard_number_portrait);
        } else if (type == Configuration.ORIENTATION_LANDSCAPE) {
            keyboard = new Keyboard(activity, R.xml.keyboard_number_landscape);
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        // Disabling the preview means a pressed key shows no popup above it.
        keyboardView.setPreviewEnabled(false);

        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (PatchProxy.proxy(new Object[]{new Integer(primaryCode), keyCodes}, this, changeQuickRedirect, false, 2273, new Class[]{Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Edits go straight into the Editable at the selection start. The selection end is
                // ignored, so selected text is not replaced.
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                    if (editable != null && editable.length() > 0) {
                        // Deletes the one character before the cursor; e.g. "1234" with the cursor
                        // at 2 becomes "134". An empty field or a cursor at 0 changes nothing.
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {// 确定
                    // The hide is started before the listener runs, so the listener sees the
                    // keyboard already closing.
                    hideKeyboard();
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 取消
                    hideKeyboard();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }

                } else {
                    // Any other code is inserted as a single char, e.g. a key code of 49 inserts
                    // "1" at the cursor.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }


            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });

        showKeyboardContainer();
    }

    /**
     * A null field is logged and ignored. Otherwise the field becomes the target, the keyboard is
     * shown, and then the field takes focus.
     */
    public void attachTo(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 2255, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        if (editText == null) {
            CommLogUtils.w(Q1Tag.Q1_LOGIN, getClass().getSimpleName() + " attachTo() editText is null.");
            return;
        }
        this.editText = editText;
        showKeyboard();

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        keyboardViewContainer.setVisibility(View.VISIBLE);
    }

    public void setKeyboardChangeListener(KeyboardListenerHelp.OnSoftKeyboardChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The target is the EditText inside the LineEditText, not the wrapper itself.
     */
    public void bindEditText(LineEditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 2256, new Class[]{LineEditText.class}, Void.TYPE).isSupported) {
            return;
        }
        if (editText == null) {
            CommLogUtils.w(Q1Tag.Q1_LOGIN, getClass().getSimpleName() + " addEditText() editText is null.");
            return;
        }
        this.editText = editText.getEditText();


        // Gaining focus opens this keyboard on the inner field, and losing focus starts the hide.
        editText.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void setMyOnFocusChangeListener(boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2270, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (hasFocus) {
                    attachTo(editText.getEditText());

                } else {
                    hideKeyboard();
                }
            }
        });

        this.editText.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult patchResult;
                Object[] objArr = {v, event};
                patchResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2271, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (patchResult.isSupported) {
                    return ((Boolean) patchResult.result).booleanValue();
                }
                // Runs on every touch and returns false, so normal touch handling such as cursor
                // placement and the click below still happens.
                hideSystemKeyboard(activity.getApplication(), SlidingNumberKeyboardController.this.editText);
                return false;
            }
        });

        this.editText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2272, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A click reopens the keyboard even when the field is already focused, a case in
                // which the focus listener would not fire again.
                attachTo(editText.getEditText());
            }
        });
    }

    private View emptyView;
    private FrameLayout frameLayout;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private final Runnable hideViewRunnable = () -> hideKeyboardContainer();
    private final Runnable showEmptyRunnable = () -> showEmptyView();

    /**
     * 显示emptyView，撑起容器
     */
    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the field has lost focus by the time the slide-in ends, pending show and hide
        // runnables are cancelled and a hide is scheduled in 100 ms. The spacer is still sized
        // either way.
        if (!editText.isFocused()) {
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(showRunnable);
            handler.postDelayed(hideRunnable, 100);
        }
        emptyView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        // The spacer takes the container's current height, e.g. 600 px, and the outer layout is
        // re-laid out so the content above makes room for the keyboard.
        lp.height = keyboardViewContainer.getHeight();
        emptyView.setLayoutParams(lp);
        keyboardLayout.requestLayout();
    }

    private void hideKeyboardContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Performs the final collapse. GONE releases the layout space that INVISIBLE kept, and the
        // spacer is collapsed with it. Both views are null-checked, so this is a no-op before they
        // are found.
        hidePending = false;
        if (keyboardViewContainer != null) {
            keyboardViewContainer.clearAnimation();
            if (keyboardViewContainer.getVisibility() != View.GONE) {
                keyboardViewContainer.setVisibility(View.GONE);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void hideSystemKeyboard(Context context, EditText editText) {
        if (PatchProxy.proxy(new Object[]{context, editText}, this, changeQuickRedirect, false, 2258, new Class[]{Context.class, EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Closes any system keyboard already open for this window, then, through reflection, stops
        // focus on the field from reopening it.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            // If the method cannot be found, the input type is set to none instead, which also
            // keeps the system keyboard away; other reflection errors are printed and otherwise
            // ignored.
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示键盘
     */
    public void showKeyboardContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels a pending collapse and clears hidePending, so a hide still in flight cannot
        // collapse the container after this show.
        handler.removeCallbacks(hideViewRunnable);
        hidePending = false;
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
        // The container is made visible before its slide-in starts, then the change listener is
        // told the keyboard is showing.
        keyboardViewContainer.setVisibility(View.VISIBLE);
        keyboardViewContainer.clearAnimation();
        keyboardViewContainer.startAnimation(showAnimation);
        if (changeListener != null) {
            changeListener.onKeyBoardShow();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hideKeyboard leaves the container INVISIBLE, so repeated calls return here. The view
        // keeps its layout space during the slide-out, and the change to GONE comes later from
        // hideKeyboardContainer.
        int visibility = keyboardViewContainer.getVisibility();
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            CommLogUtils.d(Q1Tag.Q1_LOGIN, "键盘当前处于隐藏状态，不再执行隐藏");
            return;
        }
        keyboardViewContainer.setVisibility(View.INVISIBLE);
        keyboardViewContainer.clearAnimation();
        keyboardViewContainer.startAnimation(hideAnimation);
        if (changeListener != null) {
            changeListener.onKeyBoardHide();
        }
    }




    /**
     * Callback for the done key, invoked after the hide has started.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Callback for the cancel key, invoked after the hide has started.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Returns the keyboard view found in the dialog, or null if it has not been looked up.
     */
    public AuthenticationKeyBoard getKeyboardView() {
        return keyboardView;
    }
}
