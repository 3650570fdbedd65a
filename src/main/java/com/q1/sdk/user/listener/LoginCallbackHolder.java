package com.q1.sdk.user.listener;

import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;
import l0.a_2;
import l0.f_2;
import l0.g_2;

/**
 * 用于保存登录回调的单例
 */
public class LoginCallbackHolder {
    public static a_2 patchRedirect;

    /**
     * Volatile is needed for the double-checked locking below, so no thread sees a partly built
     * holder.
     */
    private volatile static LoginCallbackHolder instance;
    /**
     * Volatile so a callback set on one thread is read by others. It is null until setCallback
     * runs.
     */
    private volatile IBaseLoginCallback callback;

    public static LoginCallbackHolder getInstance(){
        g_2 patchResult = f_2.h(new Object[0], null, patchRedirect, true, 220, new Class[0], LoginCallbackHolder.class);
        if (patchResult.a) {
            return (LoginCallbackHolder) patchResult.b;
        }
        if(instance==null){
            synchronized (LoginCallbackHolder.class){
                if(instance==null){
                    instance=new LoginCallbackHolder();
                }
            }
        }
        return instance;
    }

    public void setCallback(IBaseLoginCallback  callback){
        this.callback=callback;
    }
    public IBaseLoginCallback  getCallback(){
        return callback;
    }

}
