package com.q1.sdk.user.service;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.event.login.RedPacketState;
import com.q1.sdk.user.listener.LoginResultCallback;

/**
 * ServiceFactory.getUserService supplies a single shared RedPacketServiceImpl as this service,
 * unless the dispatcher returns another instance.
 */
public interface UserService {
    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 重置
     */
    void reset();

    /**
     * 获取当前服务状态.
     *
     * @return 状态码
     */
    int getStatus();

    /**
     * 获取当前红包状态
     */
    RedPacketState getSubService();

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
     * 保存是否同意隐私协议
     */
    void setAgreementChecked(boolean state);

    /**
     * 绑定账户
     */
    void bindAccount(LoginResultCallback<String> accountCallback);
}
