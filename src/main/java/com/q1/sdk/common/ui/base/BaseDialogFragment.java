/*
 * Base for frameless dialog fragments. onCreate sets the no-frame style with the user-center
 * theme, and onCreateView inflates the subclass layout into mRootView and then calls init with the
 * saved state. The view lookup helper searches that root, so it works only from init onward.
 */
package com.q1.sdk.common.ui.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * FileName: BaseDialogFragment
 *
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public static String TAG = "BaseDialogFragment";
    // Hotfix slot: a loaded patch may take over the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreateView; before that it is null and findViewById would throw.
     */
    public View mRootView;

    public abstract int getLayoutResId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1386, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1387, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // init runs after mRootView is assigned but before the view is returned to the framework,
        // so its views exist but are not yet attached.
        init(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1389, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    public <T extends View> T findViewById(int viewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 1388, new Class[]{int.class}, View.class);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        return mRootView.findViewById(viewId);
    }
}
