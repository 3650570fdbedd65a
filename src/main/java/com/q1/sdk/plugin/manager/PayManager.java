/*
 * Process-wide registry of pay plugins, which are added with registerPlugin and looked up by the
 * type number each one reports through getPluginType. getPlugin falls back to a fresh DefaultPay
 * with a configuration toast when nothing is registered or no type matches. Callers therefore
 * always get a non-null IPay.
 */
package com.q1.sdk.plugin.manager;

import com.q1.sdk.plugin.impl.DefaultPay;
import com.q1.sdk.plugin.interf.IPay;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayManager {

    /**
     * Holds the last result of getPlugin and is overwritten on every call; it is not a cache.
     */
    private IPay pPlugin;

    private List<IPay> payPlugin = new ArrayList<>();

    private static PayManager sInstance;

    public static PayManager getInstance() {
        if (null == sInstance) {
            synchronized (PayManager.class) {
                if (null == sInstance) {
                    sInstance = new PayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取指定类型的支付插件实例
     */
    public IPay getPlugin(int payType) {
        if (null == payPlugin || payPlugin.size() <= 0) {
            //获取到实例，并调用默认方法，toast 提示需要检查配置
            pPlugin = new DefaultPay();
            ToastUtils.show("请确认是否配置正确 q1_plugin_config.xml 文件");
            return pPlugin;
        }

        // 注册回来的
        pPlugin = null;
        // Linear scan in registration order: if two plugins report the same type, the one
        // registered first wins.
        for (int i = 0; i < payPlugin.size(); i++) {
            if (payPlugin.get(i).getPluginType() == payType){
                pPlugin = payPlugin.get(i);
                break;
            }
        }
        //兜底 处理
        if (pPlugin == null) {
            pPlugin = new DefaultPay();
            //获取到实例，并调用默认方法，toast 提示需要检查配置
            ToastUtils.show("请确认是否配置正确,检查插件的初始化注册是否正常");
        }

        return pPlugin;
    }

    /**
     * 注册支付插件
     */
    public void registerPlugin(IPay iPay) {
        // Null plugins are logged and dropped, so the list never holds null.
        if (null == iPay) {
            SDKLogUtils.e("registerPlugin pay fail, iPay is null.");
            return;
        }
        SDKLogUtils.i("[PluginManager] registerPlugin() iUser =" + iPay.getClass());
        payPlugin.add(iPay);
    }
}
