/*
 * Holds the BaseUIFun subclass that identifies a window and builds delegates for it. Each instance
 * overload packs the given extras into an Object array, passes it with this window to
 * DialogFactory.obtainClazz, and casts the result to BaseUIFun.
 */
package com.q1.sdk.common.ui.manager;

import com.q1.sdk.common.ui.DialogFactory;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 管理器：标识UI内容
 * - 标志UI展示内容
 *
 * @see DialogFactory 通过工厂模式生成BaseUIFun
 */
public class UIWindow {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 需要注册的类
     */
    private Class clazz;

    /**
     * 构造器
     *
     * @param clazz baseUIFun的子类，标识UIType
     */
    public UIWindow(Class clazz) {
        super();

        // ps:UI的类
        this.clazz = clazz;
    }

    public Class getClazz() {
        return clazz;
    }

    /**
     * 构建对象 extra
     *
     * @param extra 请求参数
     * @return 实例
     */
    public <V> BaseUIFun instance(V extra) {
        // A null extra is still passed on, as a one-element array holding null.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 1546,
                new Class[]{Object.class}, BaseUIFun.class);
        if (patchResult.isSupported) {
            return (BaseUIFun) patchResult.result;
        }

        // - ps:生产出BaseUIFun
        // - see - DialogFactory.obtainClazz
        return (BaseUIFun) DialogFactory.obtainClazz(this, new Object[]{extra});
    }

    public <V> BaseUIFun instance(V extra, V extra1) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extra, extra1}, this, changeQuickRedirect, false, 1547,
                new Class[]{Object.class, Object.class}, BaseUIFun.class);
        if (patchResult.isSupported) {
            return (BaseUIFun) patchResult.result;
        }

        // Both extras are passed in order, with extra first.
        return (BaseUIFun) DialogFactory.obtainClazz(this, new Object[]{extra, extra1});
    }


    public <V> BaseUIFun instance(V... extra) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 1548,
                new Class[]{Object[].class}, BaseUIFun.class);
        if (patchResult.isSupported) {
            return (BaseUIFun) patchResult.result;
        }

        // A null array returns null without calling the factory, unlike the single-extra overload,
        // which wraps null.
        if (extra == null) {
            return null;
        }
        return (BaseUIFun) DialogFactory.obtainClazz(this, extra);
    }
}
