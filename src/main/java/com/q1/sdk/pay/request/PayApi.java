/*
 * Builds and sends the pay module's HTTP requests: order creation, order status lookup, coupon
 * list and balance queries, sandbox notification, marketing consult and coupon code lookup. Each
 * method first hands its arguments to PatchProxy and returns at once, with the patch's result if
 * any, when isSupported is true. Otherwise it builds a parameter map, resolves the endpoint with
 * Router.makeUrl, and sends a GET through HttpUtils or the inherited getJson. Game id, pid and
 * device uuid are read from CacheFactory repositories at call time, not cached here. Request
 * results reach callers through the callbacks passed in; createQrCodeUrl only returns a URL
 * string.
 */
package com.q1.sdk.pay.request;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.helper.HMACSHA256Helper;
import com.q1.sdk.common.http.BaseApiRequest;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pay.entity.AliPayTipsEntity;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.entity.SandboxNotifyResult;
import com.q1.sdk.pay.ui.model.PayTypes.DeductionType;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * <pre>
 *     desc   : pay模块的接口
 * </pre>
 */
public class PayApi extends BaseApiRequest {

    /**
     * Hook checked by PatchProxy at the start of every method; while it is null, the normal body
     * below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PayApi() {
    }
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static PayApi instance;

    /**
     * Creates the instance on first call and returns the same object afterwards; the constructor
     * stays public, so other instances can still be made directly.
     */
    public static PayApi getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 79, new Class[0], PayApi.class);
        if (patchResult.isSupported) {
            return (PayApi) patchResult.result;
        } else {
            if (instance == null) {
                instance = new PayApi();
            }
            return instance;
        }
    }


    /**
     * Builds a GET URL for the CREATE_CODE endpoint, with the given url as the data value followed
     * by fixed size and colour options. The url is appended exactly as passed, so a caller's "&"
     * or "?" becomes part of this query string.
     */
    public static String createQrCodeUrl(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 82, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            return Router.makeUrl(Router.Cmd.CREATE_CODE) +
                    "?data="
                    + url
                    + "&size=16&w=256&c=black&b=white&bw=4&bs=4&bc=orange&t=0&l=";
        }
    }

    /**
     * 生成营销服务调用sign的md5
     *
     * @param totalAmount 总金额
     * @param deviceType  操作系统
     * @param deviceId    设备唯一标识码
     */
    private String buildMarketingSign(String totalAmount, String deviceType, String deviceId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{totalAmount, deviceType, deviceId}, this, changeQuickRedirect, false, 89, new Class[]{String.class, String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            // The fields go in a fixed order, total_amount, device_id, device_type, then key. For
            // example 100, abc, android gives
            // "total_amount=100&device_id=abc&device_type=android&key=" plus the coupon key. Any
            // change of order or spelling changes the digest.
            StringBuffer paramsBuffer = new StringBuffer();
            paramsBuffer.append("total_amount=")
                    .append(totalAmount)
                    .append("&device_id=")
                    .append(deviceId)
                    .append("&device_type=")
                    .append(deviceType)
                    .append("&key=")
                    .append(Q1MetaUtils.couponKey());

            return HMACSHA256Helper.getMD5(paramsBuffer.toString());
        }
    }

    /**
     * 轮询订单状态
     */
    public static void queryOrderStatus(String appId, String orderNo, DefaultResponseCallback<Integer> callback) {
        // Static, unlike most methods here, so it can be called without getInstance.
        if (PatchProxy.proxy(new Object[]{appId, orderNo, callback}, null, changeQuickRedirect, true, 83, new Class[]{String.class, String.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("gameId", appId);
            params.put("orderNo", orderNo);
            String url = Router.makeUrl(Router.Cmd.GET_ORDER_STATUS);
            // The URL is stored on the callback before the request is sent.
            callback.setUrl(url);
            HttpUtils.get(url, params, callback);
        }
    }

    /**
     * 优惠券的接口接入
     *
     * @param payNum         支付金额
     * @param paymentSources //coupon 优惠券 balance 抵扣券
     */
    public void queryCoupons(long userId, long serverId, int payNum, String paymentSources, InnerCallback<List<CouponListEntity>> callback) {
        // serverId is sent under the key actorid, and the time value is parsed to an int, falling
        // back to 0 when parsing fails.
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Long(serverId), new Integer(payNum), paymentSources, callback}, this, changeQuickRedirect, false, 86, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            String url = Router.makeUrl(Router.Cmd.COUPONLIST);
            Map<String, Object> params = new HashMap<>();
            params.put("gameId", CacheFactory.obtainRepository(GameConfigRepository.class).getAppId());
            params.put("pId", CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
            params.put("userId", userId);
            params.put("time", ParseUtils.stringToInt(TimeUtils.getNowTimeStamp(), 0));
            params.put("actorid", serverId);
            params.put("amount", payNum);
            params.put("payType", paymentSources);
            params.put("useCond", "1");
            // The map is finished before this call, so every parameter above is in place when
            // putCouponSign adds its entries with the "&key=" suffix. Entries added after this
            // line would not be covered by it.
            putCouponSign(params, "&key=" + Q1MetaUtils.couponKey());

            // Passes false as getJson's flag, where queryBalance passes true.
            getJson(url, false, params, callback);
        }
    }

    /**
     * 查询余额
     */
    public void queryBalance(String userId, int payNum, InnerCallback<BalanceResponse> callback) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(payNum), callback}, this, changeQuickRedirect, false, 85, new Class[]{String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Differs from queryCoupons: gameId comes from Q1MetaUtils.appId() rather than the
            // repository, the key is "pid" in lower case, and time is sent as the raw timestamp
            // string.
            String url = Router.makeUrl(Router.Cmd.GET_COUPON_BALANCE);
            Map<String, Object> params = new HashMap<>();
            params.put("gameId", Q1MetaUtils.appId());
            params.put("pid", CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
            params.put("userId", userId);
            params.put("amount", payNum);
            params.put("time", TimeUtils.getNowTimeStamp());
            putCouponSign(params, "&key=" + Q1MetaUtils.couponKey());
            getJson(url, true, params, callback);
        }
    }



    /**
     * 创建订单
     *
     * @param bankCode       银行标识  1：支付宝  2：微信
     * @param payNum         支付金额
     * @param orderItem      商品信息
     * @param orderNo        游戏订单号
     * @param orderSign      签名
     * @param developerPayload//透传参数 如果没有传入空，不能为null
     */
    public void createOrderWithCoupon(String bankCode, int serverId, String actorId, String userId, String payNum, String orderItem, String orderNo, String orderSign, String developerPayload, String notifyUrl, long couponId,
                                      String preDeductionAmount, DeductionType deductionType, DefaultResponseCallback<OrderEntity> callback) {
        if (PatchProxy.proxy(new Object[]{bankCode, new Integer(serverId), actorId, userId, payNum, orderItem, orderNo, orderSign, developerPayload, notifyUrl, new Long(couponId), preDeductionAmount, deductionType, callback}, this, changeQuickRedirect, false, 81, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, String.class, DeductionType.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Server keys are case-sensitive and mixed here (GameID, PID, UserID, OrderNO beside
            // bankcode and serverid); keep them exactly as written.
            Map<String, Object> params = new HashMap<>();
            params.put("GameID", CacheFactory.obtainRepository(GameConfigRepository.class).getAppId());
            params.put("PID", CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
            params.put("uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
            params.put("UserID", userId);
            params.put("PayNum", payNum);
            // bankCode "2" maps to "weixin"; "1", any other value and null all map to "alipay".
            if ("2".equals(bankCode)) //weixin
            {
                params.put("bankcode", "weixin");
            } else if ("1".equals(bankCode)) {
                params.put("bankcode", "alipay");
            } else {
                params.put("bankcode", "alipay");
            }


            params.put("actorid", actorId);
            params.put("jsoncallback", "json");
            params.put("OrderItem", orderItem);
            params.put("OrderNO", orderNo);
            params.put("OrderSign", orderSign);
            params.put("serverid", serverId);
            params.put("developerPayload", developerPayload);
            params.put("time", TimeUtils.getNowTimeStamp());
            // notifyurl is sent only when non-empty, so null and "" both leave it out.
            if (!TextUtils.isEmpty(notifyUrl)) {
                params.put("notifyurl", notifyUrl);
            }
            // Coupon fields are sent only when deductionType is non-null. DeductionType.NONE is
            // non-null, so it still sends couponID, deductionAmount and deductionType -1.
            if (deductionType != null) {
                params.put("couponID", couponId);
                params.put("deductionAmount", preDeductionAmount);
                params.put("deductionType", deductionType.getCode());
            }
            String url = Router.makeUrl(Router.Cmd.ORDER);
            callback.setUrl(url);
            HttpUtils.get(url, params, callback);
        }
    }

    /**
     * 请求支付配置
     */
    public void createOrder(String bankCode, int serverId, String actorId, String userId, String payNum, String orderItem, String orderNo, String orderSign, String developerPayload, String notifyUrl, DefaultResponseCallback<OrderEntity> callback) {
        if (PatchProxy.proxy(new Object[]{bankCode, new Integer(serverId), actorId, userId, payNum, orderItem, orderNo, orderSign, developerPayload, notifyUrl, callback}, this, changeQuickRedirect, false, 80, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Passing a null deductionType means the placeholder couponId -1 and empty deduction
            // amount are never put into the request.
            createOrderWithCoupon(bankCode, serverId, actorId, userId, payNum, orderItem, orderNo, orderSign, developerPayload, notifyUrl, -1, "", null, callback);
        }
    }

    public void sandboxNotify(String params, ResponseCallback<SandboxNotifyResult> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 87, new Class[]{String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // A null or empty query string is only logged; no request is made and the callback is
            // never called.
            if (TextUtils.isEmpty(params)) {
                Q1LogUtils.i(Q1Tag.Q1_PAY,"sandboxNotify params解析错误,请开发者检查！");
                return;
            }
            // params must already be an encoded query string; it is appended after "?" unchanged,
            // and an empty map is passed as the request parameters.
            String url = Router.makeUrl(Router.Cmd.SAND_BOX_NOTIFY) + "?" + params;
            Q1LogUtils.i(Q1Tag.Q1_PAY,"sandboxNotify url = " + url);
            HttpUtils.get(url, new HashMap(), callback);
        }
    }

    /**
     * 卖量咨询接口
     */
    public void requestMarketingConsult(String totalAmount, String deviceType, String deviceId, DefaultResponseCallback<Response<AliPayTipsEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{totalAmount, deviceType, deviceId, callback}, this, changeQuickRedirect, false, 88, new Class[]{String.class, String.class, String.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Starts from the inherited public parameters and adds the three consult values to
            // them.
            Map<String, Object> params = getPublicParams();
            params.put("totalAmount", totalAmount);
            params.put("deviceType", deviceType);
            params.put("deviceId", deviceId);
            // The sign is built from the same three values sent above, so each value must be
            // identical in both places.
            String sign = buildMarketingSign(totalAmount, deviceType, deviceId);
            params.put("sign", sign);
            String url = Router.makeUrl(Router.Cmd.MARKETING_CONSULT);
            callback.setUrl(url);
            HttpUtils.get(url, params, callback);
        }
    }

    @Override
    public String accessToken() {
        // Returns an empty string for the inherited accessToken hook.
        return "";
    }

    //获取保底抵扣劵券码
    public void getCouponCode(String userId, String codeKey, DefaultResponseCallback<Response<Object>> callback) {
        if (PatchProxy.proxy(new Object[]{userId, codeKey, callback}, this, changeQuickRedirect, false, 84, new Class[]{String.class, String.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Sends only userId and codeKey, with no time or sign entries, unlike the coupon and
            // balance queries.
            String url = Router.makeUrl(Router.Cmd.GET_COUPON_CODE);
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("codeKey", codeKey);
            callback.setUrl(url);
            HttpUtils.get(url, params, callback);
        }
    }

}
