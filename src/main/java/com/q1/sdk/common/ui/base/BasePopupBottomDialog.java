/*
 * Bottom-sheet style dialog that is full width, unpadded and transparent, anchored to the bottom
 * with a slide animation, and cancelable by Back or an outside touch.
 */
package com.q1.sdk.common.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.core.R;

public abstract class BasePopupBottomDialog<T extends BasePresenter> extends BaseMvpDialog<T> implements View.OnClickListener {

    public BasePopupBottomDialog(Context context) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme instead of
        // DialogTheme.
        super(context, 0);
    }

    @Override
    public void initDialog() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Window window = getWindow();

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(R.color.transparent);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        setContentView(getLayoutResId());
    }

    @Override
    public void show() {
        // Set on every show, before BaseMvpDialog.show runs.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        super.show();
    }
}
