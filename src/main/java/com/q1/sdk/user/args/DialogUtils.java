/*
 * Static UI helpers for the user module. Two methods push a null signal onto pay-related
 * LiveDataBus channels, one sizes a GridView from its adapter's items, one shows the
 * delete-account confirmation, and one captures a dialog's window and saves it as an image. Each
 * method first offers the call to the redirect hook and skips its own body when the hook handles
 * it. Where the screenshot goes depends on the SDK level: API 28 and below writes a JPEG into DCIM
 * after a storage permission check, while newer releases hand the bitmap to ImageSaver's gallery
 * save.
 */
package com.q1.sdk.user.args;

import static com.q1.common.logsys.entity.Q1Tag.Q1_UTILS;
import static com.q1.sdk.common.constants.CommConstants.PERMISSIONS_ARR_SDCARD;
import static com.q1.sdk.common.exception.UnknownEnum.OtherModule.Image;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.ConfirmAndCancelDialog;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;

import java.io.File;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DialogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postCancelPayEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2765, new Class[0], void.class).isSupported) {
            return;
        }

        // The posted value is null, so this channel carries a bare signal with no payload.
        LiveDataBus.get().with(BusForeverConstant.Pay.doPayOrCancelPay).setValue(null);
    }

    public static void postCouponPayEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2766, new Class[0], void.class).isSupported) {
            return;
        }

        LiveDataBus.get().with(BusForeverConstant.Pay.showCouponPay).setValue(null);
    }


    /**
     * Sizes the grid to its items: the column count is capped at the item count when there are
     * fewer items than coethm, and the width comes from the measured width of the last item.
     */
    public static void setGridViewWidth(int coethm, GridView GridViewAlliance) {
        if (PatchProxy.proxy(new Object[]{coethm, GridViewAlliance}, null, changeQuickRedirect, true, 2769, new Class[]{int.class, GridView.class}, void.class).isSupported) {
            return;
        }

        // Without an adapter there is nothing to measure, so the layout is left unchanged.
        Adapter adapter = GridViewAlliance.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalWidth = 0;
        //关键 在于adapter.getCount()
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item view is built fresh with no recycled view; only the final pass's width
            // survives the loop, and zero items leave the width at 0.
            View temp = adapter.getView(i, null, GridViewAlliance);
            //这句代码是必须，不然获取到的宽度 为0也就是measureWidth==0
            temp.measure(0, 0);
            int measureWidth = temp.getMeasuredWidth();
            //取最后一个item的宽度
            totalWidth = measureWidth;

        }

        // Example: coethm 4 with 3 items gives 3 columns; with 5 items the existing column count
        // is kept.
        if (adapter.getCount() < coethm) {
            GridViewAlliance.setNumColumns(adapter.getCount());
        }
        ViewGroup.LayoutParams params = GridViewAlliance.getLayoutParams();
        // Example: one 100px item gives width 100; three 100px items give 3*100+100 = 400, one
        // extra item's width beyond the items themselves.
        if (adapter.getCount() == 1) {
            params.width = totalWidth * adapter.getCount();
        } else {
            params.width = adapter.getCount() * totalWidth + totalWidth;
        }

        GridViewAlliance.setLayoutParams(params);
    }

    public static void showDeleteAccountDialog(String userName, ConfirmAndCancelDialog.OnConfirmAndCancelClickListener listener) {
        if (PatchProxy.proxy(new Object[]{userName, listener}, null, changeQuickRedirect, true, 2768, new Class[]{String.class, ConfirmAndCancelDialog.OnConfirmAndCancelClickListener.class}, void.class).isSupported) {
            return;
        }
        // The tip resource is a format string, and userName is substituted into its placeholder.
        String format = String.format(ResUtils.getString(R.string.q1_delete_account_tip), userName);
        String deleteAccountText = ResUtils.getString(R.string.q1_confirm_delete);
        String tipText = ResUtils.getString(R.string.q1_cancel);
        // The listener receives the confirm and cancel clicks from the dialog.
        ConfirmAndCancelDialog dialog = new ConfirmAndCancelDialog(format, deleteAccountText, tipText, true, listener);
        dialog.show();
    }

    /**
     * 保存当前页面的截图
     *
     * @param dialog
     */
    public static boolean saveScreenshot(@NonNull Dialog dialog) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 2767, new Class[]{Dialog.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // Stays false unless a save reports success or the target file already exists.
        boolean result = false;
        // The capture happens before the version branch, so both storage paths save the same
        // bitmap.
        Bitmap bitmap = ImageSaver.captureView(dialog.getWindow().getDecorView());
        // API 28 and below writes directly into public storage and therefore checks the storage
        // permission first; without it nothing is saved and false is returned.
        if (Build.VERSION.SDK_INT <= 28) {

            boolean hasSdCardPermission = CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(PERMISSIONS_ARR_SDCARD);
            Q1LogUtils.d(Q1_UTILS, "xxxx是否同意存储权限" + hasSdCardPermission);
            if (hasSdCardPermission) {
                File albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // The name is the current millisecond time plus "reg.jpg", so each capture gets
                // its own file.
                File file = new File(albumDir, System.currentTimeMillis() + "reg.jpg");
                // An existing file is counted as already saved, and nothing is written.
                if (file.exists()) {

                    result = true;
                } else {
                    try {
                        // Creates DCIM when it is missing, so createNewFile has a parent
                        // directory.
                        if (!albumDir.exists()) {
                            albumDir.mkdirs();
                        }
                        file.createNewFile();
                        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();

                        result = ImageSaver.saveBitmapToFile(activity, bitmap, file, Bitmap.CompressFormat.JPEG, false);

                    } catch (Exception e) {
                        // Any failure is reported to the SDK exception listener under the Image
                        // module and leaves result false.
                        Q1ExceptionManager
                                .getInstance()
                                .getExceptionListener()
                                .onSdkUnknownException(Image, "saveScreenshot() : " + e.toString());
                    }
                }
            }
        } else {
            Q1LogUtils.d(Q1_UTILS, "save image ,greater than android11");
            result = ImageSaver.saveBitmapToGallery(dialog.getContext(), bitmap);

        }
        return result;

    }
}
