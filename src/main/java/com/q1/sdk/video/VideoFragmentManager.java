/*
 * Keeps one shared instance that places a video fragment over an activity's content area and later
 * removes it. show records the activity, builds a new VideoFragment and commits a fade-animated
 * transaction into android.R.id.content; close uses that same activity's fragment manager to
 * remove the fragment, then clears it and releases Jzvd players. close only works after show has
 * set both fields, and otherwise just logs a warning. Each method first asks PatchProxy and skips
 * its own body when the result reports supported.
 */
package com.q1.sdk.video;

import android.app.Activity;
import android.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class VideoFragmentManager {
    // Hot-fix hook: when set, calls may be redirected to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by instance() and kept for the life of the class.
     */
    private static VideoFragmentManager sInstance;
    /**
     * Set by show and cleared by close, so a second close in a row logs "fragment is null" and
     * does nothing.
     */
    private VideoFragment fragment;
    /**
     * Kept after close, so a later close still reaches this activity's fragment manager.
     */
    private Activity activity;


    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3371, new Class[0], Q1Tag.class);
        return result.isSupported ? (Q1Tag) result.result : Q1Object.Q1LoginObject.getTag();
    }

    public static VideoFragmentManager instance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3369, new Class[0], VideoFragmentManager.class);
        if (result.isSupported) {
            return (VideoFragmentManager) result.result;
        } else {
            // Double-checked locking: the outer test avoids taking the lock once the instance
            // exists, and the inner test stops two threads that both saw null from each creating
            // one.
            if (sInstance == null) {
                synchronized (VideoFragmentManager.class) {
                    if (sInstance == null) {
                        sInstance = new VideoFragmentManager();
                    }
                }
            }

            return sInstance;
        }
    }

    public VideoFragmentManager() {
    }

    public void close() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3372, new Class[0], Void.TYPE).isSupported) {
            if (this.activity == null) {
                Q1LogUtils.w(this.getTag(), "close failed, activity is null.");
            } else if (this.fragment == null) {
                Q1LogUtils.w(this.getTag(), "close failed, fragment is null.");
            } else {
                Q1LogUtils.i(this.getTag(), "close success.");
                // commit() only schedules the removal, so the fragment leaves the container on a
                // later main-thread pass rather than immediately.
                this.activity.getFragmentManager().beginTransaction().remove(this.fragment).commit();
                this.fragment = null;
                // Done after the removal is queued so no Jzvd player keeps playing once the
                // fragment is gone.
                Jzvd.releaseAllVideos();
            }
        }
    }

    public void show(Activity act) {
        if (!PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 3370, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            if (act == null) {
                Q1LogUtils.w(this.getTag(), "show failed, activity is null.");
            } else {
                Q1LogUtils.i(this.getTag(), "show success. activity = " + act.getClass().getCanonicalName());
                this.activity = act;
                FragmentTransaction ft = this.activity.getFragmentManager().beginTransaction();
                // A fresh fragment on every call; replace drops whatever fragment currently sits
                // in android.R.id.content, including one from an earlier show.
                this.fragment = new VideoFragment();
                ft.setCustomAnimations(R.animator.fragment_fade_enter, R.animator.fragment_fade_exit);
                if (!this.fragment.isAdded()) {
                    // The "VideoFragment" tag lets the fragment be looked up by tag in the
                    // activity's fragment manager.
                    ft.replace(android.R.id.content, this.fragment, "VideoFragment").commit();
                } else {
                    ft.show(this.fragment).commit();
                }

            }
        }
    }
}
