/*
 * Holds the timing and result of one HTTP call: api, status code, message, start and end time,
 * cost and view id. The fields are readable both directly and through getter/setter pairs. cost is
 * stored as given; nothing here derives it from starttime and endtime.
 */
package com.q1.sdk.common.report;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class HttpUploadEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String api;
    public int statuscode;
    public String message;
    public long starttime;
    public long endtime;
    public long cost;
    public String viewID;

    public String getApi() {
        return api;
    }

    public long getCost() {
        return cost;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getMessage() {
        return message;
    }

    public long getStarttime() {
        return starttime;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getViewID() {
        return viewID;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Example output: {viewID='main', api='login', starttime=100, endtime=250, cost=150,
        // statuscode=200, message='ok'}. A null string field prints as 'null' inside its quotes.
        return "{" +
                "viewID='" + viewID + '\'' +
                ", api='" + api + '\'' +
                ", starttime=" + starttime +
                ", endtime=" + endtime +
                ", cost=" + cost +
                ", statuscode=" + statuscode +
                ", message='" + message + '\'' +
                '}';
    }
}
