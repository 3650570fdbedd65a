package com.q1.sdk.common.usecase.interf;

import android.app.Dialog;

import com.q1.sdk.common.report.HttpUploadEntity;

import java.util.Map;

/**
 * Page and action analytics: records UI and local (tip) actions, keeps the page id of the dialog
 * on top, and uploads the collected actions.
 */
public interface IAnalyticsReportUseCase {

    void actionsUploadHttp(HttpUploadEntity entity);

    void addLocalAction(String action);

    Map<String, String> addLocalMap();

    void addTopDialogMap(Class<? extends Dialog> tClass);

    void addTopDialogMap(Class<? extends Dialog> tClass, String pageId);

    void removeTopDialogMap(Class<? extends Dialog> tClass);

    String getTopDialogPageId();

    void addUiAction(String action);

    String getLocalErrMsgState(String identifier, String errMsg);

    /**
     * @param type CommConstants.USER_ACTION_CODE or CommConstants.LOCAL_ACTION_CODE
     */
    void uploadSdkActions(int type);
}
