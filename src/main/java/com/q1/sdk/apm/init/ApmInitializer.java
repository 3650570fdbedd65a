/*
 * Starts the APM features when the initializer framework calls create. It registers an activity
 * lifecycle callback on the application and obtains the MMKV helper instance. It then reads the
 * log config and starts crash capture and block detection only when their flags are on.
 * dependencies declares UtilsInitializer as its single dependency.
 */
package com.q1.sdk.apm.init;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.init.Initializer;
import com.q1.common.init.instance.UtilsInitializer;
import com.q1.sdk.apm.block.BlockListener;
import com.q1.sdk.apm.config.ConfigBean;
import com.q1.sdk.apm.core.LogRepository;
import com.q1.sdk.apm.crash.JavaCrashListener;
import com.q1.sdk.apm.crash.XCrashHelper;
import com.q1.sdk.apm.utils.LifeCyclerCallback;
import com.q1.sdk.apm.utils.MmkvUtils;

import java.util.Collections;
import java.util.List;

public class ApmInitializer implements Initializer<String> {

    public static final String TAG = "ApmInitializer";

    private void initLogUtils() {
        ConfigBean config = LogRepository.getInstance().getLogConfig();
        // The Java handler and XCrash are both installed under the one openCrash flag, and neither
        // starts when that flag is false.
        if (config.openCrash) {
            JavaCrashListener.init();
            XCrashHelper.init(Q1ContextWrapper.getContext());
        }
        if (config.openBlocked) {
            BlockListener.start();
        }
    }

    /**
     * 在该方法中进行初始化操作
     */
    @NonNull
    @Override
    public String create(@NonNull Context context) {
        // The Application comes from the shared wrapper, not from the context argument. The cast
        // throws ClassCastException if that context is not an Application.
        Application app = (Application) Q1ContextWrapper.getContext();
        // 页面状态监听注册
        app.registerActivityLifecycleCallbacks(new LifeCyclerCallback());
        // The instance is obtained before initLogUtils, so it exists before any listener starts.
        MmkvUtils.getInstance();
        initLogUtils();
        return TAG;
    }

    /**
     * 返回该 Initializer 需要依赖的其他 Initializer 集合
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // 依赖UtilsInitializer
        return Collections.singletonList(UtilsInitializer.class);
    }
}
