/*
 * Stand-in for the Douyin game SDK (IDataLinkService): game events for Douyin ad attribution; each
 * answers whether it was sent.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountRegister(String userId);

    boolean onAccountLogin(String userId, int type);

    boolean onRoleRegister(String userId, String roleId);

    boolean onRoleLogin(String userId, String roleId, int lastLoginTime);

    boolean onPay(String userId, String roleId, String orderId, long amountInCents, String productId,
                  String productName, String productDesc);
}
