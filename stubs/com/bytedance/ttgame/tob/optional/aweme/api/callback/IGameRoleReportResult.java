/*
 * Stand-in for the Douyin game SDK (IGameRoleReportResult): the outcome of a role report.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IGameRoleReportResult {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
