package com.q1.sdk.common.usecase.interf;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;

/**
 * 权限处理.
 */
public interface IPermission {
    /**
     * 是否有指定权限.
     *
     * @param permissions 权限组
     * @return true:有 false：没有
     */
    boolean hasPermission(String[] permissions);

    /**
     * 是否有摄像头权限.
     *
     * @return true:有权限 false:没有
     */
    boolean hasCameraPermission();

    /**
     * 是否有录音权限.
     *
     * @return true:有权限 false:没有
     */
    boolean hasRecordAudioPermission();

    /**
     * 是否有本地读写权限.
     *
     * @return true:有权限 false:没有
     */
    boolean hasSdcardPermission();

    /**
     * 读取手机内部存储权限.
     *
     * @return 布尔值
     */
    boolean hasSdcardReadPermission();

    /**
     * 外部存储写入权限.
     *
     * @return 布尔值
     */
    boolean hasSdcardWritePermission();

    /**
     * 读取手机状态权限.
     *
     * @return 布尔值
     */
    boolean hasPhoneStatePermission();

    /**
     * 是否有推送权限.
     *
     * @return true:有权限 false:没有
     */
    boolean hasNotificationPermission();

    /**
     * 是否拒绝给予权限.
     *
     * @param permissions 权限数组
     * @return true:是 false:否
     */
    boolean hasRefusalPermission(String... permissions);

    /**
     * 拍照权限申请.
     *
     * @param activity 上下文
     * @param callback 回调
     * @return true:有权限 false:没有
     */
    boolean requestCameraPermission(Activity activity, InnerPermissionCallback callback);

    /**
     * 获取本地存储权限.
     *
     * @param activity 上下文
     * @param callback 回调
     * @return true:有权限 false:没有
     */
    boolean requestSdcardPermission(Activity activity, InnerPermissionCallback callback);

    /**
     * 统一申请权限.
     *
     * @param activity    上下文
     * @param permissions 申请权限组
     * @param callback    申请回调
     */
    void requestPermissions(Activity activity, String[] permissions, InnerPermissionCallback callback);

    /**
     * 统一申请权限.
     *
     * @param activity    上下文
     * @param label       申请权限解释
     * @param permissions 申请权限组
     * @param callback    申请回调
     */
    void requestPermissions(Activity activity, String label, String[] permissions, InnerPermissionCallback callback);

    /**
     * onRequestPermissionsResult.
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 授权回传值
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * onActivityResult.
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回值
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 存储权限申请，如果需要申请，则会弹出对话框提示用户申请权限。.
     *
     * @param permissionMessage 引导用户消息
     * @param callback          申请回调
     */
    void requestSdcardPermissionIfNeed(final String permissionMessage, PermissionCallback callback, boolean isOtherwise);

    /**
     * 摄像头权限申请，如果需要申请，则会弹出对话框提示用户申请权限。.
     *
     * @param permissionMessage 引导用户消息
     * @param callback          申请回调
     */
    void requestCameraPermissionIfNeed(final String permissionMessage, PermissionCallback callback, boolean isOtherwise);

    /**
     * 录音权限申请，如果需要申请，则会弹出对话框提示用户申请权限。.
     *
     * @param permissionMessage 引导用户消息
     * @param callback          申请回调
     */
    void requestRecordPermissionIfNeed(final String permissionMessage, PermissionCallback callback, boolean isOtherwise);

    /**
     * 读取手机权限申请，如果需要申请，则会弹出对话框提示用户申请权限。.
     *
     * @param permissionMessage 引导用户消息
     * @param callback          申请回调
     */
    void requestReadPhoneStatePermissionIfNeed(final String permissionMessage, PermissionCallback callback, boolean isOtherwise);

    /**
     * 通知权限请求.
     *
     * @param permissionMessage 引导用户消息
     * @param callback          申请回调
     * @param cancelable        是否允许通过点击对话框外部区域、或返回按键取消对话框
     */
    void requestNotificationIfNeed(String permissionMessage, PermissionCallback callback, boolean cancelable);
}
