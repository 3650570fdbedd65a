/*
 * Stand-in for Tencent Matrix (DefaultPluginListener): told of each issue a plugin reports; by
 * default it logs it. The stand-in TracePlugin reports none.
 */
package com.tencent.matrix.plugin;

import android.content.Context;
import android.util.Log;

import com.tencent.matrix.report.Issue;

public class DefaultPluginListener {

    private final Context context;

    public DefaultPluginListener(Context context) {
        this.context = context;
    }

    public void onReportIssue(Issue issue) {
        Log.i("Matrix.PluginListener", "report issue: " + issue);
    }
}
