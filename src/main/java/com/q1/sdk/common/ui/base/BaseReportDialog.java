/*
 * Dialog base that records UI actions keyed by getPageId when shown and dismissed, and lets
 * callers close it through BaseUIFun.release. show records only when the dialog is not yet visible
 * and also sets the request view id. dismiss records unless the owning Activity is finishing or
 * destroyed.
 */
package com.q1.sdk.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.report.analytics.SensorsDataAPI;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.BaseUIFun;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

/**
 * 抽象类：
 * 弹窗显示和关闭时按PageId上报页面事件。
 */
public abstract class BaseReportDialog extends BaseLayoutDialog implements BaseUIFun {

    private Context mContext;

    public BaseReportDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public BaseReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public BaseReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void show() {
        // Tracking runs on every call, even when the dialog is already visible.
        SensorsDataAPI.getInstance().trackDialog(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), this);
        // A repeated show on a visible dialog queues no second action and leaves the view id
        // unchanged.
        if (!isShowing()) {
            uploadSdkActions("01");
            CommonApiRequest.getInstance().setViewID(getPageId());
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // When the owning Activity is finishing, the dialog is dismissed but no "99" is recorded;
        // once it is destroyed, the dialog is not dismissed. Subclass dismiss() code after
        // super.dismiss() still runs.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Q1LogUtils.e(Q1Tag.Q1_UI, "dismiss时Activity已关闭");
                if (!activity.isDestroyed()) {
                    super.dismiss();
                }
                return;
            }
        }

        // For a dialog whose context is not an Activity this always runs, whether or not the
        // dialog is showing.
        uploadSdkActions("99");
        super.dismiss();
    }

    @Override
    public void release() {
        dismiss();
    }

    @Override
    public abstract String getPageId();

    /*
     * 是否上报无痕事件
     *
     * */
    public boolean isUploadSdkActions() {
        // Subclasses returning false still queue the action but skip the upload.
        return true;
    }

    /**
     * With page id "P2" and code "01" the queued action is "P201". A null or empty id logs and
     * records nothing.
     */
    private void uploadSdkActions(String actionCode) {
        if (TextUtils.isEmpty(getPageId())) {
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "当前页面无PageId，不进行数据上报");
            return;
        }
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + actionCode);
        if (isUploadSdkActions()) {
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.USER_ACTION_CODE);
        }
    }

    public Q1Tag getTag() {
        return Q1Tag.Q1_LOGIN;
    }

}
