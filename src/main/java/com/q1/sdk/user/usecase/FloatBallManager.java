/*
 * Manages a lazily created FloatBallHost and decides when the floating ball is shown, tucked
 * against the edge or hidden. show() creates the host on the cached activity, attaches the click
 * listener and calls reset(). reset() posts the actual show only when the current user has no
 * hidden flag, a user-centre or red-packet service is ready, and the ball is enabled. Hidden flags
 * are kept per cached user id, so switching users changes what isHidden() returns. Every method
 * that touches the host returns early until show() has created it.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.login.thirdparty.FloatBallControl;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.floatview.FloatBallHost;
import com.q1.sdk.user.ui.fragment.UserCenterFloatManager;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import java.util.HashMap;

/**
 * 浮点球管理
 */
public class FloatBallManager implements IUseCase, FloatBallControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "FloatBallManger";
    /**
     * 底层浮点逻辑，和状态
     */
    private FloatBallHost floatBall;
    /**
     * 按用户记录的隐藏状态
     */
    private HashMap<String, Boolean> hiddenStates = new HashMap<>();
    /**
     * 是否允许显示浮点球
     */
    private boolean floatBallEnabled = true;

    public FloatBallManager() {
    }

    /**
     * 当前用户的浮点球是否被隐藏
     *
     * @return
     */
    private boolean isHidden() {

        // Looks up the flag by the cached user id; a user that was never passed to setHidden
        // counts as not hidden.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2515, new Class[]{}, Boolean.TYPE);
        boolean defHidden = false;
        if (result.isSupported) {
            return (boolean) result.result;
        }

        String uid = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
        return hiddenStates.containsKey(uid) ? hiddenStates.get(uid) : defHidden;
    }

    private void setupClickListener() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2516, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (floatBall == null) {
            return;
        }
        // Registered again on every show(), and each call replaces the listener the host held
        // before.
        floatBall.setOnFloatBallClickListener(new FloatBallHost.OnFloatBallClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFloatBallClick() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2518, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }

                // Without a cached activity the click does nothing, so the user centre cannot open
                // and the ball stays visible.
                Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
                if (activity == null) {
                    Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "onFloatBallClick activity is null");
                    return;
                }
                // A click opens the user center and removes the ball until setFloatBallVisible() or reset()
                // brings it back.
                UserCenterFloatManager.getInstance().show(activity);
                floatBall.setFloatBallGone();
                // PopBizUtils is then told that the user centre is showing.
                PopBizUtils.showUserCenterState();
            }
        });
    }

    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2503, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (floatBall == null) {
            return;
        }
        // Does nothing when show() never created the host.
        floatBall.destroy();
    }

    /*浮点球的控制接口**************************************************************************************************************************************/
    @Override
    public void setStyle(float dx, float dy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dx, dy}, this, changeQuickRedirect, false, 2514, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        if (floatBall == null) {
            return;
        }
        // The offsets are passed straight to the host, which applies them.
        floatBall.setStyle(dx, dy);
    }

    @Override
    public void setIcon(int visibility) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 2511, new Class[]{Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        if (floatBall == null) {
            return;
        }
        floatBall.setIcon(visibility);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 2502, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.d(TAG, "onConfigurationChanged ");
        if (floatBall == null) {
            return;
        }
        floatBall.updateConfiguration(newConfig);
    }

    @Override
    public void setIconUrl(String pop) {
        if (PatchProxy.proxy(new Object[]{pop}, this, changeQuickRedirect, false, 2512, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (floatBall == null) {
            return;
        }
        // A null or empty URL is ignored, so the current icon stays.
        if (TextUtils.isEmpty(pop)) {
            return;
        }
        floatBall.setIconUrl(pop);
    }

    /**
     * 记录当前用户的浮点球隐藏状态
     *
     * @param enabled 为 true 时隐藏浮点球
     */
    @Override
    public void setHidden(boolean enabled) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{(byte) (enabled ? 1 : 0)}, this, changeQuickRedirect, false, 2513, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        Log.d(TAG, "updateFloatBallStatue " + enabled);
        String uid = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
        // Keyed by the cached user id, and repeated calls overwrite the value. It changes nothing
        // on screen by itself; it only takes effect when reset() or hide() next calls isHidden().
        hiddenStates.put(uid, enabled);
    }

    @Override

    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2504, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        if (floatBall == null) {
            // Built once, on the activity cached at the first show(); later calls reuse it even if
            // the cached activity has changed since.
            floatBall = new FloatBallHost(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
        }
        setupClickListener();
        // reset() applies the hidden, service and enabled checks, so show() does not always make
        // the ball appear.
        reset();
    }

    @Override
    public void setBallEnabled(boolean enabled) {
        // Only stores the flag, without a PatchProxy check; it takes effect at the next reset().
        floatBallEnabled = enabled;
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2505, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "ball hide ");
        if (floatBall == null) {
            return;
        }
        // The host may have no ball view yet, and then there is nothing to tuck.
        if (floatBall.ballView == null) {
            return;
        }
        // The ball is tucked against the edge only when the current user has no hidden flag set.
        if (!isHidden()) {
            floatBall.ballView.scheduleHide();
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2506, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (floatBall == null) {
            return;
        }
        // For a user marked hidden, reset makes no change at all: it neither shows nor hides the
        // ball.
        if (isHidden()) {
            return;
        }

        // When no service is active or the ball is disabled, reset hides it through hideFloatBall().
        if (!canShowBall() || !floatBallEnabled) {
            hideFloatBall();
            return;
        }

        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        if (activity == null) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "reset activity is null");
            return;
        }
        // The show is queued on the decor view's message queue, so it runs on the UI thread rather
        // than inline in reset().
        activity.getWindow().getDecorView().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2517, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                floatBall.showFloatBall();
                Log.d(TAG, "showFloatBall ");
            }
        });
    }

    /**
     * 是否有服务需要显示浮点球
     *
     * @return boolean
     */
    public boolean canShowBall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2507, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // The ball is wanted while either the user-centre service or the red-packet service is active.
        return ServiceFactory.getUserCenterService().isReady() || ServiceFactory.getRedPacketService().isReady();
    }

    @Override
    public void hideFloatBall() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2508, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (floatBall == null) {
            return;
        }
        Log.d(TAG, "hideFloatBall ");
        floatBall.hideFloatBall();
    }

    @Override
    public void setFloatBallGone() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2509, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (floatBall == null) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "FloatBallMangersetFloatBallGone, mFloatballManager is null");
            return;
        }
        Log.d(TAG, "setFloatBallGone ");
        // The click listener calls the host's setFloatBallGone directly; this method is the
        // control-interface route to the same host call.
        floatBall.setFloatBallGone();
    }

    @Override
    public void setFloatBallVisible() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2510, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (floatBall == null) {
            return;
        }
        Log.d(TAG, "setFloatBallVisible ");
        // Only forwards to the host; it does not check the hidden flag, the services or
        // floatBallEnabled the way reset() does.
        floatBall.setFloatBallVisible();
    }
}
