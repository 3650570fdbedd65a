package com.q1.sdk.user.service;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.event.login.RedPacketState;
import com.q1.sdk.user.listener.LoginResultCallback;

/**
 * ServiceFactory.getRedPacketService supplies a single shared RedPacketServiceImpl as this service,
 * unless the dispatcher returns another instance.
 */
public interface RedPacketService {
    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 重置
     */
    void reset();

    /**
     * 获取悬浮球百分比.
     *
     * @return 百分比
     */
    int getFloatBtnPercentage();

    /**
     * 获取当前红包状态
     */
    RedPacketState getRedPacketState();

    /**
     * 服务是否可用
     *
     * @return true 可用
     */
    boolean isReady();

    /**
     * 获取红包数据
     */
    void fetchRedPackets(InnerCallback<RedPacketEntity> callback, boolean force);

    /**
     * 提交红包数据
     */
    void submitRedPacket(long auditId, int type, Integer[] ids, InnerCallback<String> callback);

    /**
     * 保存红包中心弹窗是否打开
     */
    void setGameRedEnabled(boolean state);

    /**
     * 查询红包活动是否开启
     */
    void queryRedPacketExist(LoginResultCallback<String> callback);
}
