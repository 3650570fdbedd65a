/*
 * Tracks whether the app is in the foreground and which tagged views get clicked, and feeds both
 * into the analytics and trace use cases. Lifecycle hooks keep the two static lists in step: a
 * resume adds an instance once, and a stop removes it. When the lists go from empty to non-empty,
 * an onResume trace is reported. When they go from non-empty to empty, an onPause trace is
 * reported and queued UI actions are uploaded. Click hooks turn a view's resource name into an
 * action code and queue it for that upload.
 */
package com.q1.sdk.common.report.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.ResTransManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Static hooks for lifecycle and click tracking. Every method first hands its call to
 * PatchProxy. When the result is handled, that result replaces the method body, so the Object
 * and Class arrays must keep matching the parameter list.
 */
public class SdkBizDataApi {
    // Set when a hot patch takes over methods of this class
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the class of each resumed activity instance, so a class may appear more than once. An
     * empty list means no tracked activity is in the foreground.
     */
    private static ArrayList<Class> resumeActivitys = new ArrayList<>();
    // Resumed instances, so each instance adds and removes its class once
    private static ArrayList<Activity> resumeActivityInstances = new ArrayList<>();
    private static String TAG = "SdkBizDataApi";

    /**
     * Log tag shared by every message here, taken from the report object.
     */
    private static Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 893,
                new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1ReportObject.getTag();
    }

    /**
     * A null view is only logged. A view whose id yields no code is ignored, so only views named
     * by the "_bc_" rule are queued.
     */
    @Keep
    public static void trackViewOnClick(View view) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 892,
                new Class[]{View.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (view == null) {
            Q1LogUtils.e(getTag(), TAG + " 点击的view为空，请检查");
            return;
        }
        int id = view.getId();
        String uiUploadValue = getUiUploadValue(id);
        if (!TextUtils.isEmpty(uiUploadValue)) {
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(uiUploadValue);
        }
    }

    /**
     * Returns the upper-cased text after the last "_bc_" of the view's resource name, or "" when
     * the name is empty or has no "_bc_". For example, "btn_login_bc_la01" gives "LA01".
     */
    public static String getUiUploadValue(int viewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(viewId)}, null, changeQuickRedirect,
                true, 894, new Class[]{int.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String resName = ResTransManager.getResName(viewId);
        // The reported value is the part after the last "_bc_" of the resource name
        if (!TextUtils.isEmpty(resName) && resName.contains("_bc_")) {
            // String.split drops trailing empty pieces. So "abc_bc_" gives "ABC" rather than an
            // empty code, and "a_bc_b_bc_c" gives "C".
            String[] split = resName.split("_bc_");
            return split[split.length - 1].toUpperCase();
        }
        Q1LogUtils.i(getTag(), TAG + " uploadSdkActions 当前view的id[" + resName + "]不符合上报id的规则【xx_xxx_bc_LA01】，请检查。");
        return "";
    }

    /**
     * Both trackAdapterView overloads only log the positions. They queue no UI action.
     */
    public static void trackAdapterView(AdapterView<?> adapterView, View view, int groupPosition, int childPosition) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{adapterView, view, new Integer(groupPosition), new Integer(childPosition)}, null, changeQuickRedirect, true,
                896, new Class[]{AdapterView.class, View.class, int.class, int.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(" trackAdapterView，上报 groupPosition = ");
        sb.append(groupPosition);
        sb.append("; childPosition = ");
        sb.append(childPosition);
        Q1LogUtils.i(getTag(), sb.toString());
    }

    public static void trackAdapterView(AdapterView<?> adapterView, View view, int position) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position)}, null,
                changeQuickRedirect, true, 895, new Class[]{AdapterView.class, View.class, int.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(" trackAdapterView，上报 position = ");
        sb.append(position);
        Q1LogUtils.i(getTag(), sb.toString());
    }

    /**
     * The counting here must match onActivityStopped. A resume that arrives when nothing is in the
     * list marks a return to the foreground.
     */
    public static void onActivityResumed(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                897, new Class[]{Activity.class}, void.class);
        if (!patchResult.isSupported) {
            // Checked before the activity is added, so the foreground events fire once per return,
            // not once per activity.
            if (resumeActivitys.size() == 0) {
                reportTraceEvent(activity, EventStreamEnum.Common.onResume);
                String topDialogPageId = CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).getTopDialogPageId();
                if (!TextUtils.isEmpty(topDialogPageId)) {
                    // The top dialog's page id with "01" appended is queued and uploaded at once;
                    // with page id "LA" the action is "LA01".
                    CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(topDialogPageId + "01");
                    CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.USER_ACTION_CODE);
                }
            }
            // Keyed by instance, so two instances of one activity class count twice.
            if (!resumeActivityInstances.contains(activity)) {
                resumeActivityInstances.add(activity);
                resumeActivitys.add(activity.getClass());
            }
            StringBuilder sb = new StringBuilder();
            sb.append(TAG);
            sb.append(" onActivityResumed :: ");
            sb.append(activity.getClass());
            sb.append("; activityCount == ");
            sb.append(resumeActivitys.size());
            Q1LogUtils.d(getTag(), sb.toString());
        }
    }

    private static void toastAppName(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                899, new Class[]{Activity.class}, void.class);
        if (!patchResult.isSupported) {
            String applicationName = getApplicationName(activity);
            if (!TextUtils.isEmpty(applicationName)) {
                Toast.makeText(activity, applicationName + "进入后台运行", 0).show();
            }
        }
    }

    /**
     * The privacy flag is read first but only used after the count drops to zero. If the list is
     * already empty, for example when an instance that never resumed stops, onPause is still
     * reported and actions are uploaded again.
     */
    public static void onActivityStopped(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                898, new Class[]{Activity.class}, void.class);
        if (!patchResult.isSupported) {
            boolean isAgreePrivacyPolicy = CacheFactory.obtainRepository(PrivacyRepository.class).isAgreePrivacyPolicy();
            // Only an instance that was added removes a class. ArrayList.remove(Object) drops one
            // matching class, so with [A, A] one stop leaves [A] and no onPause fires.
            if (resumeActivityInstances.remove(activity)) {
                resumeActivitys.remove(activity.getClass());
            }
            StringBuilder sb = new StringBuilder();
            sb.append(TAG);
            sb.append(" onActivityStopped :: activityCount == ");
            sb.append(resumeActivitys.size());
            sb.append("; hasAgreePrivacyPolicy = ");
            sb.append(isAgreePrivacyPolicy);
            Q1LogUtils.d(getTag(), sb.toString());
            // The app is treated as backgrounded here. The toast naming the app is shown only
            // after the privacy policy has been agreed.
            if (resumeActivitys.size() == 0) {
                reportTraceEvent(activity, EventStreamEnum.Common.onPause);
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.USER_ACTION_CODE);
                if (isAgreePrivacyPolicy) {
                    toastAppName(activity);
                }
            }
        }
    }

    /**
     * Returns "" when no application info is found. toastAppName then shows nothing.
     */
    public static String getApplicationName(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                900, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        PackageManager packageManager = context.getPackageManager();
        String appName = "";
        ApplicationInfo curApplicationInfo = AppUtils.getCurApplicationInfo(context);
        if (curApplicationInfo != null) {
            appName = (String) packageManager.getApplicationLabel(curApplicationInfo);
        }
        return appName;
    }

    /**
     * The event name is the enum constant's name, such as onResume or onPause. The payload carries
     * the activity's local class name under "activity".
     */
    private static void reportTraceEvent(Activity activity, EventStreamEnum.Common common) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, common}, null, changeQuickRedirect,
                true, 901, new Class[]{Activity.class, EventStreamEnum.Common.class}, void.class);
        if (!patchResult.isSupported) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("activity", activity.getLocalClassName());
            CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(common.name(), hashMap));
        }
    }
}
