/*
 * Carries one report request together with an action string. Both fields are private and have only
 * getters, so instances are filled through the nested builder: its setters may run in any order,
 * and build() then copies both values into a new object.
 */
package com.q1.sdk.common.report.bus;

import com.q1.common.reporter.entity.ReportRequest;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ReportBusData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class ReportBusDataBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ReportRequest reportRequest;
        /**
         * A field left unset stays null, and build() copies it as null.
         */
        private String action;


        public ReportBusDataBuilder action(String action) {

            this.action = action;
            return this;
        }


        public ReportBusData build() {
            // When the patch proxy reports the call as supported, its result is returned and no
            // new instance is made.
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 963,
                    new Class[0], ReportBusData.class);
            if (patchResult.isSupported) {
                return (ReportBusData) patchResult.result;
            }

            ReportBusData reportBusData = new ReportBusData();
            reportBusData.reportRequest = reportRequest;
            reportBusData.action = action;
            return reportBusData;
        }

        public ReportBusDataBuilder reportRequest(ReportRequest reportRequest) {

            this.reportRequest = reportRequest;
            return this;
        }
    }

    private ReportRequest reportRequest;
    private String action;

    public String getAction() {
        return action;
    }

    public ReportRequest getReportRequest() {
        return reportRequest;
    }
}
