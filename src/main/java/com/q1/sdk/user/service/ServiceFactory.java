/*
 * Lazily creates and caches one RedPacketServiceImpl, one UserCenterServiceImpl and one
 * LoginServiceImpl behind static getters. Each getter first asks PatchProxy, and a supported
 * result is returned without reading or filling the cache. Otherwise the getter uses
 * double-checked locking on ServiceFactory.class with a volatile field, so concurrent first calls
 * build at most one instance per service. All three getters share that single class lock.
 */
package com.q1.sdk.user.service;

import com.q1.sdk.server.IQ1LoginService;
import com.q1.sdk.user.service.impl.LoginServiceImpl;
import com.q1.sdk.user.service.impl.RedPacketServiceImpl;
import com.q1.sdk.user.service.impl.UserCenterServiceImpl;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets threads that skip the lock see a fully constructed instance once the field is
     * non-null.
     */
    private static volatile UserCenterService userCenterService;
    private static volatile IQ1LoginService loginService;
    private static volatile RedPacketService redPacketService;

    /**
     * 获取红包服务
     */
    public static RedPacketService getRedPacketService() {
        // A patched result is returned directly and never stored in redPacketService.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1018, new Class[0], RedPacketService.class);
        if (patchResult.isSupported) {
            return (RedPacketService) patchResult.result;
        }
        if (redPacketService == null) {
            synchronized (ServiceFactory.class) {
                // The second check catches an instance assigned by another thread while this one
                // waited for the lock.
                if (redPacketService == null) {
                    redPacketService = new RedPacketServiceImpl();
                }
            }
        }
        return redPacketService;
    }

    /**
     * 获取用户中心服务
     */
    public static UserCenterService getUserCenterService() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1019, new Class[0], UserCenterService.class);
        if (patchResult.isSupported) {
            return (UserCenterService) patchResult.result;
        }
        if (userCenterService == null) {
            synchronized (ServiceFactory.class) {
                if (userCenterService == null) {
                    userCenterService = new UserCenterServiceImpl();
                }
            }
        }
        return userCenterService;
    }

    /**
     * 获取登陸服务
     */
    public static IQ1LoginService getLoginService() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1020, new Class[0], IQ1LoginService.class);
        if (patchResult.isSupported) {
            return (IQ1LoginService) patchResult.result;
        }
        // If the LoginServiceImpl constructor throws, the field stays null and the next call tries
        // again.
        if (loginService == null) {
            synchronized (ServiceFactory.class) {
                if (loginService == null) {
                    loginService = new LoginServiceImpl();
                }
            }
        }
        return loginService;
    }
}
