/*
 * Stand-in for the ThinkingData Android SDK (TDPresetProperties): the device and app properties
 * that every tracked event carries. The project turns it into JSON with Gson.
 */
package cn.thinkingdata.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {

    final String bundleId;
    final String appVersion;
    final String os;
    final String osVersion;
    final String deviceModel;
    final String manufacturer;
    final String deviceId;
    final double zoneOffset;

    TDPresetProperties(String bundleId, String appVersion, String os, String osVersion, String deviceModel,
                       String manufacturer, String deviceId, double zoneOffset) {
        this.bundleId = bundleId;
        this.appVersion = appVersion;
        this.os = os;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.manufacturer = manufacturer;
        this.deviceId = deviceId;
        this.zoneOffset = zoneOffset;
    }

    /** The same values under the receiver's preset property names. */
    JSONObject toEventProperties() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("#bundle_id", bundleId);
        json.put("#app_version", appVersion);
        json.put("#os", os);
        json.put("#os_version", osVersion);
        json.put("#device_model", deviceModel);
        json.put("#manufacturer", manufacturer);
        json.put("#device_id", deviceId);
        json.put("#zone_offset", zoneOffset);
        json.put("#lib", "Android");
        return json;
    }
}
