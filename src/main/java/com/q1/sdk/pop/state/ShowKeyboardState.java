/*
 * Handles events while the keyboard state is last in the helper's set. Hiding the keyboard or user
 * center removes the matching entry, and showing the user center adds one on top. Pop view events
 * and a repeated keyboard show only log, since the helper hides the game pop while a keyboard
 * entry exists.
 */
package com.q1.sdk.pop.state;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ShowKeyboardState extends IPopViewState {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "PopViewState";
    private final PopViewStateHelper popViewStateHelper;

    public ShowKeyboardState(PopViewStateHelper popViewStateHelper) {
        this.popViewStateHelper = popViewStateHelper;
    }

    @Override
    public void hidePopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "键盘状态：不需要再次隐藏适龄");
    }

    @Override
    public void showPopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "键盘状态：不能展示适龄");
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With {noShow, keyboard}, this leaves {noShow}, and the helper's following refresh shows
        // the game pop again.
        popViewStateHelper.removePopViewState(StateEnum.KEYBOARD_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "键盘状态：隐藏键盘");
    }

    @Override
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "键盘状态：不需要再次展示键盘");
    }

    @Override
    public void hideUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes a user center entry that may sit below the keyboard. If none is present, the
        // remove is a no-op.
        popViewStateHelper.removePopViewState(StateEnum.USER_CENTER_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "键盘状态：隐藏用户中心");
    }

    @Override
    public void showUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Puts the user center above the keyboard, as in {noShow, keyboard, userCenter}, so later
        // events go to ShowUserCenterState.
        popViewStateHelper.addPopViewState(StateEnum.USER_CENTER_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "键盘状态：展示用户中心");
    }
}
