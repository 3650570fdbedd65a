/*
 * Consumes report tasks whose info is a ReportInfo and forwards the report body. An Event body
 * gets TASK_ID added to its own params and goes to RealBcReporter's start tracker, its user
 * tracker, or both, depending on its event type. A String body is read as JSON. It builds a map of
 * public properties plus TASK_ID, action and ExtInfo, with the action chosen by reportType. The
 * map then goes to reportCallBackToQ1Sdk, or, for type 49, to RealBcReporter and reportToThinking.
 * Both helpers merge the parsed JSON into a copy of the map, drop the helper keys, and hand the
 * result to the SDK's global report callbacks.
 */
package com.q1.sdk.apm.task.consumer;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.bean.ReportInfo;
import com.q1.sdk.apm.bean.Task;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.event.Event;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.report.RealBcReporter;
import com.q1.sdk.apm.utils.BinaryUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportConsumer implements ITaskConsumer {

    @Override
    public boolean customTask(Task task) {
        // A null task is rejected without logging.
        if (task == null) {
            return false;
        }
        LogUtils.d(ApmTag.Q1_APM_REPORT, "ReportConsumer 开始消费任务 id: " + task.id + ", task: " + GsonUtils.toJson(task));
        report(task);
        // Returns false whether or not anything was reported.
        return false;
    }

    @Override
    public boolean couldConsumeTask() {
        // Accepts tasks unconditionally; no readiness state is checked.
        return true;
    }

    /**
     * 上报任务消费：task.taskInfo 类型必须是Event对象
     */
    private void report(Task task) {
        LogUtils.d(ApmTag.Q1_APM_REPORT, "ReportConsumer, report() taskId: " + task.id + ", task: " + GsonUtils.toJson(task));
        // A null taskInfo is logged as a warning and dropped.
        if (task.taskInfo == null) {
            LogUtils.w(ApmTag.Q1_APM_REPORT, "ReporterConsumer reporter task is null，taskId: " + task.id);
            return;
        }
        if (task.taskInfo instanceof ReportInfo) {
            ReportInfo reportInfo = (ReportInfo) task.taskInfo;
           LogUtils.i(ApmTag.Q1_APM_REPORT, "ReportConsumer, report() reportType = " + reportInfo.reportType);

            if (reportInfo.reportBody instanceof Event) {
                LogUtils.i(ApmTag.Q1_APM_REPORT, "reportInfo.reportBody instanceof Event ，taskId: " + task.id + ", task: " + GsonUtils.toJson(task));
                Event event = (Event) reportInfo.reportBody;
                int reportType = event.getEventType();
                // The put changes the event's own params map, so both trackers below receive
                // TASK_ID; when params is null, they are called with null.
                if (event.getParams() != null) {
                    event.getParams().put("TASK_ID", task.id);
                }

                // The two checks are independent, so one event can be sent to both the start
                // tracker (bit value 1) and the user tracker (bit value 2).
                if (BinaryUtils.with(reportType, 1)) {
                    RealBcReporter.trackStartEvent(event.getParams());
                }
                if (BinaryUtils.with(reportType, 2)) {
                    RealBcReporter.trackUserEvent(event.getParams());
                }
            }
            // 情况二：reportBody是String类型
            else if (reportInfo.reportBody instanceof String) {
                LogUtils.i(ApmTag.Q1_APM_REPORT, "ReportConsumer, report() reportBody is String ,reportBody:" + reportInfo.reportBody);
                LogUtils.i(ApmTag.Q1_APM_REPORT, "ReportConsumer, report() reportBody is String ,reportType:" + reportInfo.reportType);
                LogUtils.i(ApmTag.Q1_APM_REPORT, "reportInfo.reportBody instanceof String，taskId: " + task.id);

                // ConcurrentHashMap rejects null keys and values, so any null in the public
                // properties, the task id or the action makes the put throw NullPointerException
                // here, uncaught.
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
                map.putAll(Properties.getPublicProperties());
                map.put("TASK_ID", task.id);

                // A reportType with no matching case, for example 32, builds the map but sends
                // nothing. For example, 16 sends action "crash", 48 "block", 64 "Q1ANR" and 2
                // "log".
                switch (reportInfo.reportType) {
                    case 16:
                            // 打点到Q1 SDK  打点action = crash
                    {
                        map.put("action", "crash");
                        map.put("ExtInfo", reportInfo.reportBody);
                        reportCallBackToQ1Sdk(map, reportInfo.reportBody.toString());
                    }
                            break;

                    case 49: {
                        // 卡顿  数据上报给thinking
                        map.put("action", "blockV2");
                        map.put("ExtInfo", reportInfo.reportBody);
                        // The start tracker receives the map itself, with action and ExtInfo still
                        // in it; reportToThinking works on its own copy, so this map is not
                        // changed afterwards.
                        RealBcReporter.trackStartEvent(map);

                        reportToThinking(map, reportInfo.reportBody.toString());
                    }
                            break;

                    case 48: {
                        // 卡顿  数据上报给Q1 SDK
                        map.put("action", "block");
                        map.put("ExtInfo", reportInfo.reportBody);
                        reportCallBackToQ1Sdk(map, reportInfo.reportBody.toString());

                    }
                    break;

                    case 1: {
                        //自定义事件
                        map.put("action", GsonUtils.toBean(reportInfo.reportBody.toString(), Map.class).get("action"));  // 打点action = action 事件传进来的
                        map.put("ExtInfo", reportInfo.reportBody);
                        reportCallBackToQ1Sdk(map, reportInfo.reportBody.toString());
                    }
                            break;

                    case 64: {
                        // ANR
                            //打点到Q1 SDK  打点action = Q1ANR
                        map.put("action", "Q1ANR");
                        map.put("ExtInfo", reportInfo.reportBody);
                        reportCallBackToQ1Sdk(map, reportInfo.reportBody.toString());
                    }
                            break;

                    case 2: {
                        //打点到Q1 SDK  打点action = log
                        map.put("action", "log");
                            map.put("ExtInfo", reportInfo.reportBody);
                            reportCallBackToQ1Sdk(map, reportInfo.reportBody.toString());
                    }
                            break;
                }

            }

        } else {
            // Any taskInfo other than ReportInfo is only logged; nothing is reported.
            LogUtils.w(ApmTag.Q1_APM_REPORT, "上报任务消费：task.taskInfo 类型未识别，传递类型必须是Event对象");
        }
    }

        /**
         * 返回给q1sdk配置好的上报回调
         * @param map  putAll  了  params    putAll(Properties.getPublicProperties());
         *                                  map.put("action", "xxx");   上面通过这个来区分是什么事件
         *                                  map.put("ExtInfo", reportInfo.reportBody);
         *                                  map.put("TASK_ID", task.id);
         *
         */
    private void reportCallBackToQ1Sdk(Map<String, Object> map, String reportBody) {

        // Builds a ReportBean whose event name is the action, whose extInfo is the raw body, and
        // whose params are public properties plus TASK_ID merged with the body's JSON fields.
        ReportBean reportBean = new ReportBean();
        // Runs outside the try below, so a map without "action" throws NullPointerException back
        // to report().
        reportBean.eventName =  map.get("action").toString();
        LogUtils.d(ApmTag.Q1_APM_REPORT, "reportCallBackToQ1Sdk, eventName: " + reportBean.eventName);
        reportBean.extInfo = reportBody;
        try {
           ConcurrentHashMap<String, Object> updateMap = new ConcurrentHashMap<String, Object>();
           // Works on a copy so the caller's map keeps its action and ExtInfo entries.
           updateMap.putAll(map);  // 公共参数  包含区别不同事件的action

           // ExtInfo is dropped here because the raw body already travels in extInfo.
           updateMap.remove("ExtInfo"); // 删除之前留的 ExtInfo 参数
           // putAll lets JSON fields replace public properties or TASK_ID of the same name. A body
           // that fails to parse ends in the catch below, and nothing is sent.
           updateMap.putAll(GsonUtils.toBean(reportBody, Map.class)); // 加入具体参数  具体参数是 reportBody 字段的json解析后数据

           // Removing action after the merge also drops an "action" field from the JSON. For
           // example, body {"action":"x","a":1} gives eventName "x" and params containing a=1 but
           // no action.
           updateMap.remove("action"); // 删除之前留的 区分参数
           reportBean.params = updateMap;

            LogUtils.i(ApmTag.Q1_APM_REPORT, "ReportConsumer,reportCallBackToQ1Sdk() reportBody:" + reportBody);
            for(String key:updateMap.keySet()) {
                Object value = updateMap.get(key);
                LogUtils.d(ApmTag.Q1_APM_REPORT, "reportCallBackToQ1Sdk, " + " "+key+": "+value);
            }
            // Without a registered V2 callback, the bean is built and then discarded.
            if(Q1ApmSDK.getGlobalReportCallbackV2() != null){
                Q1ApmSDK.getGlobalReportCallbackV2().apmReportEventV2(reportBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报给ThinkingData
     * @param map putAll  了  params  putAll(Properties.getPublicProperties());
     *                                  map.put("action", "xxx");   上面通过这个来区分是什么事件
     *                                  map.put("ExtInfo", reportInfo.reportBody);
     *                                  map.put("TASK_ID", task.id);
     */
    private void reportToThinking(Map<String, Object> map, String reportBody){
        // Builds the same merged params as reportCallBackToQ1Sdk, but sends them to both global
        // callbacks.
        ReportBean reportBean = new ReportBean();
        reportBean.eventName =  map.get("action").toString();
        reportBean.extInfo = reportBody;
        try {
            ConcurrentHashMap<String, Object> updateMap = new ConcurrentHashMap<String, Object>();
            updateMap.putAll(map);  // 公共参数  包含区别不同事件的action

            updateMap.remove("ExtInfo"); // 删除之前留的 ExtInfo 参数
            updateMap.putAll(GsonUtils.toBean(reportBody, Map.class)); // 加入具体参数  具体参数是 reportBody 字段的json解析后数据

            // A separate HashMap without action goes into the bean, while updateMap keeps action
            // for the first callback.
            Map<String, Object> thinkingMap = new HashMap<>();
            thinkingMap.putAll(updateMap);
            thinkingMap.remove("action"); // 删除之前留的 区分参数
            reportBean.params = thinkingMap;

            LogUtils.i(ApmTag.Q1_APM_REPORT, "ReportConsumer,reportToThinking() ");
            LogUtils.i(ApmTag.Q1_APM_REPORT, "ReportConsumer,reportToThinking() reportBody:" + reportBody);
            for(String key:updateMap.keySet()) {
                Object value = updateMap.get(key);
                LogUtils.d(ApmTag.Q1_APM_REPORT, "ReportConsumer, " + " "+key+": "+value);
            }
            LogUtils.i(ApmTag.Q1_APM_REPORT, "registerReportCallback,  ReportConsumer, reportToThinking()");

            // The first callback receives updateMap with action still present, unlike the V2
            // bean's params.
            Q1ApmSDK.getGlobalReportCallback().apmReportEvent(updateMap);

            if(Q1ApmSDK.getGlobalReportCallbackV2() != null){
                Q1ApmSDK.getGlobalReportCallbackV2().apmReportEventV2(reportBean);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
