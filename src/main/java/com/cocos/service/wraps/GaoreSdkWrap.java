/*
 * Adapts the SDKClass interface to Q1PlatformSDK for login, logout, account switching, payment,
 * role-event reporting and activity event forwarding. Each request method stores the caller's
 * listener in a field and starts the SDK operation. The SDK later reports to mCallback, which init
 * registers. mCallback turns each result into a LoginResp, PayResp or SwitchResp for the stored
 * listener. pay keeps the yuan amount in payPrice so that a successful payment callback can pass
 * it to Advertiser. reportRoleInfo maps event-type strings onto ReportUtils calls, and the
 * activity overrides other than onKeyDown pass each event to the SDK after the base class handler.
 */
package com.cocos.service.wraps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.cocos.service.R;
import com.cocos.service.sdkCommon.SDKClass;
import com.cocos.service.sdkCommon.accountView.AccountViewParams;
import com.cocos.service.sdkCommon.accountView.IAccountViewRespListener;
import com.cocos.service.sdkCommon.login.ILoginRespListener;
import com.cocos.service.sdkCommon.login.LoginReq;
import com.cocos.service.sdkCommon.login.LoginResp;
import com.cocos.service.sdkCommon.logout.ILogoutRespListenner;
import com.cocos.service.sdkCommon.logout.LogoutResp;
import com.cocos.service.sdkCommon.pay.IPayRespListener;
import com.cocos.service.sdkCommon.pay.PayReq;
import com.cocos.service.sdkCommon.pay.PayResp;
import com.cocos.service.sdkCommon.roleInfo.RoleInfo;
import com.cocos.service.sdkCommon.sdkSwitch.ISwitchRespListener;
import com.cocos.service.sdkCommon.sdkSwitch.SwitchReq;
import com.cocos.service.sdkCommon.sdkSwitch.SwitchResp;
import com.cocos.service.utils.GlobalFuncUtil;
import com.cocos.service.utils.utils.DxLog;
import com.cocos.service.utils.utils.JsbBridgeUtil;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;

import org.json.JSONObject;

public class GaoreSdkWrap extends SDKClass {
    String LOG_TAG = GaoreSdkWrap.class.getSimpleName();

    /**
     * Starts true. login and sdkIsInitSucc read it: a false value makes login reply at once with
     * code 4 and makes sdkIsInitSucc report status 1.
     */
    Boolean _initSucc = true;
    /**
     * Each listener field holds the listener from the latest request of its kind; mCallback
     * answers whichever listener is stored when the SDK calls back.
     */
    ILoginRespListener _loginCbListener = null;
    ILogoutRespListenner _logoutCbListener = null;
    IPayRespListener _payCbListener = null;
    ISwitchRespListener _switchCbListener = null;

    /**
     * Yuan amount from the latest pay call, as a string (for example "19"). It is read on a
     * successful payment callback and reset to "0" on a failed one.
     */
    String payPrice = "0";

    /**
     * 调试TAG
     */
    public static final String TAG = "GaoreSdkWrap";
    /**
     * Receives the SDK's asynchronous results once init has passed it to
     * Q1PlatformSDK.setQ1Callback.
     */
    private Q1Callback mCallback = new DefaultCallback() {
        @Override
        public void onLoginCallback(LoginResult loginResult) {
            int result = loginResult.getResult();
            JSONObject param = new JSONObject();

            // Result 0 means success. The response takes the session as token and the numeric user
            // id as a string, and reads the app game id from the Q1_APPID app meta-data.
            if (result == 0) {
                UserInfo userInfo = loginResult.getUserInfo();
                LoginResp resp = new LoginResp(0, "登录成功",param);
                resp.setToken(userInfo.getSession());
                resp.setUserId(userInfo.getUserId()+"");
                String appid = GlobalFuncUtil.getAppMetaDataString(getCurrentActivity(), "Q1_APPID", "");
                resp.setAppGameId(appid);
                ToastUtils.makeText("登录成功，"+userInfo.getUserId());
                _loginCbListener.onResp(resp);
            }else {
                Log.i(LOG_TAG, "==>onLoginResult() fail");
                LoginResp resp = new LoginResp(1, loginResult.getMessage(), param);
                _loginCbListener.onResp(resp);
                ToastUtils.makeText("登录失败，"+loginResult.getMessage());
            }
        }

        @Override
        public void onUpdateTokenCallback(String token, int result) {
            super.onUpdateTokenCallback(token, result);
        }

        @Override
        public void onAgreePriCallback(boolean agree) {
            super.onAgreePriCallback(agree);
        }

        @Override
        public void onBindingCallback(BindingResult bindingResult) {
            //绑定回调，不用处理
            super.onBindingCallback(bindingResult);
        }

        @Override
        public void onPaymentCallback(PaymentResult paymentResult) {
            //返回给游戏的支付结果
            int result = paymentResult.getResult();
            JSONObject param = new JSONObject();
            Log.i(LOG_TAG,"==>onPaymentCallback()  ");
            // On success the listener is answered first, then payPrice is parsed as a double for
            // Advertiser. For example "19" becomes 19.0. payPrice is not cleared here, so it keeps
            // its value until the next pay call or a failure.
            if (result == 0) {
                ToastUtils.makeText("支付成功");

                PayResp resp = new PayResp(0,"支付成功",param);
                _payCbListener.onResp(resp);

                DxLog.d(LOG_TAG, "report->:" + payPrice+"");
                Advertiser.getInstance().purchase(Double.parseDouble(payPrice+""));
            } else {
                ToastUtils.makeText("支付失败");
                PayResp resp = new PayResp(1,"支付失败",param);
                _payCbListener.onResp(resp);
                // Clearing the amount after a failure means a later success without a fresh pay
                // call reports 0.
                payPrice = "0";
            }
        }

        // The SDK gives no result object for a switch, so after the base handler the listener
        // always receives code 0.
        @Override
        public void onSwitchAccountCallback() {
            super.onSwitchAccountCallback();
            // 切换账号成功的回调
            JSONObject param = new JSONObject();
            SwitchResp resp = new SwitchResp(0,"切换成功",param);
            _switchCbListener.onResp(resp);
        }

        @Override
        public void onAuthCallback(AuthResult authResult) {
            // 实名回调，结果不做处理
            int result = authResult.getResult();
        }

        @Override
        public void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity uploadEntity) {
            super.onUpLoadImageResult(code, msg, uploadEntity);
            Log.d(TAG, "code:"+code+",msg"+msg);
            // Upload results are only logged; the extra entity line is written only for code 0
            // with a non-null entity.
            if (code == 0 && uploadEntity != null) {
                Log.d(TAG, "uploadEntity:"+uploadEntity.toString());
            }
        }
    };
    @Override
    public void init(Context context) {
        super.init(context);
        Log.i(LOG_TAG,"==>init()  ");
        // Registering here is what routes login, pay and switch results back to the stored
        // listeners.
        Q1PlatformSDK.setQ1Callback(mCallback);
    }

    @Override
    public void login(LoginReq data, ILoginRespListener listener) {
        _loginCbListener = listener;
        Log.i(LOG_TAG,"==>login()  inited: "+ _initSucc.toString());
        // On this path the answer arrives later through onLoginCallback. The other branch answers
        // at once with code 4 and a null payload.
        if(_initSucc){
            // 调用登录
            Q1PlatformSDK.login();
        }else {
            LoginResp resp = new LoginResp(4, "初始化失败", null);
            _loginCbListener.onResp(resp);
        }
    }

    @Override
    public void sdkAgreement(int type) {
        super.sdkAgreement(type);
        // The agreement type is passed through unchanged after the base handler runs.
        Q1PlatformSDK.showPrivacyPolicyView(type);
    }

    @Override
    public void logout(ILogoutRespListenner listener) {
        _logoutCbListener = listener;
        Log.i(LOG_TAG,"==>logout()  ");
        // Success (code 0) is sent straight after the SDK call, without waiting for any logout
        // callback.
        Q1PlatformSDK.logout();
        LogoutResp resp = new LogoutResp(0,"登场成功",null);
        _logoutCbListener.onResp(resp);
    }

    @Override
    public void sdkSwitchAccount(SwitchReq data, ISwitchRespListener listener){
        _switchCbListener = listener;
        // The only answer comes through onSwitchAccountCallback, which always reports success.
        Q1PlatformSDK.switchAccount();
    }

    @Override
    public void pay(PayReq data, IPayRespListener listener) {
        _payCbListener = listener;
        // getServerId and getnPrice must be decimal integer strings, or Integer.parseInt throws
        // NumberFormatException before the SDK is called. The price is in fen and is divided with
        // integer division, so 1999 fen becomes money "19".
        PayParams payParams = new PayParams();
        // 订单号
        payParams.orderNo = data.getOrderId();
        //服务id
        payParams.serverId = Integer.parseInt(data.getServerId());
        // 支付金额（单位分）
        int payMoney = Integer.parseInt(data.getnPrice());
        // 向下取整为元
        payParams.money = payMoney/100+"";
        // coin keeps the full fen amount, for example "1999", not the rounded yuan value.
        String coin = String.valueOf(payMoney);
        // extraInfo must contain at least four comma-separated fields, or indexing [3] throws
        // ArrayIndexOutOfBoundsException. For "a,b,c,10" the ratio is "10".
        String ratio = data.getExtraInfo().split(",")[3];// 人名币兑换游戏内货币的比率
        // With ratio "10", coin "1999", name "Gem" and id "p1", this gives "10*1999*1*Gem*p1". The
        // third field is always 1.
        String orderItem = ratio + "*"+  coin +"*"+1+"*" + data.getProductName() + "*" + data.getProductId();
        // The whole extraInfo string, ratio field included, goes to the SDK unchanged as the
        // payload.
        String developerPayload = data.getExtraInfo();

        payParams.orderItem = orderItem;

        payParams.roleId = data.getRoleId();
        // 用户ID
        payParams.userId = data.getSdkUid();

        payParams.developerPayload = developerPayload;


        // 签名
        payParams.orderSign = data.getSign();

        payParams.currencyType = "CNY";
        DxLog.i(LOG_TAG,
            "==>pay()  orderItem=" + payParams.orderItem +
            " userId: " + payParams.userId +
            " roleId: " + payParams.roleId +
            " developerPayload: " + payParams.developerPayload +
            " orderSign" + payParams.orderSign);
        // Stored before Q1PlatformSDK.pay, so the amount is already in place when
        // onPaymentCallback reads it.
        payPrice = payParams.money +"";
        DxLog.i(LOG_TAG, "report price->"+ payPrice);
        Q1PlatformSDK.pay(payParams);
    }

    @Override
    public void reportRoleInfo(RoleInfo data) {
        // Server id and role level are parsed before the event type is checked. A non-numeric
        // value therefore throws even for the event types that report nothing.
        String userId = data.getSdkUid();
        int serverId = Integer.parseInt(data.getServerId());
        String serverName = data.getServerName();
        String roleId = data.getRoleId();
        String roleName = data.getRoleName();
        int roleLevel = Integer.parseInt(data.getRoleLevel());
        String eventType = data.getEventType();
        String exMsg = data.getExMsg();

        Log.i(LOG_TAG,"==>reportRoleInfo() params: " +
            "userId:"+ userId +
            " eventType:"+ data.getEventType() +
            " serverId:"+ data.getServerId() +
            " serverName:"+ data.getServerName() +
            " roleId:"+ data.getRoleId() +
            " roleLevel:"+ data.getRoleLevel() +
            " roleName:"+ data.getRoleName() +
            " exMsg:"+ data.getExMsg()
        );
        // Types 2, 4, 5 and 100 report nothing. Any type not listed falls through to
        // trackUserEvent, with the type string as action and exMsg as extra.
        if (data.getEventType().equals("0")){
            //选择服务器
            ReportUtils.trackSelectServer(serverId, serverName, userId);
        } else if (data.getEventType().equals("1")){
            //创建角色
            ReportUtils.trackCreateRole(serverId, serverName, userId, roleId, roleName, roleLevel);
        } else if (data.getEventType().equals("2")){
            //不上报
        } else if (data.getEventType().equals("3")){
            //角色升级
            ReportUtils.trackLevelUp(serverId, serverName, userId, roleId, roleName, roleLevel);
        }else if (data.getEventType().equals("4")){
            //不上报
        }else if (data.getEventType().equals("5")){
            //不上报
        }else if (data.getEventType().equals("6")){
            //用户登录
            ReportUtils.trackUserLogin(userId);
        }else if (data.getEventType().equals("7")){
            //用户登录错误
            ReportUtils.trackUserLoginError(userId, exMsg);
        }else if (data.getEventType().equals("8")){
            //角色登出
            ReportUtils.trackRoleLogout(serverId, serverName, userId, roleId, roleName, roleLevel);
        }else if (data.getEventType().equals("9")){
            //角色登入
            ReportUtils.trackRoleLogin(serverId, serverName, userId, roleId, roleName, roleLevel);
        }else if (data.getEventType().equals("10")){
            //角色登入错误
            ReportUtils.trackRoleLoginError(serverId, serverName, userId, roleId, roleName, roleLevel, exMsg);
        }else if (data.getEventType().equals("100")){
            //不上报
        }else {
            //其他
            ReportUtils.trackUserEvent(serverId, serverName, userId, roleId, roleName, roleLevel, eventType, exMsg);
        }
    }

    @Override
    public void sdkIsInitSucc() {
        JSONObject param = new JSONObject();
        // Status 0 when _initSucc is true, 1 otherwise.
        int stat = _initSucc? 0: 1;
        try{
            param.put("status", stat);
        }catch (Exception ex){
        }
        // The reply is sent even if the put above failed, in which case the JSON has no status
        // key.
        JsbBridgeUtil.sendToScript("sdkIsInitSuccCb", param);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent() called");
        Q1PlatformSDK.onNewIntent(intent);
    }

    /**
     * Like the other activity callbacks here, the base handler runs first and then the event goes
     * to the SDK.
     */
    @Override
    public void onStart() {
        super.onStart();
        Q1PlatformSDK.onStart();
        Log.d(TAG, "onStart() called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Q1PlatformSDK.onStop();
        Log.d(TAG, "onStop() called");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Q1PlatformSDK.onRestart();
        Log.d(TAG, "onRestart() called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() called");
        Q1PlatformSDK.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");
        Q1PlatformSDK.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called");
        Q1PlatformSDK.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        DxLog.d("SDKClass", "==> onKeyDown: "+ keyCode);
        // Only the back key gets the quit confirmation. Other keys just run the base handler and
        // are logged.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder
                .setTitle(R.string.quit_title)
                .setMessage(R.string.quit_tips)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes every activity in the task, and System.exit then
                        // ends the process.
                        ActivityCompat.finishAffinity(getCurrentActivity());
                        System.exit(0);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        // Returns false for every key, back included, so the event is not reported as consumed.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged() called hasFocus = " + hasFocus);
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged() called");
        Q1PlatformSDK.onConfigurationChanged(newConfig);
    }

    /**
     * Here the call is logged before the base handler, but the SDK still gets the result after it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called requestCode = " + requestCode + " ,resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Q1PlatformSDK.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the base class first, then to the SDK with the same arrays.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() called requestCode = " + requestCode + " ,permissions = " + permissions.toString() + " ,grantResults = " + grantResults.toString());
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void accountView(AccountViewParams params, IAccountViewRespListener listener) {
        // 账号中心，不处理
    }
}
