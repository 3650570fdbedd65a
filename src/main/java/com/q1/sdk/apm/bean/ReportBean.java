package com.q1.sdk.apm.bean;

import java.util.Map;

/** One event handed to the SDK's report callback: its name, its params and the raw extra JSON. */
public class ReportBean {
    public String eventName;
    public Map<String, Object> params;
    public String extInfo;

    @Override
    public String toString() {
        return "ReportBean{eventName=" + eventName + ", params=" + params + ", extInfo=" + extInfo + '}';
    }
}
