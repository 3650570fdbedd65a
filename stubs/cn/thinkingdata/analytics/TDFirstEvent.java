/*
 * Stand-in for the ThinkingData Android SDK (TDFirstEvent): an event the receiver keeps only the
 * first time it sees its check id ("#first_check_id", the device id unless one is set).
 */
package cn.thinkingdata.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TDFirstEvent extends ThinkingAnalyticsEvent {

    private String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }

    @Override
    void putEventFields(JSONObject data, ThinkingAnalyticsSDK sdk) throws JSONException {
        String checkId = firstCheckId == null || firstCheckId.isEmpty() ? sdk.getDeviceId() : firstCheckId;
        data.put("#first_check_id", checkId);
    }
}
