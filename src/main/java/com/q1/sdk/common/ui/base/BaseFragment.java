/*
 * Base for pages hosted inside one shared container frame. Each fragment inflates its layout,
 * binds the optional title bar views found by name, and then calls the subclass init. It is its
 * own LifecycleOwner: a LifecycleRegistry moves from CREATED in onCreate through STARTED,
 * ON_RESUME and ON_STOP to DESTROYED when the view is torn down. Forward navigation goes through
 * nextFragment, which hides this page and adds the next one on the back stack. back(), reached
 * from the back arrow or the hardware key, pops that stack, or at its root posts to the
 * closeUserCenter bus key, which the close icon also uses.
 */
package com.q1.sdk.common.ui.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.utils.ResUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class BaseFragment extends Fragment implements LifecycleOwner {

    public static String TAG = "BaseFragment";
    // Hotfix slot: a loaded patch may take over the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    public View mRootView;
    /**
     * Created in onCreate before super.onCreate, so getLifecycle() returns null until then.
     */
    private LifecycleRegistry mLifecycleRegistry;
    private RelativeLayout mTitleRl;
    private ImageView mBackIv;
    private TextView mTitleView;
    private View mCloseIv;
    /**
     * -1 means no page number; nextFragment forwards the value only when it is zero or more.
     */
    private int pageIndex = -1;

    public abstract int getLayoutResId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1390, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Built before super.onCreate, so getLifecycle() already returns the registry during that
        // call.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1395, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // Each title view is optional: if no view is found by that name the field stays null, and
        // the null checks below skip its wiring.
        mTitleRl = mRootView.findViewById(ResUtils.getId("rl_title"));
        mBackIv = mRootView.findViewById(ResUtils.getId("iv_back"));
        mTitleView = mRootView.findViewById(ResUtils.getId("tv_title"));
        mCloseIv = mRootView.findViewById(ResUtils.getId("iv_close"));
        if(mBackIv != null) {
            mBackIv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1408, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    back();
                }
            });
        }
        if(mCloseIv != null) {
            mCloseIv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1409, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // Posts true on the closeUserCenter key; back() at the root posts null on the
                    // same key, so an observer receives both values.
                    LiveDataBus.get().with(BusForeverConstant.User.closeUserCenter).setValue(true);
                }
            });
        }
        // init runs after the title views are bound, so subclasses can change their text and
        // visibility there.
        init(savedInstanceState);
        return mRootView;
    }

    public int getId(String idName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idName}, this, changeQuickRedirect, false, 1394, new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return ResUtils.getId(idName);
    }

    public void setOnClickListener(String name, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{name, onClickListener}, this, changeQuickRedirect, false, 1393, new Class[]{String.class, View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        View view = findViewById(getId(name));
        // No null check: the name must resolve to a view inside mRootView.
        view.setOnClickListener(onClickListener);
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{id, onClickListener}, this, changeQuickRedirect, false, 1392, new Class[]{int.class, View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        View view = findViewById(id);
        view.setOnClickListener(onClickListener);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1401, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
        // The lifecycle reaches DESTROYED with the view rather than in onDestroy, and LiveData
        // observers bound to this owner are removed at that point.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public <T extends View> T findViewById(int viewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewId}, this, changeQuickRedirect, false, 1400, new Class[]{int.class}, View.class);
        if (patchResult.isSupported) {
            return (T) patchResult.result;
        }
        return mRootView.findViewById(viewId);
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1391, new Class[0], void.class).isSupported) {
            return;
        }
        // STARTED is set before super.onStart, while ON_RESUME is handled after super.onResume, so
        // observers see STARTED and then RESUMED in that order.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        super.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1397, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        // Re-registers the back-key listener on every resume, since the root view must regain
        // focus to receive key events.
        setOnKeyListener(getView());
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1398, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1399, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding does not pause a fragment, so when popBackStack reveals a page that nextFragment
        // hid, onResume does not run again; this call gives the revealed view its focus and key
        // listener back.
        setOnKeyListener(getView());
    }

    private void setOnKeyListener(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1396, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        if (view != null) {
            // The root must be focusable in touch mode and focused to get key events at all; each
            // call replaces the view's listener rather than adding another.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 1410, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                    if (patchResult.isSupported) {
                        return (Boolean) patchResult.result;
                    }
                    // Back is handled on key-up and consumed; all other key events pass through.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        back();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void back() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1403, new Class[0], void.class).isSupported) {
            return;
        }
        // With one entry or none left, popping would leave no page, so the user center is closed
        // instead. Example: at count 3, back pops to 2, then to 1, and at 1 it posts the close
        // signal instead of popping.
        if(getFragmentManager().getBackStackEntryCount() <= 1) {
            LiveDataBus.get().with(BusForeverConstant.User.closeUserCenter).setValue(null);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void nextFragment(BaseFragment baseFragment) {
        if (PatchProxy.proxy(new Object[]{baseFragment}, this, changeQuickRedirect, false, 1402, new Class[]{BaseFragment.class}, void.class).isSupported) {
            return;
        }
        // Forwards this page's index as the "page" argument. For example, pageIndex 2 gives the
        // next fragment page=2, while the default -1 adds nothing. An existing argument bundle is
        // reused, so its other keys survive.
        if(pageIndex >= 0) {
            Bundle arguments = baseFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                arguments.putInt("page", getPageIndex());
                baseFragment.setArguments(arguments);
            } else {
                arguments.putInt("page", getPageIndex());
                baseFragment.setArguments(arguments);
            }
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // This page is hidden, not removed, so its view and state stay alive beneath the new one;
        // addToBackStack lets popBackStack undo both the hide and the add.
        beginTransaction.hide(this);
        // The container is looked up by name, so the hosting layout must provide a view with that
        // id.
        beginTransaction.add(ResUtils.getId("single_frame_layout"), baseFragment);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }


    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1404, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Null or empty titles are ignored and leave the current text unchanged.
        if(mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

    private void shouldShowView(View view, boolean should) {
        if (PatchProxy.proxy(new Object[]{view, Byte.valueOf(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1407, new Class[]{View.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if(view == null) {
            return;
        }
        if(should) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void shouldShowBack(boolean should) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1405, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        shouldShowView(mBackIv, should);
    }

    public void shouldShowClose(boolean should) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1406, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        shouldShowView(mCloseIv, should);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public RelativeLayout getTitleRl() {
        return mTitleRl;
    }

    public ImageView getBackIv() {
        return mBackIv;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public View getCloseIv() {
        return mCloseIv;
    }
}
