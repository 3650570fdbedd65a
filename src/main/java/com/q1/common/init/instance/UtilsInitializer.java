package com.q1.common.init.instance;

import android.app.Application;
import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.init.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * First start-up step: the common utilities (Q1ContextWrapper and, through it, SpUtils, MetaUtils
 * and ToastUtils) get the Application and start following its activities.
 */
public class UtilsInitializer implements Initializer<String> {

    private static final String TAG = "UtilsInitializer";

    @Override
    public String create(Context context) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext instanceof Application) {
            Q1ContextWrapper.init((Application) applicationContext);
        }
        return TAG;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
