package com.q1.common.reporter.strategy;

import android.text.TextUtils;

import com.q1.common.net.HttpDispatcher;
import com.q1.common.net.HttpResult;
import com.q1.common.net.httpconnection.HttpConnectionEngine;
import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.utils.RouterUtils;
import com.q1.common.util.DigestUtils;
import com.q1.common.util.GsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a report to a BC (app-log) endpoint as one JSON object: the request's params, the action,
 * the ext values as a JSON text, the API version and a sign (MD5 of APPID_PID_UUID_appLogKey, the
 * app-log signing rule). 2xx with no error code in the answer counts as sent.
 */
public abstract class BCCommonStrategy implements ReportStrategy {

    public abstract String getUrl();

    @Override
    public StrategyResponse report(ReportRequest request) {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return new StrategyResponse.StrategiesResponseBuilder().code(-1).msg("report url is empty").build();
        }
        Map<String, Object> body = new HashMap<>(request.getParamsMaps());
        body.put("action", request.getAction());
        body.put("ext", GsonUtils.toJson(request.getReportExtMaps()));
        ReportConfig config = ReportRepository.getInstance().getConfig();
        if (config != null) {
            if (config.getApiVersion() > 0) {
                body.put("apiVer", config.getApiVersion());
            }
            if (!body.containsKey("PID") && !TextUtils.isEmpty(config.getPid())) {
                body.put("PID", config.getPid());
            }
        }
        body.put("sign", DigestUtils.getMD5(TextUtils.join("_", new Object[]{
                body.get("APPID"), body.get("PID"), body.get("UUID"), RouterUtils.appLogKey()})));
        try {
            HttpResult result = new HttpConnectionEngine().sendJson("POST", url, body, null);
            if (!result.isSuccessful()) {
                return new StrategyResponse.StrategiesResponseBuilder().code(result.getCode()).msg(result.getBody()).build();
            }
            int code = answerCode(result.getBody());
            return new StrategyResponse.StrategiesResponseBuilder().code(code).msg(result.getBody()).build();
        } catch (Exception e) {
            return new StrategyResponse.StrategiesResponseBuilder().code(HttpDispatcher.CODE_NETWORK_ERROR).msg(String.valueOf(e)).build();
        }
    }

    /**
     * The "code" (or "errorCode") of a JSON answer; 0 when the answer has none.
     */
    private static int answerCode(String body) {
        if (TextUtils.isEmpty(body)) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("code")) {
                return json.optInt("code", 0);
            }
            return json.optInt("errorCode", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
