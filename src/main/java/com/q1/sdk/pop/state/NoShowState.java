/*
 * Handles events when no keyboard, user center or age view is recorded. The helper starts in this
 * state and keeps it at the bottom of its set. Show events add the matching state to the helper's
 * set so that it becomes the last one. Hide events have nothing to undo and only log.
 */
package com.q1.sdk.pop.state;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class NoShowState extends IPopViewState {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "PopViewState";

    /**
     * The helper that created this state, passing itself in. Changes made here are therefore seen
     * by that helper's next getLastState.
     */
    private final PopViewStateHelper popViewStateHelper;

    public NoShowState(PopViewStateHelper popViewStateHelper) {
        this.popViewStateHelper = popViewStateHelper;
    }

    @Override
    public void hidePopView() {
        // When PatchProxy reports the call as supported, the method returns without running its
        // body. Every method in this class starts with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "未展示View状态：不需要隐藏适龄");
    }

    @Override
    public void showPopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Appends the age state. If it is already present, the set keeps its old position.
        popViewStateHelper.addPopViewState(StateEnum.AGE_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "未展示View状态：展示适龄");
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "未展示View状态：不用隐藏键盘");
    }

    @Override
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        popViewStateHelper.addPopViewState(StateEnum.KEYBOARD_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "未展示View状态：展示键盘");
    }

    @Override
    public void hideUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "未展示View状态：不用隐藏用户中心");
    }

    @Override
    public void showUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        popViewStateHelper.addPopViewState(StateEnum.USER_CENTER_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "未展示View状态：展示用户中心");
    }
}
