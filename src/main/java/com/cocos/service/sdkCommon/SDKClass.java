/*
 * Supplies a base for platform SDK adapters: each SDKInterface hook and each account, payment and
 * role call has a default body, mostly empty, that a subclass overrides. The application context
 * sits in a static field shared by all instances, while init stores a per-instance context that
 * getCurrentActivity, exitApp and RunMainUI cast to Activity, so init must run with an Activity
 * before those are used. Reported role info is also static, so the latest report from any instance
 * replaces the previous one.
 */
package com.cocos.service.sdkCommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cocos.service.sdkCommon.accountView.AccountViewParams;
import com.cocos.service.sdkCommon.accountView.IAccountViewRespListener;
import com.cocos.service.sdkCommon.login.ILoginRespListener;
import com.cocos.service.sdkCommon.login.LoginReq;
import com.cocos.service.sdkCommon.logout.ILogoutRespListenner;
import com.cocos.service.sdkCommon.pay.IPayRespListener;
import com.cocos.service.sdkCommon.pay.PayReq;
import com.cocos.service.sdkCommon.roleInfo.RoleInfo;
import com.cocos.service.sdkCommon.sdkInit.IInitRespListener;
import com.cocos.service.sdkCommon.sdkInit.InitParams;
import com.cocos.service.sdkCommon.sdkSwitch.ISwitchRespListener;
import com.cocos.service.sdkCommon.sdkSwitch.SwitchReq;

public abstract class SDKClass implements SDKInterface {

    public static final String Tag = "SDKClass";


    /**
     * Static, so one value serves the whole process and every subclass instance.
     */
    private static Context applicationCreate = null;
    private Context mainActive = null;


    public static boolean isLogout = false;

    /**
     * Only the first call writes the field; a later call with another context leaves the first one
     * in place.
     */
    @Override
    public  void  applicationCreate(Context context){
        if(applicationCreate == null){
            applicationCreate = context;
        }
    }

    private Context getApplicationContext(){
        return applicationCreate;
    }

    public Context getContext() {
        return mainActive;
    }

    /**
     * Returns null if init has not run, and throws ClassCastException if init received a context
     * that is not an Activity.
     */
    public Activity getCurrentActivity() {
        return (Activity)mainActive;
    }

   /**
    * Does nothing when no activity is set; otherwise shows a dialog asking whether to quit the
    * game, and only the positive button finishes the activity.
    */
   public void exitApp() {
       if (getCurrentActivity() != null) {

           AlertDialog exitDialog = new AlertDialog.Builder(getCurrentActivity()).create();
           exitDialog.setMessage("您要退出游戏吗？");
           // The empty handler lets the dialog close and the game continue.
           exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

           exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reads the context at click time, so if init has stored another
                                // activity since the dialog opened, that newer one is finished.
                                Activity activity = (Activity)getContext();
                               activity.finish();
                            }
                        });

           exitDialog.show();
       }
    }

    /**
     * Holds the last RoleInfo passed to reportRoleInfo, shared by all instances; null until the
     * first report.
     */
    private static RoleInfo gameRoleInfo = null;

    /**
     * Activity初始化
     * */
    @Override
    public void init(Context context) {
        mainActive = context;
    }

    /**
     * login
     * */
    public void login(LoginReq req, ILoginRespListener listener) {
    }

    /**
     *  退出登录
     * */
    public void logout(ILogoutRespListenner listener){

    }

    /**
     * sdk 初始化
     * */
    public void initSdk(InitParams params, IInitRespListener listener) {

    }

    /**
     * sdk init successful
     * */
    public void sdkIsInitSucc(){

    };

    /**
     * 上报角色信息
     * */
    public void reportRoleInfo(RoleInfo roleInfo) {
        // A subclass that overrides this without calling super leaves gameRoleInfo unchanged.
        gameRoleInfo = roleInfo;
    }

    /**
     * 切换账号
     * */
    public void sdkSwitchAccount(SwitchReq req, ISwitchRespListener listener) {

    }
    /**
     * 游戏协议
     * */
    public void sdkAgreement(int type){}

    /**
     * 账号界面
     * */
    public void accountView(AccountViewParams params, IAccountViewRespListener listener){}
    /**
     * pay 支付
     * */
    public void pay(PayReq req, IPayRespListener listener) {

    }

    @Override
    public void attachBaseContext(Application application, Context base) {
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView cocos2dxGLSurfaceView) {
    }

    // 生命周期
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Returns false, Android's convention for a key event that was not consumed.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Throws NullPointerException if init has not run, since the activity is then null.
     */
    public void RunMainUI(Runnable runnable) {
        Activity activity = getCurrentActivity();
        activity.runOnUiThread(runnable);

    }
}
