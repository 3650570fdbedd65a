/*
 * Checks, requests and reports Android runtime permissions for the SDK, and turns camera, album
 * and crop results into image uploads. The public request methods first honour the game's opt-out
 * flag, a stored refusal flag and the current grant state. Only then do they post to the MAIN
 * pool, where a numeric permission type (10 storage, 11 audio, 12 phone state, 13 camera, 14
 * notification) is resolved to a PermissionEntity and passed to requestPermissions. That method
 * stores the callback in mPermissionCallback, shows an explanation dialog, and either asks the
 * system with request code 1024 or opens notification settings. Results come back through
 * onRequestPermissionsResult or the 1025 branch of onActivityResult; they are reported to
 * analytics and written as -1 refusal flags in SpUtils, which hasRefusalPermission reads on later
 * requests.
 */
package com.q1.sdk.common.usecase;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.net.httpconnection.callback.UploadCallback;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.PermissionEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PermissionEntity;
import com.q1.sdk.common.helper.ParamsHelper;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IPermission;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.ImageUtil;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.NotificationUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ReportSpUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 权限检测、申请处理类
 */
public class PermissionUseCase implements IPermission, IUseCase {
    public static final String TAG = "PermissionManager";

    /**
     * 权限请求回调
     */
    private InnerPermissionCallback mPermissionCallback;

    /**
     * File Uri of the image chosen for upload; set by uploadImage(Activity, String, Uri) and read
     * again when the REQUEST_CROP result arrives, so it must still hold the crop target between
     * launching the crop screen and getting its result.
     */
    private Uri uploadUri;

    /**
     * Returns whether notifications are enabled; only the enabled branch also tracks the
     * PUSH_REGISTER_FAIL action with the device UUID to the THINKING_GAME target, so every
     * positive check sends one event.
     */
    private boolean checkNotificationPermission(Context context) {
        if (NotificationUtils.isNotifyEnabled(context)) {
            Map<String, Object> params = ParamsHelper.createParams(
                    ReportConstants.UUID, CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid());
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                    .action(ReportConstants.PUSH_REGISTER_FAIL)
                    .params(params)
                    .target(ReportTarget.THINKING_GAME)
                    .track();
            return true;
        }
        return false;
    }

    /**
     * Maps the first permission of the list to the numeric type shared by reportThinking and
     * Q1Utils.getPermissionByType; later elements are ignored, and a null or empty list or an
     * unknown permission gives 0. Example: a list whose first entry equals the first entry of
     * PERMISSIONS_ARR_CAMERA yields 13.
     */
    private int getPermissionType(List<String> permissions) {
        if (permissions == null || permissions.size() == 0)
            return 0;

        String permission = permissions.get(0);
        int permissionType = 0;
        // Storage is matched with contains, a substring test, while the other types need an exact
        // match; because the checks do not return early, a later match would overwrite 10.
        if (permission.contains(Arrays.asList(CommConstants.PERMISSIONS_ARR_SDCARD).get(0))) {
            permissionType = 10;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE).get(0))) {
            permissionType = 12;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO).get(0))) {
            permissionType = 11;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_CAMERA).get(0))) {
            permissionType = 13;
        }
        if (permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_NOTIFICATION).get(0))) {
            permissionType = 14;
        }
        return permissionType;
    }

    private Q1Tag getTag() {
        return Q1Object.Q1OtherObject.getTag();
    }

    /**
     * grantResults is parallel to permissions, so index i in one describes index i in the other.
     * Each denial is sorted by whether a rationale may still be shown: if yes it goes to
     * permDenied (may ask again), otherwise to permDeniedPer (treated as permanent). Example: [A
     * granted, B denied with rationale] gives onPermissionDenied([B]) only, and A's grant is never
     * passed to the callback.
     */
    private void handleRequestPermissionsResults(String[] permissions, int[] grantResults) {
        List<String> permDenied = new ArrayList<>();
        List<String> permDeniedPer = new ArrayList<>();
        List<String> permGranted = new ArrayList<>();
        // The Activity is needed because the rationale check is scoped to the Activity that made
        // the request.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        for (int i = 0, j = permissions.length; i < j; i++) {
            String permission = permissions[i];
            // pageId may be empty for permissions without a UI page; in that case no UI action is
            // recorded, while granted results still get the "02" suffix and denied results "03".
            String pageId = PermissionEnum.getPageId(permission);

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permGranted.add(permission);
                if (!TextUtils.isEmpty(pageId)) {
                    CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(pageId + "02");
                }
                continue;
            }
            if (!TextUtils.isEmpty(pageId)) {
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(pageId + "03");
            }
            // The platform returns false here after the user chose not to be asked again, which is
            // why the else branch counts as a permanent denial.
            if (shouldShowRequestPermissionRationale(activity, permission)) {
                permDenied.add(permission);
            } else {
                permDeniedPer.add(permission);
            }
        }

        // 回调方法(全部同意)
        if (permissions.length == permGranted.size()) {
            // A grant is reported only when every entry was granted; an empty result array also
            // takes this branch because both counts are zero.
            onPermissionGranted(permissions);
            return;
        }

        // 回调方法(拒绝)
        if (permDeniedPer.size() > 0) {
            // Permanent denials are dispatched before ordinary ones, so one result can fire both
            // callbacks, in that order.
            onPermissionDeniedPermanently(permDeniedPer);
        }

        // 回调方法(拒绝, 再次请求)
        if (permDenied.size() > 0) {
            onPermissionDenied(permDenied);
        }
    }

    /**
     * ACCESS_NOTIFICATION_POLICY is answered from the notification-enabled state instead of
     * checkSelfPermission; all other permissions are checked against the application context, so
     * no Activity is needed.
     */
    private boolean hasPermission(String permission) {
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
            return checkNotificationPermission(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialog is dismissed even when no callback is stored; without a callback, refusal flags
     * are not saved and nothing is reported.
     */
    private void onPermissionDenied(List<String> permissions) {
        CacheFactory.obtainUseCase(ViewUseCase.class).dismissPermissionDialog();
        if (mPermissionCallback == null) {
            return;
        }
        savePermissionStats(permissions);
        reportThinking(permissions, 2);
        mPermissionCallback.onPermissionDenied(permissions);
    }

    /**
     * Same flow as onPermissionDenied, but reported with grant state 3 and forwarded to the
     * permanent-denial callback.
     */
    private void onPermissionDeniedPermanently(List<String> permissions) {
        CacheFactory.obtainUseCase(ViewUseCase.class).dismissPermissionDialog();
        if (mPermissionCallback == null) {
            return;
        }
        savePermissionStats(permissions);
        reportThinking(permissions, 3);
        mPermissionCallback.onPermissionDeniedPermanently(permissions);
    }

    /**
     * Grants are reported with state 1; no refusal flags are touched, so a flag written earlier
     * stays -1 even after a later grant.
     */
    private void onPermissionGranted(String[] permissions) {
        CacheFactory.obtainUseCase(ViewUseCase.class).dismissPermissionDialog();
        if (mPermissionCallback == null) {
            return;
        }
        reportThinking(Arrays.asList(permissions), 1);
        mPermissionCallback.onPermissionGranted(Arrays.asList(permissions));
    }

    /**
     * grantState 1, 2 and 3 are granted, denied and permanently denied, as passed by the on*
     * handlers; 4, 5 and 6 map to the dialog-shown, cancel-click and agree-click events. Type 0
     * and any type outside 10 to 14 report nothing. Example: type 11 with state 3 reports
     * REQUEST_AUDIO_PERMISSION_DENIED_PERMANENTLY.
     */
    private void reportThinking(int permissionType, int grantState) {
        switch (permissionType) {
            case 10:
                //存储权限
                if (grantState == 4) {
                    Q1Logger.report(ReportConstants.SHOW_SD_PERMISSION_UI, null, getTag());
                }
                if (grantState == 5) {
                    Q1Logger.report(ReportConstants.SD_PERMISSION_CLICK_CANCEL, null, getTag());
                }
                if (grantState == 6) {
                    Q1Logger.report(ReportConstants.SD_PERMISSION_CLICK_AGREE, null, getTag());
                }
                if (grantState == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_SD_PERMISSION_GRANTED, null, getTag());
                }
                if (grantState == 2) {
                    Q1Logger.report(ReportConstants.REQUEST_SD_PERMISSION_DENIED, null, getTag());
                }
                if (grantState == 3) {
                    Q1Logger.report(ReportConstants.REQUEST_SD_PERMISSION_DENIED_PERMANENTLY, null, getTag());
                }
                break;
            case 11:
                //录音权限
                if (grantState == 4) {
                    Q1Logger.report(ReportConstants.SHOW_AUDIO_PERMISSION_UI, null, getTag());
                }
                if (grantState == 5) {
                    Q1Logger.report(ReportConstants.AUDIO_PERMISSION_CLICK_CANCEL, null, getTag());
                }
                if (grantState == 6) {
                    Q1Logger.report(ReportConstants.AUDIO_PERMISSION_CLICK_AGREE, null, getTag());
                }
                if (grantState == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_AUDIO_PERMISSION_GRANTED, null, getTag());
                }
                if (grantState == 2) {
                    Q1Logger.report(ReportConstants.REQUEST_AUDIO_PERMISSION_DENIED, null, getTag());
                }
                if (grantState == 3) {
                    Q1Logger.report(ReportConstants.REQUEST_AUDIO_PERMISSION_DENIED_PERMANENTLY, null, getTag());
                }
                break;
            case 12:
                //手机权限
                if (grantState == 4) {
                    Q1Logger.report(ReportConstants.SHOW_PHONE_STATUS_PERMISSION_UI, null, getTag());
                }
                if (grantState == 5) {
                    Q1Logger.report(ReportConstants.PHONE_STATUS_PERMISSION_CLICK_CANCEL, null, getTag());
                }
                if (grantState == 6) {
                    Q1Logger.report(ReportConstants.PHONE_STATUS_PERMISSION_CLICK_AGREE, null, getTag());
                }
                if (grantState == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_GRANTED, null, getTag());
                }
                if (grantState == 2) {
                    Q1Logger.report(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_DENIED, null, getTag());
                }
                if (grantState == 3) {
                    Q1Logger.report(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_DENIED_PERMANENTLY, null, getTag());
                }
                break;
            case 13:
                //相机权限
                if (grantState == 4) {
                    Q1Logger.report(ReportConstants.SHOW_CAMERA_PERMISSION_UI, null, getTag());
                }
                if (grantState == 5) {
                    Q1Logger.report(ReportConstants.CAMERA_PERMISSION_CLICK_CANCEL, null, getTag());
                }
                if (grantState == 6) {
                    Q1Logger.report(ReportConstants.CAMERA_PERMISSION_CLICK_AGREE, null, getTag());
                }
                if (grantState == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_CAMERA_PERMISSION_GRANTED, null, getTag());
                }
                if (grantState == 2) {
                    Q1Logger.report(ReportConstants.REQUEST_CAMERA_PERMISSION_DENIED, null, getTag());
                }
                if (grantState == 3) {
                    Q1Logger.report(ReportConstants.REQUEST_CAMERA_PERMISSION_DENIED_PERMANENTLY, null, getTag());
                }
                break;
            case 14:
                //通知权限
                if (grantState == 4) {
                    Q1Logger.report(ReportConstants.SHOW_NOTIFICATION_PERMISSION_UI, null, getTag());
                }
                if (grantState == 5) {
                    Q1Logger.report(ReportConstants.NOTIFICATION_PERMISSION_CLICK_CANCEL, null, getTag());
                }
                if (grantState == 6) {
                    Q1Logger.report(ReportConstants.NOTIFICATION_PERMISSION_CLICK_AGREE, null, getTag());
                }
                if (grantState == 1) {
                    Q1Logger.report(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_GRANTED, null, getTag());
                }
                if (grantState == 2) {
                    Q1Logger.report(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_DENIED, null, getTag());
                }
                if (grantState == 3) {
                    Q1Logger.report(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_DENIED_PERMANENTLY, null, getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first element decides the reported type, so a mixed list is reported under its
     * first permission.
     */
    private void reportThinking(List<String> permissions, int grantState) {
        Q1LogUtils.d(getTag(), "size:" + permissions.size() + ",permissions：" + permissions.toString());
        int permissionType = getPermissionType(permissions);
        reportThinking(permissionType, grantState);
    }

    /**
     * Overloads without a description pass an empty string, which the entity lookup then fills in
     * with its own text.
     */
    private void requestCameraPermissionIfNeed(PermissionCallback callback) {
        requestCameraPermissionIfNeed("", callback);
    }

    /**
     * Already-granted camera permission answers at once with an empty permission name; otherwise
     * the request goes out as type 13, and the callback receives the entity's display name.
     */
    private void requestCameraPermissionIfNeed(String permissionDesc, PermissionCallback callback) {
        if (hasCameraPermission()) {
            callback.onPermissionGranted("");
        } else {
            requestPermissions(permissionDesc, callback, 13);
        }
    }

    private void requestNotificationIfNeed(PermissionCallback callback) {
        requestNotificationIfNeed("", callback);
    }

    /**
     * PUSH_REQUEST_AUTH is tracked on every call, before the grant check, so it also fires when
     * notifications are already enabled.
     */
    private void requestNotificationIfNeed(String permissionDesc, PermissionCallback callback) {
        Map<String, Object> params = ParamsHelper.createParams(
                ReportConstants.UUID, CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid());
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(ReportConstants.PUSH_REQUEST_AUTH)
                .params(params)
                .target(ReportTarget.THINKING_GAME)
                .track();
        if (hasNotificationPermission()) {
            callback.onPermissionGranted("");
        } else {
            requestPermissions(permissionDesc, callback, 14);
        }
    }

    /**
     * Adapts the list-based InnerPermissionCallback to the single-name PermissionCallback. The
     * lists the system returns are ignored and the entity's permissionName is passed instead.
     * permissionType must resolve to a PermissionEntity, because the result is used without a null
     * check.
     */
    private void requestPermissions(final String permissionDesc, final PermissionCallback callback, int permissionType) {
        PermissionEntity permissionEntity = Q1Utils.getPermissionByType(permissionType);
        final String permission = permissionEntity.getPermission();
        final String permissionName = permissionEntity.getPermissionName();
        Q1LogUtils.d(getTag(), "requestPermissions permissionType:" + permissionType + ",permission:" + permission + ",permissionName:" + permissionName);
        requestPermissions(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), permissionDesc,
                new String[]{permission}, new InnerPermissionCallback() {
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        if (callback != null) {
                            callback.onPermissionDenied(permissionName);
                        }
                    }

                    @Override
                    public void onPermissionDeniedPermanently(List<String> permanentDeniedPermissions) {
                        if (callback != null) {
                            callback.onPermissionDeniedPermanently(permissionName);
                        }
                    }

                    @Override
                    public void onPermissionGranted(List<String> permissionsGranted) {
                        if (callback != null) {
                            callback.onPermissionGranted(permissionName);
                        }
                    }
                });
    }

    /**
     * 保存权限拒接状态
     */
    private void savePermissionStats(List<String> permissions) {
        // Acts only while the meta option isPermanentRefusalPer is on. For the first listed
        // permission it recognises, it shows a toast and stores -1 under that permission's SpUtils
        // key, and the break stops after that one match. Callers pass both ordinary and permanent
        // denials, so a plain denial also sets the flag.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                SpUtils.putInt("q1_phone_state_per", -1);
                break;
            }
            // Write and read storage share the key "q1_read_storage_per", so denying either one
            // blocks later storage requests through hasRefusalPermission.
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                Q1LogUtils.d(getTag(), "拒绝了存储权限 WRITE_EXTERNAL_STORAGE");
                SpUtils.putInt("q1_read_storage_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && Q1MetaUtils.isPermanentRefusalPer()) {
                // When the flag is already -1 the toast is skipped, but the break still ends the
                // loop. Example: for [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] with the flag
                // set, no toast appears and the write entry is never examined.
                if (SpUtils.getInt("q1_read_storage_per") != -1) {
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                    Q1LogUtils.d(getTag(), "拒绝了存储权限 READ_EXTERNAL_STORAGE");
                    SpUtils.putInt("q1_read_storage_per", -1);
                }
                break;
            }
            if (permission.equals(Manifest.permission.CAMERA) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                SpUtils.putInt("q1_camera_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.RECORD_AUDIO) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                SpUtils.putInt("q1_record_audio_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                SpUtils.putInt("q1_notification_policy_per", -1);
                break;
            }
        }
    }

    private boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * These private helpers share one pattern: if already granted, answer with an empty name,
     * otherwise request by type; this one uses type 12 for phone state.
     */
    private void showReadPhoneStatePermissionDesc(PermissionCallback callback) {
        showReadPhoneStatePermissionDesc("", callback);
    }

    private void showReadPhoneStatePermissionDesc(String permissionDesc, PermissionCallback callback) {
        if (hasPhoneStatePermission()) {
            callback.onPermissionGranted("");
        } else {
            requestPermissions(permissionDesc, callback, 12);
        }
    }

    private void showRecordPermissionDesc(PermissionCallback callback) {
        showRecordPermissionDesc("", callback);
    }

    /**
     * Uses type 11 for audio recording.
     */
    private void showRecordPermissionDesc(String permissionDesc, PermissionCallback callback) {
        if (hasRecordAudioPermission()) {
            callback.onPermissionGranted("");
        } else {
            requestPermissions(permissionDesc, callback, 11);
        }
    }

    private void showSdcardPermissionDesc(PermissionCallback callback) {
        showSdcardPermissionDesc("", callback);
    }

    /**
     * Uses type 10 for storage; unlike the other helpers it checks the callback for null before
     * reporting an existing grant.
     */
    private void showSdcardPermissionDesc(String permissionDesc, PermissionCallback callback) {
        if (hasSdcardPermission()) {
            if (callback != null) {
                callback.onPermissionGranted("");
            }
        } else {
            requestPermissions(permissionDesc, callback, 10);
        }
    }

    /**
     * An empty path means the image could not be resolved, and the toast points the user to album
     * access; a path to a missing file gets its own toast. In both cases nothing is uploaded and
     * uploadUri keeps its old value.
     */
    private void uploadImage(Activity activity, String path, Uri selectedImage) {
        if (TextUtils.isEmpty(path)) {
            Q1ToastUtils.showTips(activity, "图片上传错误，请前往设置页面开启相册图片访问权限");
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            Q1ToastUtils.showTips(activity, "图片上传错误，文件不存在");
            return;
        }
        uploadUri = Uri.fromFile(file);

        // When cropping is on, ImageUtil writes the crop into uploadUri, and the upload happens
        // later in the REQUEST_CROP branch of onActivityResult; otherwise the file is uploaded at
        // once.
        if (ReportSpUtils.isCrop()) {
            ImageUtil.cropPhoto(selectedImage, uploadUri, activity);
        } else {
            uploadImage(uploadUri.getPath());
        }
    }

    /**
     * Shows the loading view, then every exit path that the shown code handles dismisses it: no
     * network, HTTP failure, or success with a null or non-null entity.
     */
    private void uploadImage(String path) {
        try {
            CacheFactory.obtainUseCase(ViewUseCase.class).showLoading();
            Q1LogUtils.d(getTag(), " uploadImage：" + path);

            // When getNetworkStatus reports no network, the upload is abandoned and the result
            // callback is not invoked.
            if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.OTHER, ToastCode.CodeFrom.BC)) {
                CacheFactory.obtainUseCase(ViewUseCase.class).dismissLoading();
                return;
            }
            // The game, channel, world, actor and image id values are read from ReportSpUtils
            // while the arguments are built, so clearing the image id afterwards does not affect
            // this request.
            CommonApiRequest.uploadImage(ReportSpUtils.getGameId(), ReportSpUtils.getChannelId(),
                    ReportSpUtils.getWorld(), ReportSpUtils.getActorId(), ReportSpUtils.getActorName(),
                    ReportSpUtils.getImageId(), path, new UploadCallback<UploadEntity>() {

                        @Override
                        public void onFailure(int httpCode, Throwable throwable) {
                            // If the throwable has an empty message, the localised "upload failed"
                            // string is used, so the result callback always gets a message along
                            // with the raw HTTP code.
                            String msg = throwable.getMessage();
                            if (TextUtils.isEmpty(msg)) {
                                msg = ResUtils.getString(R.string.q1_upload_image_fail);
                            }
                            Q1LogUtils.e(getTag(), "upload onFailure " + msg);
                            CallbackManager.getInstance().onUpLoadImageResult(httpCode, msg, null);
                            CacheFactory.obtainUseCase(ViewUseCase.class).dismissLoading();
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onProgressUpload(int progress) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(UploadEntity uploadEntity) {
                            Q1LogUtils.d(getTag(), "upload onSuccess ");
                            CacheFactory.obtainUseCase(ViewUseCase.class).dismissLoading();
                            if (uploadEntity != null) {
                                // Server code 200 is translated to 0 for the result callback; any
                                // other code is passed through with a fixed failure message. A
                                // null entity produces no result callback at all.
                                if (uploadEntity.getCode() == 200) {
                                    CallbackManager.getInstance().onUpLoadImageResult(0, uploadEntity.getMsg(), uploadEntity.getResult());
                                } else {
                                    CallbackManager.getInstance().onUpLoadImageResult(uploadEntity.getCode(), "图片上传失败", uploadEntity.getResult());
                                }
                            }
                        }
                    });
            ReportSpUtils.clearImageId();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 是否有相机权限
     *
     * @return 是否有相机权限
     */
    @Override
    public boolean hasCameraPermission() {
        // PERMISSIONS_ARR_CAMERA goes through the varargs overload, so every entry in that array
        // must be granted.
        return hasPermission(CommConstants.PERMISSIONS_ARR_CAMERA);
    }

    /**
     * 是否获得的通知权限
     */
    @Override
    public boolean hasNotificationPermission() {
        return hasPermission(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
    }

    /**
     * True only if each permission is granted, checked one by one through hasPermission(String) so
     * notification policy is handled too; an empty array returns true.
     */
    @Override
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有电话权限
     *
     * @return 是否有电话权限
     */
    @Override
    public boolean hasPhoneStatePermission() {
        return hasPermission(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE);
    }

    /**
     * 是否有录音权限
     *
     * @return 是否有录音权限
     */
    @Override
    public boolean hasRecordAudioPermission() {
        return hasPermission(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO);
    }

    /**
     * 是否拒绝了权限
     */
    @Override
    public boolean hasRefusalPermission(String... permission) {
        // Only the first element is examined, so the array must hold at least one entry. The
        // result is true only when the stored flag for that permission is -1 or less and the meta
        // option isPermanentRefusalPer is on. Permissions outside these five return false.
        if (permission == null) {
            return false;
        }
        boolean isBoolean = false;
        Q1LogUtils.d(getTag(), "hasRefusalPermission:" + permission[0]);
        if (permission[0].equals(Manifest.permission.READ_PHONE_STATE)) {
            //手机权限
            int perState = SpUtils.getInt("q1_phone_state_per");
            Q1LogUtils.d(getTag(), "isPermanentRefusalPer:" + Q1MetaUtils.isPermanentRefusalPer() + ",hasRefusalPermission:" + permission + ",perState:" + perState);
            // Turning the meta option off makes this false even when a -1 flag is stored, so such
            // requests are no longer blocked.
            isBoolean = perState <= -1 && Q1MetaUtils.isPermanentRefusalPer();
        } else if (permission[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //存储权限
            int perState = SpUtils.getInt("q1_read_storage_per");
            Q1LogUtils.d(getTag(), "isPermanentRefusalPer:" + Q1MetaUtils.isPermanentRefusalPer() + ",hasRefusalPermission:" + permission + ",perState:" + perState);
            isBoolean = perState <= -1 && Q1MetaUtils.isPermanentRefusalPer();
        } else if (permission[0].equals(Manifest.permission.CAMERA)) {
            //相机权限
            int perState = SpUtils.getInt("q1_camera_per");
            isBoolean = perState <= -1 && Q1MetaUtils.isPermanentRefusalPer();
        } else if (permission[0].equals(Manifest.permission.RECORD_AUDIO)) {
            //录音权限
            int perState = SpUtils.getInt("q1_record_audio_per");
            isBoolean = perState <= -1 && Q1MetaUtils.isPermanentRefusalPer();
        } else if (permission[0].equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
            //通知权限
            int perState = SpUtils.getInt("q1_notification_policy_per");
            isBoolean = perState <= -1 && Q1MetaUtils.isPermanentRefusalPer();
        }
        return isBoolean;
    }

    /**
     * 是否获取到存储权限(读写权限)
     *
     * @return 是否获取到存储权限
     */
    @Override
    public boolean hasSdcardPermission() {
        return hasPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
    }

    /**
     * 是否获取到存储读权限
     *
     * @return 是否获取到存储读权限
     */
    @Override
    public boolean hasSdcardReadPermission() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 是否获取到存储写权限
     *
     * @return 是否获取到存储写权限
     */
    @Override
    public boolean hasSdcardWritePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 页面返回结果回调(通知设置、拍照、选图、裁剪)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1025 is the return from the notification settings screen. The code re-reads
        // the real notification state instead of trusting resultCode, reports a grant or a denial
        // through the shared handlers, and then tracks PUSH_USER_ALLOW or PUSH_USER_DENY.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        Q1LogUtils.d(getTag(), "onActivityResultresultCode:" + resultCode + ",requestCode：" + requestCode);
        if (requestCode == 1025) {
            Map<String, Object> params = ParamsHelper.createParams(
                    ReportConstants.UUID, CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid());
            String reportAction;
            if (NotificationUtils.isNotifyEnabled(CacheFactory.obtainRepository(ContextRepository.class).getApplication())) {
                onPermissionGranted(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
                reportAction = ReportConstants.PUSH_USER_ALLOW;
            } else {
                List<String> permDenied = new ArrayList<>();
                permDenied.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                // Denial is reported with ACCESS_NOTIFICATION_POLICY, which matches the flag key
                // that savePermissionStats writes and hasRefusalPermission later reads.
                onPermissionDenied(permDenied);
                reportAction = ReportConstants.PUSH_USER_DENY;
            }
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                    .action(reportAction)
                    .params(params)
                    .target(ReportTarget.THINKING_GAME)
                    .track();
        }
        // The image branches run only for RESULT_OK; a cancel on any of the three image request
        // codes just shows a "cancelled" toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImageUtil.REQUEST_CAMERA://拍照后处理图片
                    CacheFactory.obtainUseCase(UploadImageUseCase.class).dismissImageDialog();
                    // The capture is resolved from ImageUtil.imageUri in both cases. On the
                    // Android Q path that same Uri is also the crop source; otherwise the crop
                    // source is built from mCameraImagePath.
                    if (ImageUtil.isAndroidQ) {
                        uploadImage(activity, ImageUtil.getFile(activity, ImageUtil.imageUri, 1), ImageUtil.imageUri);
                    } else {
                        uploadImage(activity, ImageUtil.getFile(activity, ImageUtil.imageUri, 2), Uri.fromFile(new File(ImageUtil.mCameraImagePath)));
                    }
                    break;
                case ImageUtil.REQUEST_ALBUM://选择图片后进行裁剪
                    CacheFactory.obtainUseCase(UploadImageUseCase.class).dismissImageDialog();
                    // Without a result Intent there is no picked Uri, so nothing is uploaded.
                    if (data != null) {
                        Q1LogUtils.w(getTag(), "image url:" + data.getData());
                        uploadImage(activity, ImageUtil.getFile(activity, data.getData(), 1), data.getData());
                    }
                    break;
                case ImageUtil.REQUEST_CROP://裁剪完成后上传图片
                    // Relies on uploadUri set before the crop was launched; the cropped file is
                    // resolved from it and uploaded.
                    uploadImage(ImageUtil.getFile(activity, uploadUri));
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == ImageUtil.REQUEST_CAMERA || requestCode == ImageUtil.REQUEST_ALBUM || requestCode == ImageUtil.REQUEST_CROP) {
                Q1ToastUtils.showTips(activity, "取消上传");
            }
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1024, the code used by requestPermissionsInternal, is handled; results
        // for other codes are ignored.
        if (requestCode != 1024) {
            return;
        }
        handleRequestPermissionsResults(permissions, grantResults);
    }

    /**
     * 请求相机权限
     *
     * @param activity 当前的 {@link Activity}
     * @param callback 回调
     * @return 如果已经有权限了，则直接执行操作，并返回 true
     */
    @Override
    public boolean requestCameraPermission(Activity activity, InnerPermissionCallback callback) {
        // Refusal and grant state are read through the use case held by CacheFactory, not through
        // this instance.
        boolean refusalPerStore = CacheFactory.obtainUseCase(PermissionUseCase.class).hasRefusalPermission(CommConstants.PERMISSIONS_ARR_CAMERA);
        boolean hasPermissionPerStore = CacheFactory.obtainUseCase(PermissionUseCase.class).hasCameraPermission();
        String tips = String.format(ResUtils.getString(R.string.q1_quanxian), "相机");
        Q1LogUtils.i(getTag(), "hasPermissionPerStore:" + hasPermissionPerStore + ",refusalPerStore:" + refusalPerStore);
        // With no grant and a stored refusal flag, only a toast is shown and false is returned;
        // the callback is never invoked.
        if (!hasPermissionPerStore && refusalPerStore) {
            Q1ToastUtils.showTips(activity, tips);
            return false;
        }
        if (!hasPermissionPerStore) {
            requestPermissions(activity, CommConstants.PERMISSIONS_ARR_CAMERA, callback);
        } else {
            // Already granted: the callback fires at once with a null list. In the request branch
            // it fires later, from the permission result.
            callback.onPermissionGranted(null);
        }
        return true;
    }

    /**
     * 请求相机权限，没有权限时发起申请
     *
     * @param permissionDesc 权限描述
     */
    @Override
    public void requestCameraPermissionIfNeed(final String permissionDesc, final PermissionCallback callback, boolean withOutGameSetting) {
        // withOutGameSetting=true bypasses the game's opt-out meta flag. With a refusal flag or an
        // existing grant the method returns without calling the callback. Otherwise the request
        // runs on the MAIN pool, and permissionDesc must not be null because isEmpty is called on
        // it.
        if (!withOutGameSetting && Q1MetaUtils.isNotShowPermission()) {
            Q1LogUtils.i(getTag(), "游戏已声明拒绝SDK内部权限申请，权限类型：CAMERA");
            return;
        }
        boolean hasRefusalPermission = hasRefusalPermission(Manifest.permission.CAMERA);
        boolean hasCameraPermission = hasCameraPermission();
        if (hasRefusalPermission || hasCameraPermission) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                // Both branches reach the same helper; the one-argument overload just passes ""
                // for the description.
                if (permissionDesc.isEmpty()) {
                    requestCameraPermissionIfNeed(callback);
                } else {
                    requestCameraPermissionIfNeed(permissionDesc, callback);
                }
            }
        });
    }

    /**
     * 请求通知权限，没有权限时发起申请
     *
     * @param permissionDesc 权限描述
     */
    @Override
    public void requestNotificationIfNeed(final String permissionDesc, final PermissionCallback callback, boolean withOutGameSetting) {
        // Same gating as the camera variant. The helper run on the MAIN pool also tracks
        // PUSH_REQUEST_AUTH before it checks the grant.
        if (!withOutGameSetting && Q1MetaUtils.isNotShowPermission()) {
            Q1LogUtils.i(getTag(), "游戏已声明拒绝SDK内部权限申请，权限类型：ACCESS_NOTIFICATION_POLICY");
            return;
        }
        boolean hasRefusalPermission = hasRefusalPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        boolean hasNotificationPermission = hasNotificationPermission();
        if (hasRefusalPermission || hasNotificationPermission) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if (permissionDesc.isEmpty()) {
                    requestNotificationIfNeed(callback);
                } else {
                    requestNotificationIfNeed(permissionDesc, callback);
                }
            }
        });
    }

    /**
     * 请求多个权限
     *
     * @param activity    当前的 {@link Activity}
     * @param permissions 权限
     * @param callback    回调
     */
    @Override
    public void requestPermissions(Activity activity, String[] permissions, InnerPermissionCallback callback) {
        // Uses an empty description, so the dialog text comes from the permission entity alone.
        requestPermissions(activity, "", permissions, callback);
    }

    @Override
    public void requestPermissions(Activity activity, String permissionDesc, String[] permissions, InnerPermissionCallback mPermissionCallback) {
        this.mPermissionCallback = mPermissionCallback;

        List<String> reRequestPermission = new ArrayList<>();
        boolean hasPermission = hasPermission(permissions);
        boolean hasRefusalPermission = hasRefusalPermission(permissions);
        if (hasPermission || hasRefusalPermission) {
            return;
        }
        List<String> permissionList = Arrays.asList(permissions);
        int permissionType = getPermissionType(permissionList);
        PermissionEntity permissionEntity = Q1Utils.getPermissionByType(permissionType);
        // Type 0 may resolve to no entity; then the system request still goes out but no
        // explanation dialog is shown.
        if (permissionEntity != null) {
            String content = Q1Utils.getPermissionInfo(permissionEntity, permissionType, permissionDesc);
            PermissionEntity.PermissionUi permissionUi = new PermissionEntity.PermissionUi();
            permissionUi.setContent(content);
            permissionUi.setPermissionPageId(PermissionEnum.getPageId(permissionEntity.getPermission()));
            CacheFactory.obtainUseCase(ViewUseCase.class).showPermissionDialog(activity, permissionUi);
        }
        // Only permissions still missing are requested; the result handler therefore sees just
        // those, and all-granted is judged against that smaller array.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                reRequestPermission.add(permission);
            }
        }
        if (reRequestPermission.size() == 0) {
            mPermissionCallback.onPermissionGranted(null);
            return;
        }
        String[] reRequPerms = reRequestPermission.toArray(new String[reRequestPermission.size()]);
        requestPermissionsInternal(activity, reRequPerms);
    }

    /**
     * Any ACCESS_NOTIFICATION_POLICY entry sends the user to notification settings and returns, so
     * the other entries in the same array are not requested. Its outcome is read in the 1025
     * branch of onActivityResult. Called directly, this method skips the callback storage and the
     * dialog.
     */
    public void requestPermissionsInternal(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                //跳去设置界面打开权限
                NotificationUtils.goToSetNotification(activity);
                return;
            }
        }
        // Request code 1024 must match the check in onRequestPermissionsResult, or the result will
        // not be handled.
        ActivityCompat.requestPermissions(activity, permissions, 1024);
    }

    /**
     * 请求读取手机状态权限
     *
     * @param permissionDesc 权限描述
     */
    @Override
    public void requestReadPhoneStatePermissionIfNeed(final String permissionDesc, final PermissionCallback callback, boolean withOutGameSetting) {
        // Same gating and MAIN-pool dispatch as the camera variant, for READ_PHONE_STATE (type
        // 12).
        if (!withOutGameSetting && Q1MetaUtils.isNotShowPermission()) {
            Q1LogUtils.i(getTag(), "游戏已声明拒绝SDK内部权限申请，权限类型：READ_PHONE_STATE");
            return;
        }
        boolean hasRefusalPermission = hasRefusalPermission(Manifest.permission.READ_PHONE_STATE);
        boolean hasPhoneStatePermission = hasPhoneStatePermission();
        if (hasRefusalPermission || hasPhoneStatePermission) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if (permissionDesc.isEmpty()) {
                    showReadPhoneStatePermissionDesc(callback);
                } else {
                    showReadPhoneStatePermissionDesc(permissionDesc, callback);
                }
            }
        });
    }

    /**
     * 请求录音权限
     *
     * @param permissionDesc 权限描述
     */
    @Override
    public void requestRecordPermissionIfNeed(final String permissionDesc, final PermissionCallback callback, boolean withOutGameSetting) {
        // Same gating and MAIN-pool dispatch as the camera variant, for RECORD_AUDIO (type 11).
        if (!withOutGameSetting && Q1MetaUtils.isNotShowPermission()) {
            Q1LogUtils.i(getTag(), "游戏已声明拒绝SDK内部权限申请，权限类型：AUDIO");
            return;
        }
        boolean hasRefusalPermission = hasRefusalPermission(Manifest.permission.RECORD_AUDIO);
        boolean hasRecordAudioPermission = hasRecordAudioPermission();
        if (hasRefusalPermission || hasRecordAudioPermission) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if (permissionDesc.isEmpty()) {
                    showRecordPermissionDesc(callback);
                } else {
                    showRecordPermissionDesc(permissionDesc, callback);
                }
            }
        });
    }

    /**
     * 请求存储权限
     *
     * @param activity 当前的 {@link Activity}
     * @param callback 回调
     * @return 如果已经有权限了，则直接执行操作，并返回 true
     */
    @Override
    public boolean requestSdcardPermission(Activity activity, InnerPermissionCallback callback) {
        String[] permissionsArr;
        boolean refusalPerStore;
        boolean hasPermissionPerStore;
        // From API 33 (TIRAMISU) the media-images array is used instead of the legacy storage
        // array; its grant is checked through hasPermission on this instance, while its refusal
        // flag still comes from the first element via hasRefusalPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsArr = CommConstants.PERMISSIONS_MEDIA_IMAGES;
            refusalPerStore = CacheFactory.obtainUseCase(PermissionUseCase.class).hasRefusalPermission(permissionsArr);
            hasPermissionPerStore = hasPermission(permissionsArr);
        } else {
            permissionsArr = CommConstants.PERMISSIONS_ARR_SDCARD;
            refusalPerStore = CacheFactory.obtainUseCase(PermissionUseCase.class).hasRefusalPermission(permissionsArr);
            hasPermissionPerStore = CacheFactory.obtainUseCase(PermissionUseCase.class).hasSdcardPermission();
        }
        String tips = String.format(ResUtils.getString(R.string.q1_quanxian), "存储");
        Q1LogUtils.i(getTag(), "hasPermissionPerStore:" + hasPermissionPerStore + ",refusalPerStore:" + refusalPerStore);
        // Same contract as requestCameraPermission: false only when access is both missing and
        // flagged as refused, in which case a toast is shown and no callback fires.
        if (!hasPermissionPerStore && refusalPerStore) {
            Q1ToastUtils.showTips(activity, tips);
            return false;
        }
        if (!hasPermissionPerStore) {
            requestPermissions(activity, permissionsArr, callback);
        } else {
            callback.onPermissionGranted(null);
        }
        return true;
    }

    /**
     * 请求存储权限，没有权限时发起申请
     *
     * @param permissionDesc 权限描述
     */
    @Override
    public void requestSdcardPermissionIfNeed(final String permissionDesc, final PermissionCallback callback, boolean withOutGameSetting) {
        // Unlike requestSdcardPermission, this path always uses PERMISSIONS_ARR_SDCARD, whatever
        // the API level; gating and MAIN-pool dispatch match the other IfNeed methods.
        if (!withOutGameSetting && Q1MetaUtils.isNotShowPermission()) {
            Q1LogUtils.i(getTag(), "游戏已声明拒绝SDK内部权限申请，权限类型：SDCARD");
            return;
        }
        boolean hasRefusalPermission = hasRefusalPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
        boolean hasSdcardPermission = hasSdcardPermission();
        if (hasRefusalPermission || hasSdcardPermission) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if (permissionDesc.isEmpty()) {
                    showSdcardPermissionDesc(callback);
                } else {
                    showSdcardPermissionDesc(permissionDesc, callback);
                }
            }
        });
    }
}
