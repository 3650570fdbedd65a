/*
 * Drives an image upload bottom dialog and queries the review status of an image. showImageDialog
 * first saves all its parameters through ReportSpUtils, then builds and shows a new
 * ImageBottomDialog on the main pool, so the saved values are in place before the dialog starts.
 * The dialog instance is kept in a field so that dismissImageDialog can close it.
 * getImageReviewStatus calls CommonApiRequest and copies the server entity into an
 * ImageStatusResult for the caller's callback, or passes the HTTP code and error message on
 * failure.
 */
package com.q1.sdk.common.usecase;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.ui.ImageBottomDialog;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.ReportSpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ImageStatusEntity;
import com.q1.sdk.entity.ImageStatusResult;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UploadImageUseCase implements IUseCase {
    // 热修复补丁入口，设置后方法调用可被补丁接管
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on the main pool thread by showImageDialog. It is null until the first posted show runs,
     * and each later show replaces it.
     */
    private ImageBottomDialog imageBottomDialog;

    /**
     * 调用底部弹窗
     *
     * @param url       上传地址
     * @param msgUrl    查询地址
     * @param btnName   按钮文本
     * @param msg       提示语
     * @param popGame   游戏名称
     * @param popTime   显示时间
     * @param estimated 预估时间
     */
    public void showImageDialog(String url, String msgUrl, String btnName, String msg, String popGame, int popTime, String estimated, boolean isResLoading) {
        // isResLoading is passed to PatchProxy as a byte: 1 for true, 0 for false.
        if (PatchProxy.proxy(new Object[]{url, msgUrl, btnName, msg, popGame, Integer.valueOf(popTime), estimated,
                        Byte.valueOf(isResLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2028,
                new Class[]{String.class, String.class, String.class, String.class, String.class, int.class,
                        String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        //先缓存后启动
        ReportSpUtils.saveSelectImageParameter(url, msgUrl, btnName, msg, popGame, popTime, estimated, isResLoading);
        // The dialog is created and shown on the main pool, after the parameters have been saved.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2031,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                imageBottomDialog = new ImageBottomDialog();
                imageBottomDialog.show();
            }
        });
    }

    /**
     * 关闭底部弹窗
     */
    public void dismissImageDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2029,
                new Class[0], void.class).isSupported) {
            return;
        }
        // This check covers a dismiss that comes before any show, or before the posted show task
        // has run.
        if (imageBottomDialog != null) {
            imageBottomDialog.dismiss();
        }
    }

    /**
     * 获取当前图片审核状态
     *
     * @param imageUrl 图片id
     * @param callback 状态回调
     */
    public void getImageReviewStatus(String imageUrl, final IQ1Callback<ImageStatusResult> callback) {
        if (PatchProxy.proxy(new Object[]{imageUrl, callback}, this, changeQuickRedirect, false, 2030,
                new Class[]{String.class, IQ1Callback.class}, void.class).isSupported) {
            return;
        }
        CommonApiRequest.getImageReviewStatus(imageUrl, new DefaultResponseCallback<ImageStatusEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ImageStatusEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 2032,
                        new Class[]{ImageStatusEntity.class}, void.class).isSupported) {
                    return;
                }
                // Code, message and result are copied one to one from the entity.
                ImageStatusResult result = new ImageStatusResult();
                // When entity is null, no callback method runs.
                if (entity != null) {
                    Q1LogUtils.d(Q1Tag.Q1_OTHER, "getImageReviewStatus onSuccess " + entity.getMsg());
                    result.setCode(entity.getCode());
                    result.setMsg(entity.getMsg());
                    result.setResultEntity(entity.getResult());
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(httpCode), throwable}, this,
                        changeQuickRedirect, false, 2033, new Class[]{int.class, Throwable.class},
                        void.class).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_OTHER, "getImageReviewStatus onFailure " + throwable.getMessage());
                // The HTTP code and the exception message are passed to onError.
                callback.onError(httpCode, throwable.getMessage());
            }
        });
    }
}
