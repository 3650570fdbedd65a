/*
 * Singleton overlay that shows a stack of fragments above an activity's content, with a title bar
 * and back and close icons. showFragment must come first: it attaches the root view, puts in the
 * first fragment, binds the views and sizes the content area. nextFragment then pushes more pages
 * and back pops them. onClose removes all stacked fragments, detaches the root view and nulls the
 * views and the activity, so nextFragment and showTitleBar do nothing until showFragment runs
 * again. Showing hides the floating windows through UIManager, and closing shows them again.
 */
package com.q1.sdk.pop;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.DisplayUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;

import java.util.Stack;

public class SingleFragmentContainer implements View.OnClickListener, ISingletContainerListener {

    private static final String TAG = "SingleFragmentContainer";

    /**
     * 默认80%
     */
    public static final double DEFAULT_PERCENTAGE = 80;

    private Activity activity;
    /**
     * The bottom entry is the page from showFragment and the top is the visible one; back pops it
     * and onClose clears it.
     */
    private Stack<BaseFragment> mFragmentStack = new Stack<>();
    private View mRootView;
    private View ll_single_content;
    private ImageView mBackIv;
    private TextView mTitleView;
    private View view_show;
    private View mTitleRl;

    private SingleFragmentContainer() {

    }

    /**
     * The holder class builds the instance on first access, and class initialization guarantees a
     * single instance.
     */
    public static SingleFragmentContainer getInstance() {
        return SingletonInner.INSTANCE;
    }

    public static class SingletonInner {
        private final static SingleFragmentContainer INSTANCE = new SingleFragmentContainer();

        private SingletonInner() {
        }
    }

    /**
     * 全屏显示 fragment
     *
     * @param rate         页面比例
     */
    public void showFragment(Activity activity, BaseFragment baseFragment, double rate,
                             String title) {
        // Order matters: the root view must be attached before replaceFragment, because
        // fl_single_content lives inside it. initView must run before setPageProportion, which
        // uses the view fields that initView assigns.
        this.activity = activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        mRootView = layoutInflater.inflate(R.layout.single_fragment_layout, null, false);
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole content area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        activity.addContentView(mRootView, layoutParams);
        replaceFragment(activity, baseFragment);
        initView(title);
        setPageProportion(rate);

        // Registers this container as the listener, so other code can close it through the use
        // case.
        CacheFactory.obtainUseCase(EventServiceUserCase.class).setSingletContainerListener(this);
        //记录开启账号中心
        PopBizUtils.showUserCenterState();
        //关闭浮窗
        UIManager.getInstance().hideAll();
    }

    private void initView(String title) {
        ll_single_content = mRootView.findViewById(R.id.ll_single_content);
        mTitleRl = mRootView.findViewById(R.id.rl_title);
        mBackIv = mRootView.findViewById(R.id.iv_back);
        mTitleView = mRootView.findViewById(R.id.tv_title);
        ImageView closeIv = mRootView.findViewById(R.id.iv_close);
        view_show = mRootView.findViewById(R.id.view_show);

        mTitleView.setText(title);
        view_show.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    private void replaceFragment(Activity activity, BaseFragment baseFragment) {
        FragmentManager manager = activity.getFragmentManager();
        // replace clears whatever fragment sits in the frame, while the stack only grows here.
        manager.beginTransaction().replace(R.id.fl_single_content, baseFragment).commit();
        mFragmentStack.add(baseFragment);
    }

    /**
     * 控制显示页面比例，根据横竖屏
     *
     * @param percentage 页面百分比，取值 50~100，超出时使用默认值
     */
    private void setPageProportion(double percentage) {
        // Example: rate 120 falls back to 80 and becomes 0.8; rate 60 becomes 0.6.
        if (percentage < 50 || percentage > 100) {
            //容错处理
            percentage = DEFAULT_PERCENTAGE;
        }
        //归一处理
        percentage = percentage / 100;

        view_show.setVisibility(View.VISIBLE);
        // Screen size and orientation come from the ContextRepository activity, not from the
        // activity passed to showFragment.
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getActivity();

        int[] wAndH = DisplayUtil.getScreenWidthHeight(context);
        int viewWidth = wAndH[0];
        int viewHeight = wAndH[1];

        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) ll_single_content.getLayoutParams();

        int orientation = context.getResources().getConfiguration().orientation;
        // Portrait fills the width and scales the height; for example, a 2000 px tall screen at
        // 0.8 gives 1600. Landscape fills the height and scales the width.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = -1;//填满整行，
            layoutParams.height = (Double.valueOf((viewHeight * percentage))).intValue();
        } else {
            layoutParams.height = -1;//填满整行，
            layoutParams.width = (Double.valueOf((viewWidth * percentage))).intValue();
            // Only the landscape width is saved under q1_viewWidth; portrait leaves the stored
            // value unchanged.
            SpUtils.putInt("q1_viewWidth", layoutParams.width);
        }
        ll_single_content.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that AntiShakeUtils rejects for the 500 ms window are ignored before any
        // dispatch.
        if (AntiShakeUtils.isInvalidClick(v, 500L)) {
            return;
        }
        if (id == R.id.iv_back) {
            back();
        } else if (id == R.id.iv_close) {
            onClose();
        } else if (id == R.id.view_show) {
            // Tapping view_show closes the overlay just like the close icon.
            onClose();
        }
    }

    private void back() {
        Q1LogUtils.d(Q1Tag.Q1_RED_PACKET, "SingleFragmentContainer back");
        // Nothing to pop, so the overlay closes instead.
        if (mFragmentStack.size() == 0) {
            onClose();
            Q1LogUtils.e(Q1Tag.Q1_USER_CENTER, " back mFragmentStack size is 0");
            return;
        }

        // The popped page is removed from the fragment manager; if it was the last one, the whole
        // overlay closes.
        BaseFragment baseFragment = mFragmentStack.pop();
        if (baseFragment != null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.remove(baseFragment);
            transaction.commit();
        }

        if (mFragmentStack.size() == 0) {
            onClose();
        } else {
            // The title bar takes the text of the new top page's own title view, and keeps its old
            // text if that page has none.
            TextView titleView = mFragmentStack.peek().getTitleView();
            if (titleView != null) {
                mTitleView.setText(titleView.getText());
            }
        }
    }

    @Override
    public void onClose() {
        Q1LogUtils.d(Q1Tag.Q1_RED_PACKET, "SingleFragmentContainer onClose");
        // mRootView is null until showFragment runs, and again after a close.
        if (mRootView == null) {
            Q1LogUtils.w(Q1Tag.Q1_RED_PACKET,
                "SingleFragmentContainer SingleFragmentContainer 未初始化");
            return;
        }
        // All stacked fragments are removed in one transaction before the root view is detached.
        // The view fields and activity are then nulled, so a later showFragment starts fresh.
        if (activity != null && !mFragmentStack.isEmpty()) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            for (BaseFragment fragment : mFragmentStack) {
                transaction.remove(fragment);
            }
            transaction.commit();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        mFragmentStack.clear();
        mRootView = null;
        ll_single_content = null;
        mTitleRl = null;
        mBackIv = null;
        mTitleView = null;
        view_show = null;
        activity = null;
        //记录关闭事件
        PopBizUtils.hideUserCenterState();
        //开启浮窗
        UIManager.getInstance().showAll();
    }

    public void showTitleBar(boolean isShow) {
        // No-op before showFragment or after a close, when mTitleRl is null.
        if (mTitleRl != null) {
            mTitleRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void nextFragment(BaseFragment baseFragment, String title) {
        // activity is only set by showFragment and cleared by onClose; without it, this call is a
        // logged no-op.
        if (activity == null) {
            Q1LogUtils.w(Q1Tag.Q1_RED_PACKET,
                "SingleFragmentContainer SingleFragmentContainer 未初始化");
            return;
        }
        // add rather than replace keeps the earlier pages under the new one, so back can reveal
        // them by removing only the top.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(R.id.fl_single_content, baseFragment);
        transaction.commit();

        mFragmentStack.add(baseFragment);

        updateContainerView(title);

    }

    private void updateContainerView(CharSequence title) {

        // Relies on the views bound by initView; the back icon is made visible because the stack
        // now holds at least two pages.
        mTitleView.setText(title);
        mBackIv.setVisibility(View.VISIBLE);
    }
}
