/*
 * Pages fragments for a ViewPager. Each page's fragment is created on demand, and when a page is
 * destroyed only its saved instance state is kept so the page can be rebuilt later.
 * instantiateItem, destroyItem and setPrimaryItem queue their work on one shared transaction,
 * which is opened lazily and then committed and cleared in finishUpdate, so the pager must call
 * them between startUpdate and finishUpdate. Two lists indexed by page position hold the state:
 * live fragments and saved states, each padded with nulls as needed. saveState and restoreState
 * carry both lists through a Bundle.
 */
package com.q1.sdk.user.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.utils.ParseUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Subclasses supply only getItem; this class handles creating, removing, focusing and persisting
 * each page.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    /**
     * Checked at the start of each method; when the proxy reports the call as supported, its
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The code compares mBehavior against the literals 0 and 1 rather than these constants, so
     * their values must stay in step with those checks.
     */
    @Deprecated
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;
    private static final String TAG = "FragmentStatePagerAdapt";
    private static final boolean DEBUG = false;
    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by the calls of one update; null until one of them needs it and
     * again after finishUpdate commits it.
     */
    private FragmentTransaction mCurTransaction = null;
    private final int mBehavior;
    /**
     * Saved state per position, filled by destroyItem; a null slot means nothing was saved or the
     * fragment was not added.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList();
    /**
     * Live fragment per position; null slots are pages that are currently destroyed or were never
     * created.
     */
    private ArrayList<Fragment> mFragments = new ArrayList();
    /**
     * Cleared when its fragment is destroyed, so setPrimaryItem treats the next fragment it
     * receives as a change.
     */
    private Fragment mCurrentPrimaryItem = null;

    @Deprecated
    public FragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        // Defaults to behavior 0, the user-visible-hint mode.
        this(fm, 0);
    }

    public FragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        this.mFragmentManager = fm;
        this.mBehavior = behavior;
    }

    @NonNull
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container},this,changeQuickRedirect,false,1452,new Class[]{ViewGroup.class},Void.TYPE).isSupported) return;
        // -1 is View.NO_ID; every add targets the container id, so a pager without an id is
        // reported to the exception manager, and execution still continues.
        if (container.getId() == -1) {
            Q1SDKExceptionManager.getInstance().onException("ViewPager with adapter " + this + " requires a view id", Q1Tag.Q1_OTHER);
        }

    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1453, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        } else {
            // An existing fragment at this position is returned as is and nothing is queued.
            if (this.mFragments.size() > position) {
                Fragment f = this.mFragments.get(position);
                if (f != null) {
                    return f;
                }
            }

            Fragment fragment;
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }

            fragment = this.getItem(position);
            // State saved by an earlier destroyItem at the same position is applied before the new
            // fragment is added.
            if (this.mSavedState.size() > position) {
                Fragment.SavedState fss = this.mSavedState.get(position);
                if (fss != null) {
                    fragment.setInitialSavedState(fss);
                }
            }

            // Pads with nulls so set() can address the position: with 1 entry and position 3,
            // three nulls are appended to reach size 4.
            while(this.mFragments.size() <= position) {
                this.mFragments.add(null);
            }

            // New pages start hidden; setPrimaryItem later turns menu visibility on for the
            // current page, and in behavior 0 also its user-visible hint.
            fragment.setMenuVisibility(false);
            if (this.mBehavior == 0) {
                fragment.setUserVisibleHint(false);
            }

            this.mFragments.set(position, fragment);
            // Only queued here; the fragment is attached when finishUpdate commits.
            this.mCurTransaction.add(container.getId(), fragment);

            return fragment;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object},this,changeQuickRedirect,false,1454,new Class[]{ViewGroup.class,Integer.TYPE,Object.class},Void.TYPE).isSupported) return;
        Fragment fragment = (Fragment)object;
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }

        // Padded the same way as in instantiateItem so state can be stored at any position.
        while(this.mSavedState.size() <= position) {
            this.mSavedState.add(null);
        }

        // A fragment that was never added has no state to save, so a null slot is stored and a
        // later instantiateItem starts it fresh.
        this.mSavedState.set(position, fragment.isAdded() ? this.mFragmentManager.saveFragmentInstanceState(fragment) : null);
        // set does not grow the list, so this relies on the position having been instantiated
        // earlier.
        this.mFragments.set(position, null);
        this.mCurTransaction.remove(fragment);
        if (fragment == this.mCurrentPrimaryItem) {
            this.mCurrentPrimaryItem = null;
        }

    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object},this,changeQuickRedirect,false,1455,new Class[]{ViewGroup.class,Integer.TYPE,Object.class},Void.TYPE).isSupported) return;
        Fragment fragment = (Fragment)object;
        // Repeated calls with the same fragment change nothing.
        if (fragment != this.mCurrentPrimaryItem) {
            if (this.mCurrentPrimaryItem != null) {
                this.mCurrentPrimaryItem.setMenuVisibility(false);
                // Under behavior 1 the hint is left alone and only a transaction is opened, which
                // finishUpdate then commits; any other behavior clears the old page's hint.
                if (this.mBehavior == 1) {
                    if (this.mCurTransaction == null) {
                        this.mCurTransaction = this.mFragmentManager.beginTransaction();
                    }
                } else {
                    this.mCurrentPrimaryItem.setUserVisibleHint(false);
                }
            }

            fragment.setMenuVisibility(true);
            if (this.mBehavior == 1) {
                if (this.mCurTransaction == null) {
                    this.mCurTransaction = this.mFragmentManager.beginTransaction();
                }
            } else {
                fragment.setUserVisibleHint(true);
            }

            this.mCurrentPrimaryItem = fragment;
        }

    }

    @Override
    @RequiresApi(
            api = 24
    )
    public void finishUpdate(@NonNull ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container},this,changeQuickRedirect,false,1456,new Class[]{ViewGroup.class},Void.TYPE).isSupported) return;
        // Commits synchronously without saved-state checks, then drops the transaction so the next
        // update opens a fresh one.
        if (this.mCurTransaction != null) {
            this.mCurTransaction.commitNowAllowingStateLoss();
            this.mCurTransaction = null;
        }

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, object}, this, changeQuickRedirect, false, 1457, new Class[]{View.class, Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // A page owns a view only if that view is its fragment's root view.
            return ((Fragment) object).getView() == view;
        }
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1458, new Class[0], Parcelable.class);
        if (result.isSupported) {
            return (Parcelable) result.result;
        } else {
            Bundle state = null;
            int i;
            // The Bundle holds a states array plus one entry per added fragment under f and its
            // index; added fragments at 0 and 2 give keys f0 and f2. Null is returned when neither
            // list has anything to store.
            if (this.mSavedState.size() > 0) {
                state = new Bundle();
                Fragment.SavedState[] fss = new Fragment.SavedState[this.mSavedState.size()];
                this.mSavedState.toArray(fss);
                state.putParcelableArray("states", fss);
            }

            for (i = 0; i < this.mFragments.size(); ++i) {
                Fragment f = this.mFragments.get(i);
                if (f != null && f.isAdded()) {
                    if (state == null) {
                        state = new Bundle();
                    }

                    String key = "f" + i;
                    this.mFragmentManager.putFragment(state, key, f);
                }
            }

            return state;
        }
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        if (PatchProxy.proxy(new Object[]{state, loader},this,changeQuickRedirect,false,1459,new Class[]{Parcelable.class,ClassLoader.class},Void.TYPE).isSupported) return;
        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from scratch; the fragment list is refilled only from the f
            // keys below.
            this.mSavedState.clear();
            this.mFragments.clear();
            int i;
            if (fss != null) {
                for(i = 0; i < fss.length; ++i) {
                    // Null entries in the array stay as null slots, keeping positions aligned.
                    this.mSavedState.add((Fragment.SavedState)fss[i]);
                }
            }

            Iterator keyIterator = bundle.keySet().iterator();

            while(true) {
                while(true) {
                    String key;
                    // Skip keys that are not fragment entries ("f" + index)
                    do {
                        if (!keyIterator.hasNext()) {
                            // The method ends only when the keys run out.
                            return;
                        }

                        key = (String)keyIterator.next();
                    } while(!key.startsWith("f"));

                    // The states key does not start with f, so only fragment entries get here; the
                    // text after f is parsed as the position with 0 as the fallback, so f2
                    // restores to index 2.
                    i = ParseUtils.stringToInt(key.substring(1), 0);
                    Fragment f = this.mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while(this.mFragments.size() <= i) {
                            this.mFragments.add(null);
                        }

                        // Restored fragments start with their menu hidden until setPrimaryItem
                        // picks the current page.
                        f.setMenuVisibility(false);
                        this.mFragments.set(i, f);
                    } else {
                        // A key with no matching fragment is logged and skipped, leaving its slot
                        // null.
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }

    }

    /**
     * Retained only in source, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {
    }
}
