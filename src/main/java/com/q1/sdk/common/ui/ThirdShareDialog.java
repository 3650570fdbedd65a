/*
 * A bottom-sheet share picker with four targets: WeChat friends, WeChat moments, QQ friends and QQ
 * zone. The dialog holds the share payload and the host activity and passes both to a ThirdShareP
 * presenter, which does the actual sharing. The presenter also posts an OtherShareInitBean on the
 * LiveDataBus, and the dialog uses it to set which target icons show and which colours their
 * labels take. Closing, from either the close icon or the background, goes through UIManager
 * rather than a direct dismiss, and each close is reported with a type that tells the two paths
 * apart.
 */
package com.q1.sdk.common.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.OtherShareInitBean;
import com.q1.sdk.common.persenter.ThirdShareP;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.ThirdShareInfo;

import java.util.HashMap;

/**
 * desc: 其他分享 底部bottom sheet
 */


public class ThirdShareDialog extends BaseMvpDialog implements View.OnClickListener {


    /**
     * Kept separately from the base dialog because every share call on the presenter takes the
     * activity as an argument.
     */
    private Activity mActivity;
    /**
     * The same payload is passed unchanged to the configuration request and to every share call.
     */
    private ThirdShareInfo mThirdShareInfo;
    private LinearLayout mLlWxFriends;
    private LinearLayout mLlWxCircle;
    private LinearLayout mLlQqFriends;
    private LinearLayout mLlQqZone;
    private TextView mTvWxFriends;
    private TextView mTvWxCircle;
    private TextView mTvQqFriends;
    private TextView mTvQqZone;
    private ImageView mIvWxFriends;
    private ImageView mIvWxCircle;
    private ImageView mIvQqFriends;
    private ImageView mIvQqZone;

    public ThirdShareDialog(Activity activity, ThirdShareInfo thirdShareInfo) {
        super(activity);
        mActivity = activity;
        mThirdShareInfo = thirdShareInfo;
    }

    @Override
    public String getPageId() {
        return  "TS";
    }

    @Override
    public Q1Tag getTag() {
        return Q1Object.Q1ShareObject.getTag();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initDialog() {
        super.initDialog();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.getDecorView().setBackgroundResource(R.color.transparent);
        //从哪里弹出
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

    }

    @Override
    public void initView() {
        // The show event is reported before any view lookup, so it fires once each time the views
        // are built.
        Q1Logger.report(ReportConstants.SHOW_THIRD_SHARE_UI, null, getTag());
        mLlWxFriends = findViewById(R.id.ll_share_bc_ts02);
        mLlWxCircle = findViewById(R.id.ll_share_bc_ts03);
        mLlQqFriends = findViewById(R.id.ll_share_bc_ts04);
        mLlQqZone = findViewById(R.id.ll_share_bc_ts05);
        mTvWxFriends = findViewById(R.id.tv_wx_friend);
        mTvWxCircle = findViewById(R.id.tv_wx_zone);
        mTvQqFriends = findViewById(R.id.tv_qq_friend);
        mTvQqZone = findViewById(R.id.tv_qq_zone);
        mIvWxFriends = findViewById(R.id.iv_wx_friend);
        mIvWxCircle = findViewById(R.id.iv_wx_zone);
        mIvQqFriends = findViewById(R.id.iv_qq_friend);
        mIvQqZone = findViewById(R.id.iv_qq_zone);
        mLlWxFriends.setOnClickListener(this);
        mLlWxCircle.setOnClickListener(this);
        mLlQqFriends.setOnClickListener(this);
        mLlQqZone.setOnClickListener(this);
        findViewById(R.id.iv_share_bc_ts98).setOnClickListener(this);
        // A tap on the surrounding background closes the sheet and reports the close with type 2;
        // the close icon reports type 1.
        findViewById(R.id.rl_share_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissThirdShareDialog();
                trackTypeMap(ReportConstants.THIRD_SHARE_CLICK_CLOSE, 2);
            }
        });
        // Setting a listener, even an empty one, makes this view clickable, so it consumes its own
        // taps instead of letting an enclosing view handle them.
        findViewById(R.id.ly_share_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Wraps a single TYPE entry into a parameter map and reports it under this dialog's tag; for
     * example, a background tap sends {TYPE=2} with THIRD_SHARE_CLICK_CLOSE.
     */
    private void trackTypeMap(String action, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(ReportConstants.TYPE, type);
        Q1Logger.report(action, params, getTag());
    }

    @Override
    public void initData() {

        // The observer is registered before the configuration request below and is tied to this
        // dialog as lifecycle owner. Both WeChat labels share the WeChat install colour and both
        // QQ labels share the QQ one, while each icon's visibility is set on its own.
        LiveDataBus.get().with(CommonBusConstant.ThirdShare.initConfigView, OtherShareInitBean.class).observe(this, new Observer<OtherShareInitBean>() {
            @Override
            public void onChanged(OtherShareInitBean otherShareInitBean) {
                mIvWxFriends.setVisibility(otherShareInitBean.getWxFriendsVisibility());
                mIvWxCircle.setVisibility(otherShareInitBean.getWxZoneVisibility());
                mIvQqFriends.setVisibility(otherShareInitBean.getQqFriendsVisibility());
                mIvQqZone.setVisibility(otherShareInitBean.getQqZoneVisibility());

                mTvWxFriends.setTextColor(otherShareInitBean.getWxTextInstallColor());
                mTvWxCircle.setTextColor(otherShareInitBean.getWxTextInstallColor());
                mTvQqFriends.setTextColor(otherShareInitBean.getQqTextInstallColor());
                mTvQqZone.setTextColor(otherShareInitBean.getQqTextInstallColor());
            }
        });
        ((ThirdShareP) mPresenter).getConfigData(mThirdShareInfo);

    }

    @Override
    public void onClick(View v) {


        int id = v.getId();
        // Rapid repeat taps are dropped here before any share or close action runs. The sheet
        // stays open after a share tap.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }

        if (id == R.id.ll_share_bc_ts02) {
            ((ThirdShareP) mPresenter).doWxShareFriends(mActivity, mThirdShareInfo);
        } else if (id == R.id.ll_share_bc_ts03) {
            ((ThirdShareP) mPresenter).doWxShareZone(mActivity, mThirdShareInfo);
        } else if (id == R.id.ll_share_bc_ts04) {
            ((ThirdShareP) mPresenter).doQqShareFriends(mActivity, mThirdShareInfo);
        } else if (id == R.id.ll_share_bc_ts05) {
            ((ThirdShareP) mPresenter).doQqShareZone(mActivity, mThirdShareInfo);
        } else if (id == R.id.iv_share_bc_ts98) {
            trackTypeMap(ReportConstants.THIRD_SHARE_CLICK_CLOSE, 1);
            disMissThirdShareDialog();
        }

    }

    /**
     * Releases the window through UIManager using the ThirdShareDialog key, so the manager's own
     * record of this window is cleared as well.
     */
    private void disMissThirdShareDialog() {

        UIManager.getInstance().release(CommonUIWindow.ThirdShareDialog);
    }

    @Override
    public ThirdShareP initInject() {
        return new ThirdShareP();
    }
}
