/*
 * Handles events while the user center state is last in the helper's set. Keyboard events add or
 * remove the keyboard entry, and hiding the user center removes its own entry. Pop view events and
 * a repeated user center show only log, because the game pop is kept hidden while this entry
 * exists.
 */
package com.q1.sdk.pop.state;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ShowUserCenterState extends IPopViewState {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "PopViewState";

    private final PopViewStateHelper popViewStateHelper;

    public ShowUserCenterState(PopViewStateHelper popViewStateHelper) {
        this.popViewStateHelper = popViewStateHelper;
    }

    @Override
    public void hidePopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "用户中心状态：不需要隐藏适龄");
    }

    @Override
    public void showPopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "用户中心状态：不能展示适龄");
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes a keyboard entry left below, so {noShow, keyboard, userCenter} becomes {noShow,
        // userCenter}, and the game pop stays hidden.
        popViewStateHelper.removePopViewState(StateEnum.KEYBOARD_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "用户中心状态：隐藏键盘");
    }

    @Override
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If a keyboard entry already sits below, the set keeps its order and the user center
        // stays last.
        popViewStateHelper.addPopViewState(StateEnum.KEYBOARD_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "用户中心状态：展示键盘");

    }

    @Override
    public void hideUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After removal, a lower keyboard entry becomes last and keeps the game pop hidden. With
        // none left, the next refresh shows the game pop.
        popViewStateHelper.removePopViewState(StateEnum.USER_CENTER_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "用户中心状态：隐藏用户中心");
    }

    @Override
    public void showUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "用户中心状态：不需要展示用户中心");
    }
}
