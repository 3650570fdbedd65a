/*
 * Collects SDK analytics events and sends them through Q1Logger. UI actions and local prompt ids
 * are buffered in static lists shared by every instance; uploadSdkActions turns the buffer for one
 * event code into UploadActionEntity JSON, sends it to BC_USER and THINKING_SDK, and clears that
 * buffer. UI actions are also forwarded one by one to ReportTraceUseCase as they arrive. Local
 * error texts are mapped back to fixed ids through a resource-based table, and a LinkedHashMap of
 * dialog classes gives the page id of the most recently added one.
 */
package com.q1.sdk.common.usecase;

import android.app.Dialog;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.enums.SmallDialogEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.report.HttpUploadEntity;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.entity.UploadActionEntity;
import com.q1.sdk.common.usecase.interf.IAnalyticsReportUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 操作上报用例
 */
public class AnalyticsReportUseCase implements IAnalyticsReportUseCase, IUseCase {
    public static final String TAG = "ReportDataMangerImpl";
    /**
     * Patch hook shared by all instances; each method first asks PatchProxy and, when it reports
     * the call as supported, returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entities built from userActionList at upload time; emptied together with it after they are
     * sent.
     */
    private static final ArrayList<UploadActionEntity> uploadUserActionList = new ArrayList<>();/*用户行为集合*/
    /**
     * Raw view ids from addUiAction, held until uploadSdkActions runs with USER_ACTION_CODE.
     */
    private static final ArrayList<String> userActionList = new ArrayList<>();/*用户行为集合*/
    /**
     * Entities built from localActionList at upload time; emptied together with it after they are
     * sent.
     */
    private static final ArrayList<UploadActionEntity> uploadLocalActionList = new ArrayList<>();/*本地提示集合*/
    /**
     * Raw ids from addLocalAction, held until uploadSdkActions runs with LOCAL_ACTION_CODE.
     */
    private static final ArrayList<String> localActionList = new ArrayList<>();/*本地提示集合*/
    /**
     * Dialog classes mapped to page ids in insertion order; putting a class that is already
     * present only replaces its id and keeps its position.
     */
    private static final LinkedHashMap<Class<? extends Dialog>, String> topDialogMap = new LinkedHashMap<>();

    @Override
    public void actionsUploadHttp(HttpUploadEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1672, new Class[]{HttpUploadEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a non-null entity with an empty api is rejected; a null entity passes and is
        // reported as a one-element list holding null.
        if (entity != null && TextUtils.isEmpty(entity.getApi())) {
            Q1LogUtils.d(getTag(), "当前url非预定上报的url :" + entity.getApi());
            return;
        }
        List<HttpUploadEntity> httpUploadEntityList = new ArrayList<>();
        httpUploadEntityList.add(entity);
        // The single entity goes out both as JSON in ext and as the list's toString in params, to
        // THINKING_SDK only and without buffering.
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("requestInfo").ext("sdkdata", GsonUtils.toJson(httpUploadEntityList))
                .params("eventType", CommConstants.REQUEST_INFO_CODE)
                .params("sdkdata", httpUploadEntityList.toString()).params("TypeName", "SdkDataLog")
                .target(ReportTarget.THINKING_SDK)
                .track();


    }

    @Override
    public void addLocalAction(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 1670, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        localActionList.add(action);

    }

    @Override
    public Map<String, String> addLocalMap() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1675, new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        // A new map is built on every call, so the resource strings are read fresh each time; keys
        // run from 01 to 15 with 11 unused, and findLocalMsgId searches its values.
        Map<String, String> messageMap = new HashMap<>();
        messageMap.put("01", ResUtils.getString(R.string.q1_common_agreement));
        // 请输入手机号
        messageMap.put("02", ResUtils.getString(R.string.q1_enter_phone_number));
        //手机号格式错误
        messageMap.put("03", ResUtils.getString(R.string.q1_phone_number_format_error));
        // 请输入验证码
        messageMap.put("04", ResUtils.getString(R.string.q1_enter_verification_code));
        // 请输入正确的验证码
        messageMap.put("05", ResUtils.getString(R.string.q1_enter_correct_verification_code));
        //请输入账号/手机号
        messageMap.put("06", ResUtils.getString(R.string.q1_enter_account));
        //请输入正确的账号/手机号
        messageMap.put("07", ResUtils.getString(R.string.q1_account_format_err));
        //请输入密码
        messageMap.put("08", ResUtils.getString(R.string.q1_enter_pass));
        //密码格式错误
        messageMap.put("09", ResUtils.getString(R.string.q1_pass_verify_tip));
        //请输入6~16位数字/字母
        messageMap.put("10", ResUtils.getString(R.string.q1_six_sixteen));
        //请输入真实姓名
        messageMap.put("12", ResUtils.getString(R.string.q1_enter_real_name));
        //请输入身份证号
        messageMap.put("13", ResUtils.getString(R.string.q1_enter_id_card));
        //身份证号格式错误
        messageMap.put("14", ResUtils.getString(R.string.q1_wrong_format_id_card));
        //请输入已存在的账号或者输入密码
        messageMap.put("15", ResUtils.getString(R.string.q1_enter_existing_account));
        return messageMap;
    }

    @Override
    public void addTopDialogMap(Class<? extends Dialog> tClass) {
        if (PatchProxy.proxy(new Object[]{tClass}, this, changeQuickRedirect, false, 1678, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // Classes unknown to SmallDialogEnum are not recorded, so they never affect
        // getTopDialogPageId.
        SmallDialogEnum sde = SmallDialogEnum.obtain(tClass);
        if (sde != null) {
            topDialogMap.put(tClass, sde.getPageId());
        }
    }

    @Override
    public void addTopDialogMap(Class<? extends Dialog> tClass, String pageId) {
        if (PatchProxy.proxy(new Object[]{tClass, pageId}, this, changeQuickRedirect, false, 1679, new Class[]{Class.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the one-argument form, any class is recorded with the given id, replacing an
        // earlier id for the same class.
        topDialogMap.put(tClass, pageId);
    }

    @Override
    public void addUiAction(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 1669, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Q1LogUtils.i(getTag(), "uploadSdkActions 添加行为：" + action);
        // The action is buffered for the batch upload and also reported at once through
        // ReportTraceUseCase, so it shows up in both streams.
        userActionList.add(action);
        ReportTraceUseCase reportTraceUseCase = CacheFactory.obtainUseCase(ReportTraceUseCase.class);
        reportTraceUseCase.reportUiUserAction(action);
    }

    @Override
    public String getLocalErrMsgState(String identifier, String errMsg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{identifier, errMsg}, this, changeQuickRedirect, false, 1676, new Class[]{String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "get LocalErrMsgState errMsg：" + errMsg);
        if (TextUtils.isEmpty(errMsg)) {
            return "";
        }
        // Example: if errMsg equals the text of q1_enter_pass, the lookup gives 08 and an
        // identifier of P yields P08; text not in the table yields an empty string.
        String msgId = findLocalMsgId(errMsg);
        Q1LogUtils.d(getTag(), "当前吐司为非预定上报的：" + errMsg);
        if (TextUtils.isEmpty(msgId)) {
            return "";
        }
        Q1LogUtils.d(getTag(), "get LocalErrMsgState：" + msgId);
        return identifier + msgId;
    }

    @Override
    public String getTopDialogPageId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1681, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String pageId = "";
        // Walks the whole map and keeps the last value: after adding A then B it returns B's id,
        // after removing B it returns A's, and an empty map gives an empty string.
        for (Map.Entry<Class<? extends Dialog>, String> map : topDialogMap.entrySet()) {
            pageId = map.getValue();
        }
        return pageId;
    }

    @Override
    public void removeTopDialogMap(Class<? extends Dialog> tClass) {
        if (PatchProxy.proxy(new Object[]{tClass}, this, changeQuickRedirect, false, 1680, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        topDialogMap.remove(tClass);

    }

    @Override
    public void uploadSdkActions(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1671, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(getTag(), "uploadSdkActions 开始上报：" + userActionList.toString());
        actionsUpload(type);
    }


    private void actionsUpload(int actionCode) {
        if (PatchProxy.proxy(new Object[]{actionCode}, this, changeQuickRedirect, false, 1666, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(getTag(), "uploadSdkActions eventType：" + actionCode);
        // Builds one sdkdata=<json> string for the branch that matches; a code equal to neither
        // constant sends nothing.
        StringBuilder actions = new StringBuilder();

        if (actionCode == CommConstants.USER_ACTION_CODE) {

            // 用户行为
            for (int i = 0; i < userActionList.size(); i++) {
                // Each buffered id becomes an UploadActionEntity with only viewID set; ids a and
                // b, for example, serialize to a two-element JSON array.
                UploadActionEntity action = new UploadActionEntity();
                action.setViewID(userActionList.get(i));
                uploadUserActionList.add(action);
            }
            actions.append("sdkdata").append("=").append(GsonUtils.toJson(uploadUserActionList));
            // An empty buffer is only logged, and the lists stay as they are.
            if (userActionList.size() > 0) {
                uploadInfo(actionCode, "userAction", actions.toString(), userActionList);
            } else {
                Q1LogUtils.w(getTag(), "uploadSdkActions 用户行为数据集为空，不上报：");
            }
        }
        if (actionCode == CommConstants.LOCAL_ACTION_CODE) {

            // 本地提示
            for (int i = 0; i < localActionList.size(); i++) {
                UploadActionEntity action = new UploadActionEntity();
                action.setViewID(localActionList.get(i));
                uploadLocalActionList.add(action);
            }
            actions.append("sdkdata").append("=").append(GsonUtils.toJson(uploadLocalActionList));
            if (localActionList.size() > 0) {
                // Sent under the action name localAtion, with the raw ids as sdkdata.
                uploadInfo(actionCode, "localAtion", actions.toString(), localActionList);
            } else {
                Q1LogUtils.w(getTag(), "uploadSdkActions 本地提示数据集为空，不上报：");
            }
        }
    }

    private String findLocalMsgId(String errMsg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 1677, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Exact, case-sensitive match on the resource text; HashMap order is unspecified, so if
        // two resources had equal text, either key could be returned.
        for (Map.Entry<String, String> entry : addLocalMap().entrySet()) {
            if (entry.getValue().equals(errMsg)) {
                return entry.getKey();
            }
        }
        return "";
    }

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1667, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        // Every log and report call in this class uses this tag.
        return Q1Object.Q1ReportObject.getTag();
    }

    // 取分隔符之后、查询参数之前的部分
    private String split(String url, String httpApi) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, httpApi}, this, changeQuickRedirect, false, 1674, new Class[]{String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // String.split treats httpApi as a regular expression. Example: a/api/v1/login?x=1 with
        // /api/ gives v1/login?x=1, which is returned as v1/login.
        String[] array = url.split(httpApi);
        if (array.length >= 2) {
            Q1LogUtils.d(getTag(), "getHttpUploadApi split:" + array[1]);
            if (array[1].contains("?")) {
                String[] parts = array[1].split("\\?");
                // A piece with nothing after the question mark, such as v1/login?, splits into one
                // part because trailing empty strings are dropped, so an empty string is returned.
                if (parts.length > 1) {
                    return parts[0];
                }
                return "";
            }
            return array[1];
        }
        // Also reached when httpApi is absent from the url or ends it, since split then yields a
        // single part.
        return "";
    }

    private void uploadInfo(int eventType, String actionName, String sdkdata, ArrayList<String> actionList) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventType), actionName, sdkdata, actionList}, this, changeQuickRedirect, false, 1668, new Class[]{Integer.TYPE, String.class, String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), "uploadInfo extra：" + sdkdata + ",actionList:" + actionList.toString());
        // decomposeExtra parses the sdkdata=<json> text into the ext map, while params carries the
        // raw id list as its toString.
        Map<String, Object> stringObjectMap = ReportUtils.decomposeExtra(sdkdata);
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action(actionName)
                .params("eventType", eventType)
                .params("sdkdata", actionList.toString()).params("TypeName", "SdkDataLog")
                .ext(stringObjectMap)
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();

        // Only the buffers for this event code are cleared, so each buffered action is sent once
        // and the other code's buffer waits for its own upload.
        if (eventType == CommConstants.USER_ACTION_CODE) {
            uploadUserActionList.clear();
            userActionList.clear();
        }
        if (eventType == CommConstants.LOCAL_ACTION_CODE) {
            uploadLocalActionList.clear();
            localActionList.clear();
        }
    }

    public String makeUrl(Router.Cmd cmd) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{cmd}, this, changeQuickRedirect, false, 1673, new Class[]{Router.Cmd.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Only the path from Router.Cmd is returned.
        return cmd.getPath();
    }
}
