/*
 * A unit of required start-up work: run stamps a start time, calls the subclass's onRunning on the
 * calling thread and then signals the callback it was built with. While or after onRunning runs, a
 * subclass can call reportModule, which stores the time elapsed since that stamp in the entity and
 * sends the entity as a report event.
 */
package com.q1.sdk.core.module;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IRequiredTask implements Runnable{

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ITaskCallback mTaskCallback;
    /**
     * Set at the start of run and read by reportModule, so a report made before run measures from
     * zero and stores the whole current clock value.
     */
    private long mStartTime;
    public IRequiredTask(ITaskCallback pool) {
        mTaskCallback = pool;
    }

    /**
     * Runs on whatever thread calls run; InitBaseModule calls it inline on its IO pool thread.
     */
    public abstract void onRunning();
    public Q1Tag getTag(){
        // When the redirect result's isSupported is true, its result is returned and the rest of the body is
        // skipped. The same pattern guards every method here.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2883, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * 上报一次模块初始化完成
     * @param reportTag 埋点tag
     * @param initModuleEntity 上报数据
     */
    public void reportModule(String reportTag, InitModuleEntity initModuleEntity){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportTag, initModuleEntity}, this, changeQuickRedirect, false, 2882, new Class[]{String.class, InitModuleEntity.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(reportTag)) {
            Q1LogUtils.e(getTag(), "初始化模块上报，initModuleEntity为空");
            return;
        }
        if (initModuleEntity == null) {
            Q1LogUtils.e(getTag(), "初始化模块上报，initModuleEntity为空");
            return;
        }
        // For example, a task started at 1000 ms and reported at 1350 ms stores the string "350".
        initModuleEntity.setStream_cost(String.valueOf(System.currentTimeMillis() - mStartTime));

        // Gson turns the entity into a JSON string, which is parsed back into a JSONObject so the
        // report map holds it as a nested object under initStatus; a parse failure prints the
        // trace and sends no report.
        String json = GsonUtils.toJson(initModuleEntity);
        HashMap<String, Object> eventInfos = new HashMap<>();
        JSONObject initStatus = null;
        try {
            initStatus = new JSONObject(json);
            eventInfos.put("initStatus", initStatus);
            Q1Logger.report(reportTag, eventInfos, getTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2881, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        onRunning();
        // The callback fires only after onRunning returns, so work that onRunning started on other
        // threads may still be going. A null callback is skipped.
        if (mTaskCallback != null) {
            mTaskCallback.onFinish();
        }
    }
}
