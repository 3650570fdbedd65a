/*
 * Wires a custom numeric keyboard, found in the activity's or dialog's window, to an EditText
 * while keeping the system soft keyboard from appearing. initViews looks up the layout pieces and
 * picks a portrait or landscape key layout. attachTo stores the target field, suppresses system
 * input and installs the key listener; 200 ms later it focuses the field and shows the keyboard
 * panel together with a spacer view sized to the panel's height. addEditText makes focus gain or a
 * tap on a LineEditText run attachTo, and focus loss hide the panel. Key presses edit text at the
 * cursor, and cancel and done hide the panel and notify the matching listener, as does a touch
 * outside the panel for hiding only.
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
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.user.R;

import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 数字键盘控制器：为输入框显示自定义数字键盘并屏蔽系统键盘
 */
public class NumberKeyboardController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private Dialog dialog;
    private AuthenticationKeyBoard keyboardView;
    private Keyboard keyboard;
    private EditText editText;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the controller; used for the delayed show in attachTo.
     */
    private Handler handler = new Handler();
    /**
     * Container that is laid out again after the spacer's height changes.
     */
    private LinearLayout keyboardLayout;
    /**
     * Spacer whose height is set to the keyboard panel's height when shown and which is set to
     * GONE when the keyboard is hidden.
     */
    private View emptyView;
    public OnHideListener hideListener = null;
    public OnDoneListener doneListener;
    private FrameLayout frameLayout;
    /**
     * Panel holding the keyboard view; its visible rectangle decides which touches count as
     * outside the keyboard.
     */
    private LinearLayout keyboardViewLayout;

    public interface OnHideListener {
        void onHide();
    }

    public interface OnDoneListener {
        void onDone();
    }

    public NumberKeyboardController(Activity activity) {
        this(activity, null);
    }

    public NumberKeyboardController(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2241, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Without a dialog the views are looked up in the activity's own window.
        Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
        frameLayout = window.findViewById(R.id.frame_layout);
        keyboardView = window.findViewById(R.id.keyboard_view);
        keyboardViewLayout = window.findViewById(R.id.ll_keyboard_view);
        keyboardLayout = window.findViewById(R.id.ll_keyboard);
        emptyView = window.findViewById(R.id.empty_view);
        // If the orientation is neither portrait nor landscape, no key layout is assigned here,
        // and setupKeyboard calls initViews again while keyboard is still null.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.keyboard = new Keyboard(activity, R.xml.keyboard_number_portrait);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.keyboard = new Keyboard(activity, R.xml.keyboard_number_landscape);
        }

        // 点击键盘区域以外时隐藏键盘
        frameLayout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 2248, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (dispatch.isSupported) {
                    return (Boolean) dispatch.result;
                }
                if (NumberKeyboardController.this.keyboardViewLayout == null) {
                    return false;
                }

                // A touch outside the panel's visible rectangle hides the keyboard, e.g. with the
                // panel at (0, 1200, 1080, 1920) a touch at y=800 hides it.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                Rect rect = new Rect();
                NumberKeyboardController.this.keyboardViewLayout.getGlobalVisibleRect(rect);

                if (!rect.contains(x, y)) {
                    hideKeyboard();
                }

                // Returns false so the touch is not consumed and the frame's other handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * 设置键盘
     */
    public void setupKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2244, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Rebuilds views and the key layout when either is missing.
        if (null == keyboard || null == keyboardView) {
            initViews();
        }

        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        // Disables the popup preview that KeyboardView otherwise shows above a pressed key.
        keyboardView.setPreviewEnabled(false);

        // 数字键盘监听
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void swipeUp() {
            }

            public void swipeRight() {
            }

            public void swipeLeft() {
            }

            public void swipeDown() {
            }

            public void onText(CharSequence text) {
            }

            public void onRelease(int primaryCode) {
            }

            public void onKey(int primaryCode, int[] keyCodes) {
                if (PatchProxy.proxy(new Object[]{new Integer(primaryCode), keyCodes}, this, changeQuickRedirect, false, 2252, new Class[]{Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Edits go to whichever field attachTo or addEditText stored last, at its
                // selection start.
                Editable editable = getEditText().getText();
                int start = getEditText().getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) { // 回退
                    if (editable != null && editable.length() > 0) {
                        // Removes the character before the cursor only when the cursor is past
                        // position 0, e.g. "123" with the cursor at 3 becomes "12".
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    hideKeyboard();
                    if (null != hideListener) {
                        hideListener.onHide();
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) { // 确定
                    hideKeyboard();
                    if (null != doneListener) {
                        doneListener.onDone();
                    }
                } else { // 其它
                    // Any other code is inserted as the character with that value, e.g. code 49
                    // inserts "1".
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }

            public void onPress(int primaryCode) {
            }
        });

        // Only toggles the keyboard view itself; the surrounding panel and spacer are shown by the
        // delayed runnable in attachTo.
        showKeyboard();
    }

    /**
     * 为 EditText 设置键盘
     *
     * @param editText
     */
    public void attachTo(final EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 2242, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null field only logs a warning; the stored field and the views are left unchanged.
        if (null == editText) {
            CommLogUtils.w(Q1Tag.Q1_LOGIN, getClass().getSimpleName() + " attachTo() editText is null.");
            return;
        }
        this.editText = editText;
        // System input is suppressed before the custom keyboard is set up.
        suppressSoftInput(activity.getApplicationContext(), editText);
        setupKeyboard();
        // Runs 200 ms later on the handler's thread; the spacer then takes the panel's measured
        // height at that moment, which is 0 if the panel has not been laid out yet.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2249, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                keyboardViewLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                // Spacer height copies the panel height, e.g. a 600 px panel gives a 600 px
                // spacer, before the container is laid out again.
                params.height = keyboardViewLayout.getHeight();
                emptyView.setLayoutParams(params);
                keyboardLayout.requestLayout();

            }
        }, 200);
    }

    /**
     * 添加 EditText，设置获取焦点监听器，点击监听器
     *
     * @param editText
     */
    public void addEditText(final LineEditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 2243, new Class[]{LineEditText.class}, Void.TYPE).isSupported) {
            return;
        }

        if (null == editText) {
            CommLogUtils.w(Q1Tag.Q1_LOGIN, getClass().getSimpleName() + " addEditText() editText is null.");
            return;
        }
        // The inner field is stored at once, so key presses target it even before attachTo runs.
        this.editText = editText.getEditText();
        editText.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {

            @Override
            public void setMyOnFocusChangeListener(boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2250, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Each focus gain runs the full attachTo setup again; focus loss hides the spacer
                // and panel but leaves the keyboard view's own visibility and hideListener
                // untouched.
                if (hasFocus) {
                    attachTo(editText.getEditText());
                } else {
                    emptyView.setVisibility(View.GONE);
                    keyboardViewLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // A tap also runs attachTo, which covers taps on a field that already has focus and so
        // gets no focus change.
        this.editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2251, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                attachTo(editText.getEditText());
            }
        });
    }

    private EditText getEditText() {
        return editText;
    }

    public void setOnHideListener(OnHideListener l) {
        hideListener = l;
    }

    public void setOnDoneListener(OnDoneListener listener) {
        doneListener = listener;
    }

    public AuthenticationKeyBoard getKeyboardView() {
        return keyboardView;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a GONE or INVISIBLE view is switched to VISIBLE; a visible view is left as it is.
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2247, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }

        // The panel becomes INVISIBLE and still takes up layout space, while the spacer becomes
        // GONE and collapses.
        keyboardViewLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 是禁止弹出系统键盘，光标依然正常显示
     *
     * @param context
     * @param editText
     */
    public static void suppressSoftInput(Context context, EditText editText) {
        // Static, so the PatchProxy check passes null as the target object.
        if (PatchProxy.proxy(new Object[]{context, editText}, null, changeQuickRedirect, true, 2245, new Class[]{Context.class, EditText.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // setShowSoftInputOnFocus is looked up by reflection; any failure is printed and
            // ignored, and the method goes on to close the system keyboard anyway.
            Method setShowSoftInputOnFocus = EditText.class.getMethod(
                    "setShowSoftInputOnFocus", new Class[]{boolean.class});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes any system keyboard already open for the field's window; the cursor stays visible
        // because the field itself is not disabled.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
