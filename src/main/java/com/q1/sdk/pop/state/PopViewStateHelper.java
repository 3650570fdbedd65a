/*
 * Keeps an insertion-ordered set of pop states and forwards each show or hide event to the state
 * that was added last, which then decides whether to add or remove entries. The four state objects
 * are created once here, each with a back reference, and the set starts with only the no-show
 * state. After keyboard and user center events, refreshPopView hides the game pop while either of
 * those states is present, and otherwise shows it unless the age state is last. Pop view events
 * are forwarded without a refresh.
 */
package com.q1.sdk.pop.state;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PopViewStateHelper extends IPopViewState {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShowAgeState showAgeState;
    private final ShowKeyboardState showKeyboardState;
    private final ShowUserCenterState showUserCenterState;
    private final NoShowState noShowState;
    private static final String TAG = "PopViewState";
    /**
     * Acts as a stack whose last element is the current state. Re-adding an element that is
     * already present does not move it. noShowState is never removed, because parseStateEnum maps
     * no constant to it.
     */
    private final LinkedHashSet<IPopViewState> popViewState;

    public PopViewStateHelper() {
        this.showAgeState = new ShowAgeState(this);
        this.showKeyboardState = new ShowKeyboardState(this);
        this.showUserCenterState = new ShowUserCenterState(this);
        this.noShowState = new NoShowState(this);
        this.popViewState = new LinkedHashSet<>();
        popViewState.add(noShowState);
    }

    @Override
    public void hidePopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The pop view events are forwarded without calling refreshPopView, so an age entry added
        // or removed here only affects later refresh decisions.
        IPopViewState lastState = getLastState();
        if (lastState != null) {
            lastState.hidePopView();
        }
    }

    @Override
    public void showPopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IPopViewState lastState = getLastState();
        if (lastState != null) {
            lastState.showPopView();
        }
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IPopViewState lastState = getLastState();
        if (lastState != null) {
            lastState.hideKeyboard();
        }
        // Refresh runs after delegation so that it sees the set as the state just changed it. For
        // example, {noShow, keyboard} becomes {noShow}, noShow is last, and the game pop is shown
        // again.
        refreshPopView();
    }

    @Override
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IPopViewState lastState = getLastState();
        if (lastState != null) {
            lastState.showKeyboard();
        }
        refreshPopView();
    }

    @Override
    public void hideUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IPopViewState lastState = getLastState();
        if (lastState != null) {
            lastState.hideUserCenter();
        }
        refreshPopView();
    }

    @Override
    public void showUserCenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IPopViewState lastState = getLastState();
        if (lastState != null) {
            lastState.showUserCenter();
        }
        refreshPopView();
    }

    //最后一个View状态
    private IPopViewState getLastState() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3094, new Class[0], IPopViewState.class);
        if (patchResult.isSupported) {
            return (IPopViewState) patchResult.result;
        }
        // Copies the set into an array to reach its last inserted element. The null return for an
        // empty set cannot occur while noShowState stays in the set.
        int size = popViewState.size();
        IPopViewState[] array = popViewState.toArray(new IPopViewState[size]);
        if (array.length == 0) {
            return null;
        }
        return array[array.length - 1];
    }

    private boolean hasNonAgeState() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3090, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        boolean hasNonAgeState = false;
        Iterator<IPopViewState> iterator = popViewState.iterator();
        while (iterator.hasNext()) {
            IPopViewState nextState = iterator.next();
            // A keyboard or user center entry counts wherever it sits in the order. Only these two
            // states block the age view.
            if (showUserCenterState.equals(nextState) || showKeyboardState.equals(nextState)) {
                hasNonAgeState = true;
                break;
            }
        }
        return hasNonAgeState;
    }

    public void refreshPopView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Examples: {noShow, userCenter} hides the game pop. {noShow} shows it, because the last
        // state is noShow. {noShow, age} only logs, because the age state is already last.
        if (hasNonAgeState()) {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, TAG + "refreshPopView() PopViewState管理：隐藏适龄");
            PopBizUtils.hideGamePop();
        } else if (!showAgeState.equals(getLastState())) {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, TAG + "refreshPopView() PopViewState管理：展示适龄");
            PopBizUtils.showGamePop();
        } else {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, TAG + "refreshPopView() PopViewState管理：当前为适龄状态，不再展示适龄");
        }
    }

    public void addPopViewState(StateEnum stateEnum) {
        if (PatchProxy.proxy(new Object[]{stateEnum}, this, changeQuickRedirect, false, 3091, new Class[]{StateEnum.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null constant is logged and ignored instead of reaching the switch, which would throw
        // on a null enum.
        if (stateEnum == null) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "stateEnum 不能为空");
            return;
        }
        IPopViewState popViewState = parseStateEnum(stateEnum);
        if (popViewState != null) {
            this.popViewState.add(popViewState);
        }

    }

    public void removePopViewState(StateEnum stateEnum) {
        if (PatchProxy.proxy(new Object[]{stateEnum}, this, changeQuickRedirect, false, 3093, new Class[]{StateEnum.class}, Void.TYPE).isSupported) {
            return;
        }
        if (stateEnum == null) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "stateEnum 不能为空");
            return;
        }
        IPopViewState popViewState = parseStateEnum(stateEnum);
        if (popViewState != null) {
            this.popViewState.remove(popViewState);
        }

    }

    private IPopViewState parseStateEnum(StateEnum stateEnum) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{stateEnum}, this, changeQuickRedirect, false, 3092, new Class[]{StateEnum.class}, IPopViewState.class);
        if (patchResult.isSupported) {
            return (IPopViewState) patchResult.result;
        }
        switch (stateEnum) {
            case AGE_STATE:
                return showAgeState;
            case KEYBOARD_STATE:
                return showKeyboardState;
            case USER_CENTER_STATE:
                return showUserCenterState;
            default:
                // NO_VIEW_STATE lands here, so it maps to no state, and adding or removing it
                // changes nothing.
                Q1LogUtils.e(Q1Tag.Q1_OTHER, "stateEnum 不在预期范围");

        }
        return null;
    }

    /**
     * These getters expose the single instances kept here. They are the same objects compared with
     * equals in hasNonAgeState and refreshPopView.
     */
    public ShowAgeState getShowAgeState() {
        return showAgeState;
    }

    public ShowKeyboardState getShowKeyboardState() {
        return showKeyboardState;
    }

    public ShowUserCenterState getShowUserCenterState() {
        return showUserCenterState;
    }
}
