/*
 * Adds click tracking from outside the pages. On each resume, a global layout listener goes onto
 * the activity's decor view, and every layout pass walks the whole view tree. The walk reads each
 * view's current listener (by reflection where no public getter exists) and swaps it for a
 * wrapper. The instanceof checks against the wrapper types leave an already wrapped view as it is,
 * so repeated passes do not stack wrappers. LAYOUT_LISTENERS keeps the one listener per activity
 * between resume and stop, when it is removed.
 */
package com.q1.sdk.common.report.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click tracking without touching the pages: while an activity is in the foreground, every view
 * in its window (and in tracked dialogs) gets its listener wrapped by the matching Wrapper*
 * class, which reports the event to SdkBizDataApi before calling the original listener. Also
 * tells SdkBizDataApi when activities are resumed and stopped.
 */
public class SensorsDataPrivate {

    /**
     * Maps each resumed activity to its layout listener so the listener can be replaced or removed
     * later. Entries must be removed explicitly: each listener captures its activity, and a
     * WeakHashMap value that refers to its own key keeps that key reachable.
     */
    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> LAYOUT_LISTENERS = new WeakHashMap<>();

    /**
     * Call once per process. Each call registers another set of callbacks, so a second call would
     * report every resume and stop to SdkBizDataApi twice.
     */
    public static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                SdkBizDataApi.onActivityResumed(activity);
                final View rootView = activity.getWindow().getDecorView();
                // Fires on every layout pass of the window, not once, so views inflated or added
                // after the resume are wrapped too; each pass costs a full tree walk.
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        delegateViewsOnClickListener(activity, rootView);
                    }
                };
                // An activity can be resumed again after only a pause. put then returns the
                // earlier listener, and removing it keeps one listener per activity, so a pass
                // does not walk the tree twice.
                ViewTreeObserver.OnGlobalLayoutListener previous = LAYOUT_LISTENERS.put(activity, listener);
                if (previous != null) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(previous);
                }
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Tracking ends at onStop, not onPause, so a paused activity that is still visible
                // keeps wrapping new views.
                SdkBizDataApi.onActivityStopped(activity);
                ViewTreeObserver.OnGlobalLayoutListener listener = LAYOUT_LISTENERS.remove(activity);
                if (listener != null) {
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops any entry still present, so the map no longer holds the listener or the
                // activity it captures once the activity is gone.
                LAYOUT_LISTENERS.remove(activity);
            }
        });
    }

    /**
     * Wraps the listeners of view and all its descendants; views already wrapped are left alone.
     */
    public static void delegateViewsOnClickListener(Context context, View view) {
        if (view == null) {
            return;
        }
        // View has no public getter for its click listener, so it is read from the hidden
        // ListenerInfo. A null here means either no listener or a failed lookup, and in both cases
        // the click is left unwrapped.
        View.OnClickListener clickListener = (View.OnClickListener) listenerInfoField(view, "mOnClickListener");
        // Skipping an existing wrapper is what lets the layout pass run again and again; otherwise
        // each pass would wrap the wrapper, and one click would be reported once per pass.
        if (clickListener != null && !(clickListener instanceof WrapperOnClickListener)) {
            // setOnClickListener makes the view clickable; a view its page made unclickable stays so.
            boolean clickable = view.isClickable();
            view.setOnClickListener(new WrapperOnClickListener(clickListener));
            view.setClickable(clickable);
        }
        // These typed cases are exclusive: a view gets at most one of them, on top of the click
        // wrap above, and the ViewGroup descent below runs whichever case matched.
        if (view instanceof CompoundButton) {
            // The field is looked up on CompoundButton.class, the class that declares it, because
            // getDeclaredField does not search superclasses; a lookup on the view's own class,
            // such as CheckBox, would find nothing.
            Object listener = field(CompoundButton.class, view, "mOnCheckedChangeListener");
            if (listener != null && !(listener instanceof WrapperOnCheckedChangeListener)) {
                ((CompoundButton) view).setOnCheckedChangeListener(
                        new WrapperOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) listener));
            }
        } else if (view instanceof RadioGroup) {
            Object listener = field(RadioGroup.class, view, "mOnCheckedChangeListener");
            if (listener != null && !(listener instanceof WrapperRadioGroupOnCheckedChangeListener)) {
                ((RadioGroup) view).setOnCheckedChangeListener(
                        new WrapperRadioGroupOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) listener));
            }
        } else if (view instanceof RatingBar) {
            RatingBar.OnRatingBarChangeListener listener = ((RatingBar) view).getOnRatingBarChangeListener();
            if (listener != null && !(listener instanceof WrapperOnRatingBarChangeListener)) {
                ((RatingBar) view).setOnRatingBarChangeListener(new WrapperOnRatingBarChangeListener(listener));
            }
        } else if (view instanceof SeekBar) {
            Object listener = field(SeekBar.class, view, "mOnSeekBarChangeListener");
            if (listener != null && !(listener instanceof WrapperOnSeekBarChangeListener)) {
                ((SeekBar) view).setOnSeekBarChangeListener(
                        new WrapperOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) listener));
            }
        } else if (view instanceof AdapterView) {
            delegateAdapterView((AdapterView<?>) view);
        }
        // AdapterView is a ViewGroup, so the item views it holds right now are wrapped as well; a
        // recycled item view keeps its wrapper, and the instanceof checks keep it from being
        // wrapped twice.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                delegateViewsOnClickListener(context, group.getChildAt(i));
            }
        }
    }

    private static void delegateAdapterView(AdapterView<?> adapterView) {
        // For an ExpandableListView only the child and group listeners are wrapped; the return
        // skips the item click and item selection wraps below.
        if (adapterView instanceof ExpandableListView) {
            ExpandableListView listView = (ExpandableListView) adapterView;
            Object child = field(ExpandableListView.class, listView, "mOnChildClickListener");
            if (child != null && !(child instanceof WrapperOnChildClickListener)) {
                listView.setOnChildClickListener(new WrapperOnChildClickListener((ExpandableListView.OnChildClickListener) child));
            }
            Object group = field(ExpandableListView.class, listView, "mOnGroupClickListener");
            if (group != null && !(group instanceof WrapperOnGroupClickListener)) {
                listView.setOnGroupClickListener(new WrapperOnGroupClickListener((ExpandableListView.OnGroupClickListener) group));
            }
            return;
        }
        AdapterView.OnItemClickListener itemClick = adapterView.getOnItemClickListener();
        if (itemClick != null && !(itemClick instanceof WrapperAdapterViewOnItemClick)) {
            adapterView.setOnItemClickListener(new WrapperAdapterViewOnItemClick(itemClick));
        }
        AdapterView.OnItemSelectedListener itemSelected = adapterView.getOnItemSelectedListener();
        if (itemSelected != null && !(itemSelected instanceof WrapperAdapterViewOnItemSelectedListener)) {
            adapterView.setOnItemSelectedListener(new WrapperAdapterViewOnItemSelectedListener(itemSelected));
        }
    }

    /**
     * A listener kept in the view's (hidden) ListenerInfo.
     */
    private static Object listenerInfoField(View view, String name) {
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            if (listenerInfo == null) {
                return null;
            }
            Field field = listenerInfo.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(listenerInfo);
        } catch (Exception e) {
            // Any reflection failure, such as a platform blocking access to these hidden members,
            // yields null, which callers read as "no listener".
            return null;
        }
    }

    /**
     * owner must be the class that declares name; a missing field or blocked access gives null
     * rather than an exception.
     */
    private static Object field(Class<?> owner, Object target, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
