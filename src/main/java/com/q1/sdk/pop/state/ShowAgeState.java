/*
 * Handles events while the age view state is the last entry in the helper's set. Hiding the pop
 * view removes that entry. Showing the keyboard or user center swaps the age entry for the new
 * one. The remaining events change nothing and only log.
 */
package com.q1.sdk.pop.state;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ShowAgeState extends IPopViewState {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final String TAG = "PopViewState";
    private final PopViewStateHelper popViewStateHelper;

    public ShowAgeState(PopViewStateHelper popViewStateHelper) {
        this.popViewStateHelper = popViewStateHelper;
    }

    @Override
    public void hidePopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With {noShow, age}, this leaves {noShow}, so a later refreshPopView with no keyboard or
        // user center entry would call showGamePop.
        popViewStateHelper.removePopViewState(StateEnum.AGE_STATE);
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "适龄状态：隐藏适龄，并将状态修改为");
    }

    @Override
    public void showPopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "适龄状态：不需要再次展示");
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "适龄状态：不需要隐藏键盘");
    }

    @Override
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3097, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //需要提高键盘状态权重
        popViewStateHelper.removePopViewState(StateEnum.AGE_STATE);
        // Removing the age entry first means it is dropped rather than left under the new entry.
        // {noShow, age} becomes {noShow, keyboard}, so the keyboard is last and the helper's
        // refresh hides the game pop.
        popViewStateHelper.addPopViewState(StateEnum.KEYBOARD_STATE);

        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "适龄状态：展示键盘");
    }

    @Override
    public void hideUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "适龄状态：不需要隐藏用户中心");
    }

    @Override
    public void showUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3099, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //需要提高用户中心状态权重
        popViewStateHelper.removePopViewState(StateEnum.AGE_STATE);
        // The same swap for the user center: {noShow, age} becomes {noShow, userCenter}.
        popViewStateHelper.addPopViewState(StateEnum.USER_CENTER_STATE);

        Q1LogUtils.d(Q1Tag.Q1_OTHER, TAG + "适龄状态：展示用户中心");

    }
}
