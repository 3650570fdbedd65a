/*
 * Process-wide registry of account plugins that works like the pay registry. registerPlugin
 * appends to a list, and getPlugin returns the first plugin whose getPluginType equals the
 * requested type. Each lookup falls back to a new DefaultUser plus a toast when the list is empty
 * or nothing matches, so the result is never null.
 */
package com.q1.sdk.plugin.manager;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.plugin.impl.DefaultUser;
import com.q1.sdk.plugin.interf.IUser;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private static final int INTERNAL_TIME = 2000;
    private static long lastLoginTime;
    private static long lastSwitchTime;

    /**
     * IUser 插件实例
     */
    private IUser uPlugin;

    private List<IUser> userPlugin = new ArrayList<>();

    private static UserManager sInstance = null;

    public static UserManager getInstance() {
        if (null == sInstance) {
            synchronized (UserManager.class) {
                if (null == sInstance) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取指定类型的账号插件实例
     */
    public IUser getPlugin(int userType) {
        if (null == userPlugin || userPlugin.size() <= 0) {
            SDKLogUtils.i("[PluginManager] getPlugin() userPlugin < = 0");
            //获取到实例，并调用默认方法，toast 提示需要检查配置
            uPlugin = new DefaultUser();
            ToastUtils.show("请确认是否配置正确 q1_plugin_config.xml 文件");
            return uPlugin;
        } else {
            // Serializes the whole plugin list to JSON for the log, on each lookup that finds
            // plugins registered.
            SDKLogUtils.i("[PluginManager] getPlugin() userPlugin=" + GsonUtils.toJson(userPlugin));
        }
        // 注册回来的
        uPlugin = null;
        for (int i = 0; i < userPlugin.size(); i++) {
            if (userPlugin.get(i).getPluginType() == userType){
                uPlugin = userPlugin.get(i);
                break;
            }
        }
        //兜底 处理
        if (uPlugin == null) {
            uPlugin = new DefaultUser();
            //获取到实例，并调用默认方法，toast 提示需要检查配置
            ToastUtils.show("请确认是否配置正确,检查插件的初始化注册是否正常");
        }

        return uPlugin;
    }

    /**
     * 注册账号插件
     */
    public void registerPlugin(IUser iUser) {
        // iUser must be non-null: getClass() is called on it for the log before it is added, and
        // there is no null check here.
        SDKLogUtils.i("[PluginManager] registerPlugin() iUser =" + iUser.getClass());
        userPlugin.add(iUser);
    }
}
