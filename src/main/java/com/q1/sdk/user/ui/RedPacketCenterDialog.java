/*
 * Builds a non-cancelable red packet popup over the current activity, with a close icon and a
 * tappable image that opens the user center. The constructor sets up the window before it looks up
 * views, so initWindow must run first. Showing the dialog turns the game red flag on in the red
 * packet service, and either click handler dismisses the dialog and turns that flag off again.
 */
package com.q1.sdk.user.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.lib.glide.Glide;
import com.q1.common.lib.glide.request.RequestOptions;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.user.R;
import com.q1.sdk.user.repository.RedRepository;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.service.ServiceFactory;

/**
 * 红包中心弹框
 */

public class RedPacketCenterDialog extends Dialog {
    /**
     * The string argument is used only as the title text; when it is null or empty the layout's
     * own title stays.
     */
    public RedPacketCenterDialog(String url) {
        super(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
        // initWindow ends with setContentView, so moving this call below the findViewById lines
        // would leave those fields null.
        initWindow();
        titleView = (TextView) findViewById(R.id.tv_title);
        closeView = (ImageView) findViewById(R.id.iv_close);
        receiveView = (ImageView) findViewById(R.id.iv_receive);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ServiceFactory.getRedPacketService().setGameRedEnabled(false);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            titleView.setText(url);
        }
        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CacheFactory.obtainUseCase(LoginFlow.class).showUserCenter();
                ServiceFactory.getRedPacketService().setGameRedEnabled(false);
            }
        });
        // When the banner URL is empty nothing is loaded and the image keeps its layout drawable;
        // otherwise Glide shows the bundled icon while loading, on error and for a null model.
        String url1 = CacheFactory.obtainRepository(RedRepository.class).getIconBanner();
        if (!TextUtils.isEmpty(url1)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.red_center_icon)
                    .error(R.mipmap.red_center_icon)
                    .fallback(R.mipmap.red_center_icon);
            Glide.with(getContext()).load(url1).apply(options).into(receiveView);
        }
    }

    private TextView titleView;
    private ImageView closeView;
    private ImageView receiveView;

    public void initWindow() {
        // Window features must be requested before content is set, which is why this comes first
        // and setContentView comes last.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 隐藏自的动窗口标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); // 开启硬件加速
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        decorView.setBackgroundResource(R.color.transparent);

        window.setGravity(Gravity.CENTER);

        // With both flags false, the back key and outside touches do nothing, so the two click
        // handlers are the only paths that clear the flag set in show.
        setCancelable(false); // 非可以通过返回键dismiss
        setCanceledOnTouchOutside(false); // 不可通过触摸外部取消
        setContentView(getLayoutResId());
    }


    public int getLayoutResId() {
        return R.layout.q1_user_dialog_redpack_center;
    }

    @Override
    public void show() {
        super.show();
        ServiceFactory.getRedPacketService().setGameRedEnabled(true);
    }
}
