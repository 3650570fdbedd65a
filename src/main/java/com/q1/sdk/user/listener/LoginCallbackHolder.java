/*
 * Keeps one process-wide IBaseLoginCallback that any code can set and read through a lazily
 * created singleton. getInstance uses double-checked locking on the class, and the instance field
 * is volatile so other threads see a fully built object.
 */
package com.q1.sdk.user.listener;

import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 用于保存登录回调的单例
 */
public class LoginCallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static LoginCallbackHolder instance;
    /**
     * Volatile so that a callback set on one thread is seen by reads on other threads. It is null
     * until setCallback is called, and each call replaces the previous callback.
     */
    private volatile IBaseLoginCallback callback;

    public static LoginCallbackHolder getInstance(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 220, new Class[0], LoginCallbackHolder.class);
        if (patchResult.isSupported) {
            return (LoginCallbackHolder) patchResult.result;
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
