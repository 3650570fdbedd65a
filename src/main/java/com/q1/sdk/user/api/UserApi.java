/*
 * Sends the SDK's user-account requests: guest, account, phone, third-party and token-refresh
 * logins, registration, captchas, password and binding changes, real-name checks, menus, VIP data,
 * and red-packet wallet queries and withdrawals. Nearly every call starts from getPublicParams and
 * adds its own keys, either to that query map or to a separate LinkedTreeMap body. It then passes
 * the query map and the body, or null, to putSignParams. GET calls build the address with
 * Router.makeUrl and pass the map on. POST and PATCH calls fold the query map into the URL with
 * wrapperUrl and send the body. The inherited mHeaders map lives on the single instance and is
 * shared by every call, while getWeixinAccessToken and getOrderStatus skip the public parameters
 * and signing altogether.
 */
package com.q1.sdk.user.api;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;
import com.q1.common.net.okhttp.parser.StringParserAdapter;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.entity.VipEntity;
import com.q1.sdk.common.http.BaseApiRequest;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.entity.AddictionEntity;
import com.q1.sdk.user.entity.BindingEntity;
import com.q1.sdk.user.entity.DouYinHistoryAccountInfo;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.entity.RedPacketIconEntity;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.entity.ThirdEntity;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.entity.WalletRecordEntity;
import com.q1.sdk.user.entity.WalletWayEntity;
import com.q1.sdk.user.entity.WithdrawTemplateEntity;
import com.q1.sdk.user.entity.WithdrawalRecordEntity;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.DouYinUseCase;
import com.q1.sdk.utils.ParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Extends BaseApiRequest for its request helpers and the mHeaders map, and overrides accessToken
 * to answer from LoginRepository. No constructor is declared, so the implicit public one exists
 * beside getInstance.
 */
public class UserApi extends BaseApiRequest {

    /**
     * Passed to every PatchProxy.proxy call in this class. Each guard also passes its own integer. Across the
     * 56 methods these run from 425 through 480 with no repeats, so a copied guard keeps its
     * source method's number until it is edited.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until the first getInstance call creates it, then holds that one object for the
     * life of the class.
     */
    private static UserApi instance;

    public static UserApi getInstance() {
        // Every method opens with this guard. When the returned PatchProxyResult has a set, the method stops
        // here, and value-returning methods return b cast to their return type. The Object[]
        // mirrors the parameters in order, with booleans boxed as a Byte of 1 or 0 and ints and
        // longs boxed. The Class[] lists the declared types, using Boolean.TYPE, Integer.TYPE or
        // Long.TYPE for primitives. Change both arrays and the return class whenever a signature
        // changes.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 425, new Class[]{}, UserApi.class);
        if (patchResult.isSupported) {
            return (UserApi) patchResult.result;
        }
        // Creation happens only on first use, so every later call returns the same object. Headers
        // one method puts into mHeaders are therefore still in the map when the next method runs.
        if (null == instance) {
            instance = new UserApi();
        }
        return instance;
    }


    public void guestLogin(InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 444, new Class[]{InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Guest login adds no keys of its own. putSignParams gets null as the body, wrapperUrl
        // puts the signed public parameters into the URL, and the POST carries a null body.
        Map<String, Object> params = getPublicParams();
        putSignParams(params, null);
        String url = wrapperUrl(Router.Cmd.GUEST_LOGIN, params);
        // mHeaders belongs to the singleton, so this entry stays in the map for later requests
        // unless other code removes it. accountLogin, regLogin, registerAccount, quickPhoneLogin,
        // retrieveAccountCaptchaLogin and refreshToken put the same header before calling
        // setEmulatorLogin.
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        postJsonWithHeaders(url, false, null, callback);
    }

    public void getHostMenu(InnerCallback<UserCenterMenuEntity> callback, boolean useCache) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(useCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 428, new Class[]{InnerCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = this.getPublicParams();
        // The log line and the id parameter each call getFloatBtnSchemeId on their own.
        // requestSecondMenu sends the same id under the same key.
        Q1LogUtils.i(Q1Tag.Q1_USER_CENTER, "广告ID:" + CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnSchemeId());
        params.put("id", CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnSchemeId());
        // GET calls in this class build the bare address with Router.makeUrl and hand the signed
        // map to the helper separately. POST and PATCH calls instead fold the query map into the
        // URL through wrapperUrl.
        String url = Router.makeUrl(Router.Cmd.HOST_MENU_URL);
        this.putSignParams(params, null);
        // The caller's useCache is forwarded unchanged as getJson's boolean argument, and the
        // request uses the variant without the headers suffix.
        this.getJson(url, useCache, params, callback);
    }

    public void requestSecondMenu(int enumCode, Map<String, Object> body, InnerCallback<UserCenterMenuEntity.MenuEntryBean.TextListBean> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(enumCode), body, callback}, this, changeQuickRedirect, false, 429, new Class[]{Integer.TYPE, Map.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Despite its name, url is the query-parameter map. The real address is only built when
        // wrapperUrl receives this map at the post.
        Map<String, Object> url = getPublicParams();

        // The body always starts as a new empty LinkedTreeMap. When body is null or empty, the
        // POST still carries an empty map rather than null, and a body of {k=1} is copied in as
        // is.
        Map<String, Object> params = new LinkedTreeMap<>();
        url.put("enumcode", enumCode);
        url.put("id", CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnSchemeId());
        if (body != null && body.size() > 0) {
            params.putAll(body);
        }
        // putSignParams gets the query map, with enumcode and id already added, together with the
        // copied body. The post goes through postJson, not the headers variant.
        putSignParams(url, params);
        postJson(wrapperUrl(Router.Cmd.MENU_SECOND_REQUEST, url), false, params, callback);
    }


    public void getVipInfo(String userId, InnerCallback<VipEntity.ResultBean> callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 431, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null and empty userId both end the call here after a warning log, and the callback is
        // never invoked, so a caller waiting on it gets no answer. No other method in this class
        // checks its input like this.
        if (TextUtils.isEmpty(userId)) {
            Q1LogUtils.w(Q1Tag.Q1_HTTP, "get vip info userId is null:" + userId);
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_HTTP, "get user vip:" + userId);
        Map<String, Object> params = getPublicParams();
        // isemulator comes from DeviceRepository and version from AppUtils. Both travel as query
        // parameters of the GET next to channeluserid.
        params.put("isemulator", CacheFactory.obtainRepository(DeviceRepository.class).isEmulator());
        params.put("channeluserid", userId);
        params.put("version", AppUtils.getVersion());
        String url = Router.makeUrl(Router.Cmd.GET_VIP_APPSETTING);
        putSignParams(params, null);
        getJson(url, false, params, callback);
    }

    public void withdraw(String actorId, int worldId, int typeId, long redPacketId, int realAmount, int defrayalType, InnerCallback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{actorId, new Integer(worldId), new Integer(typeId), new Long(redPacketId), new Integer(realAmount), new Integer(defrayalType), callback}, this, changeQuickRedirect, false, 436, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The packet id, amount, withdraw type and type id go in the JSON body, while actorid and
        // worldid go into the query map. Both maps are complete before putSignParams runs and
        // before wrapperUrl builds the URL from the query map.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("redpacketid", redPacketId);
        params.put("amount", realAmount);
        params.put("withdrawtype", defrayalType);
        params.put("typeid", typeId);

        Map<String, Object> publicParams = getPublicParams();
        publicParams.put("actorid", actorId);
        publicParams.put("worldid", worldId);

        putSignParams(publicParams, params);

        String url = wrapperUrl(Router.Cmd.REDPACKET_WITHDRAW, publicParams);
        // false is passed as the boolean argument here, while receiveWalletReward passes true to
        // the same helper.
        postJsonWithHeaders(url, false, params, callback);
    }

    public void receiveWalletReward(long redPacketId, int typeId, Integer[] rewardIds, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(redPacketId), new Integer(typeId), rewardIds, callback}, this, changeQuickRedirect, false, 437, new Class[]{Long.TYPE, Integer.TYPE, Integer[].class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new LinkedTreeMap<>();
        // The Integer array is placed into the body as the array object itself, and a null array
        // is put as a null value under rewardidlist.
        params.put("rewardidlist", rewardIds);
        params.put("redpacketid", redPacketId);
        params.put("typeid", typeId);

        // No extra query keys are added, so the URL built below holds only the signed public
        // parameters.
        Map<String, Object> publicParams = getPublicParams();

        putSignParams(publicParams, params);

        String url = wrapperUrl(Router.Cmd.REDPACKET_WALLET_RECEIVE, publicParams);
        postJsonWithHeaders(url, true, params, callback);
    }


    public void getWithdrawTemplate(long redPacketId, int typeId, InnerCallback<List<WithdrawTemplateEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(redPacketId), new Integer(typeId), callback}, this, changeQuickRedirect, false, 435, new Class[]{Long.TYPE, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The red-packet reads share one pattern: public parameters plus ids as query keys, signed
        // with a null body, then sent through getJsonWithHeaders to a Router.makeUrl address.
        Map<String, Object> params = getPublicParams();
        params.put("redpacketid", redPacketId);
        params.put("typeid", typeId);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_WITHDRAW_TEMPLATE);
        putSignParams(params, null);
        getJsonWithHeaders(url, false, params, callback);
    }

    public void getWithdrawMain(long redPacketId, long actorId, InnerCallback<WalletWayEntity> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(redPacketId), new Long(actorId), callback}, this, changeQuickRedirect, false, 432, new Class[]{Long.TYPE, Long.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        params.put("redpacketid", redPacketId);
        // actorId is a long here but a String in withdraw, getRedPacketTaskDetail,
        // getWithdrawRecord, getWalletRecord and getRedPacketMain. Both forms go under the same
        // actorid key.
        params.put("actorid", actorId);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_WITHDRAW_MAIN);
        putSignParams(params, null);
        // This read passes true as the boolean argument. The template, task-detail,
        // withdrawal-record and wallet-record reads all pass false.
        getJsonWithHeaders(url, true, params, callback);
    }

    public void getRedPacketTaskDetail(String actorId, int worldId, long redPacketId, int typeId, long deadlinetime, InnerCallback<List<RedPacketTaskDetailEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{actorId, new Integer(worldId), new Long(redPacketId), new Integer(typeId), new Long(deadlinetime), callback}, this, changeQuickRedirect, false, 430, new Class[]{String.class, Integer.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        params.put("actorid", actorId);
        params.put("worldid", worldId);
        params.put("redpacketid", redPacketId);
        params.put("typeid", typeId);
        // deadlinetime is sent as the raw long the caller gives, with no conversion or check here.
        params.put("deadlinetime", deadlinetime);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_MAIN_TASK_DETAILS);
        putSignParams(params, null);
        getJsonWithHeaders(url, false, params, callback);
    }

    public void getWithdrawRecord(String actorId, long redPacketId, InnerCallback<List<WithdrawalRecordEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{actorId, new Long(redPacketId), callback}, this, changeQuickRedirect, false, 433, new Class[]{String.class, Long.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        params.put("actorid", actorId);
        params.put("redpacketid", redPacketId);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_WITHDRAW_RECORD);
        putSignParams(params, null);
        getJsonWithHeaders(url, false, params, callback);
    }


    public void getWalletRecord(String actorId, long redPacketId, InnerCallback<List<WalletRecordEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{actorId, new Long(redPacketId), callback}, this, changeQuickRedirect, false, 434, new Class[]{String.class, Long.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        params.put("actorid", actorId);
        params.put("redpacketid", redPacketId);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_WALLET_RECORD);
        putSignParams(params, null);
        getJsonWithHeaders(url, false, params, callback);
    }

    public void getRedPacketMain(String actorId, int worldId, boolean useCache, InnerCallback<RedPacketEntity> callback) {
        if (PatchProxy.proxy(new Object[]{actorId, new Integer(worldId), new Byte(useCache ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 442, new Class[]{String.class, Integer.TYPE, Boolean.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        params.put("actorid", actorId);
        params.put("worldid", worldId);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_MAIN);
        putSignParams(params, null);
        // useCache from the caller is forwarded unchanged, as in getHostMenu.
        getJsonWithHeaders(url, useCache, params, callback);
    }

    public String buildRedPacketH5Url(String token, int redPacketRecordId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{token, new Integer(redPacketRecordId)}, this, changeQuickRedirect, false, 438, new Class[]{String.class, Integer.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // No request is made: the method returns a signed address string for a web page. The host
        // comes from Router.getRedPacketH5Host, and the query is the public parameters plus token
        // and, when given, recordId.
        String url = Router.getRedPacketH5Host();
        Map<String, Object> params = getPublicParams();
        params.put("token", token);
        // -1 means no record. With redPacketRecordId 12 the map gains recordId=12. With -1 the key
        // is left out and the address carries only token and the public keys.
        if (redPacketRecordId != -1) {
            params.put("recordId", redPacketRecordId);
        }
        // Signing runs after recordId has been decided, so the map handed to putSignParams holds
        // the same keys that are then written into the query string.
        putSignParams(params, null);
        // A '?' is always appended, so the host string must not already carry a query of its own.
        // The result is host, then '?', then the pairs from StringUtil.convertMap2String.
        url += "?";
        String parms = StringUtil.convertMap2String(params);
        url += parms;
        return url;
    }

    public void queryRedPacketExist(int worldId, InnerCallback<RedPacketIconEntity> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(worldId), callback}, this, changeQuickRedirect, false, 441, new Class[]{Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        params.put("worldid", worldId);
        String url = Router.makeUrl(Router.Cmd.REDPACKET_ISEXIST);
        putSignParams(params, null);
        // Built straight on OkHttpUtils with mHeaders attached. The reply is parsed by a
        // JsonParserAdapter over the raw Response class, and getQ1ResponseCallback receives the
        // URL, false, the method name and the params.
        OkHttpUtils.get().url(url).params(params)
                .headers(mHeaders).build()
                .setAdapter(new JsonParserAdapter<Response<RedPacketIconEntity>>(Response.class))
                .execute(getQ1ResponseCallback(url, false, "get", params, callback));
    }


    public void changePwd(String newPwd, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{newPwd, callback}, this, changeQuickRedirect, false, 469, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new password is the only body key and is sent by PATCH. The URL holds the signed
        // public parameters from wrapperUrl.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("password", newPwd);
        Map<String, Object> params = getPublicParams();
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.CHANGE_PWD, params);
        patchJsonWithHeaders(url, true, body, callback);
    }

    public void phoneLogin(String phone, String captcha, boolean isBind, int encryptflag, InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{phone, captcha, new Byte(isBind ? (byte) 1 : (byte) 0), new Integer(encryptflag), callback}, this, changeQuickRedirect, false, 459, new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // mobile, captcha and the isbind flag form the body. encryptflag goes into the query map,
        // so wrapperUrl puts it in the URL. phoneLoginV2 builds the same maps but reads the reply
        // through a string parser.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", phone);
        body.put("captcha", captcha);
        body.put("isbind", isBind);

        Map<String, Object> params = getPublicParams();
        params.put("encryptflag", encryptflag);
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.PHONE_LOGIN, params);
        postJsonWithHeaders(url, true, body, callback);
    }


    public void bindMobile(String phone, String captcha, boolean isCustumerRegister, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{phone, captcha, new Byte(isCustumerRegister ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 470, new Class[]{String.class, String.class, Boolean.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // isCustumerRegister keeps that spelling as the body key. Like changePwd, setAccount,
        // realNameAuth and findPassword, this update is sent as PATCH.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", phone);
        body.put("captcha", captcha);
        body.put("isCustumerRegister", isCustumerRegister);
        Map<String, Object> params = getPublicParams();
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.BIND_MOBILE, params);
        patchJsonWithHeaders(url, true, body, callback);
    }

    public void getAddiction(boolean noShow, InnerCallback<AddictionEntity> callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(noShow ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 451, new Class[]{Boolean.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getPublicParams();
        // The header steps run before the builder reads mHeaders: version is put first, then
        // setHeaderToken and setEmulatorLogin run, and only then is mHeaders handed to the request
        // below.
        String url = Router.makeUrl(Router.Cmd.ADDICATION);
        putSignParams(params, null);
        mHeaders.put("version", AppUtils.getVersion());
        setHeaderToken();
        setEmulatorLogin();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "getAddiction isLogin:" + noShow);
        // noShow is inverted for getQ1ResponseCallback, so noShow true passes false and noShow
        // false passes true. The log line labels the raw noShow value as isLogin.
        OkHttpUtils.get().url(url).params(params).headers(mHeaders)
                .build()
                .setAdapter(new JsonParserAdapter<Response<AddictionEntity>>(Response.class))
                .execute(getQ1ResponseCallback(url, !noShow, "get", params, callback));
    }


    @Override
    public String accessToken() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 476, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // The token is read from LoginRepository through CacheFactory on each call rather than
        // kept in a field of this class.
        return CacheFactory.obtainRepository(LoginRepository.class).getAccessToken();
    }

    public void tapLogin(String ext, int openusertype, String token, String openappid, InnerCallback<LoginEntity> innerCallback) {
        if (PatchProxy.proxy(new Object[]{ext, new Integer(openusertype), token, openappid, innerCallback}, this, changeQuickRedirect, false, 447, new Class[]{String.class, Integer.TYPE, String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // params becomes the POST body and already holds a full set of public parameters. params1
        // is a second, separate public map used only as the query, so the public keys appear both
        // in the URL and in the body.
        Map<String, Object> params = getPublicParams();
        params.put("ext", ext);
        params.put("usertype", openusertype);
        params.put("token", token);
        params.put("openappid", openappid);
        params.put("formadid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid());//最终来源渠道广告id
        params.put("fromrsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid());//最终来源渠道

        Map<String, Object> params1 = getPublicParams();
        putSignParams(params1, params);
        String url = wrapperUrl(Router.Cmd.OPEN_TAP_LOGIN, params1);
        postJsonWithHeaders(url, true, params, innerCallback);
    }

    public void openUserLogin(String openAppId, int userType, String token, String openId, InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{openAppId, new Integer(userType), token, openId, callback}, this, changeQuickRedirect, false, 445, new Class[]{String.class, Integer.TYPE, String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same two-map layout as tapLogin: one public map with the login fields and ad source is
        // the body, and a fresh public map is the query. It sends openid where tapLogin sends ext.
        Map<String, Object> params = getPublicParams();
        params.put("openappid", openAppId);
        params.put("usertype", userType);
        params.put("token", token);
        params.put("openid", openId);
        params.put("formadid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid());
        params.put("fromrsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid());

        Map<String, Object> params1 = getPublicParams();
        putSignParams(params1, params);
        String url = wrapperUrl(Router.Cmd.OPEN_USER_LOGIN, params1);
        postJsonWithHeaders(url, true, params, callback);
    }

    public void checkAccountExist(String account, InnerCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{account, callback}, this, changeQuickRedirect, false, 475, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // isencrypt=1 goes into the query here, as it does in accountLogin, regLogin,
        // retrieveAccountPassword, findPassword, sendCaptcha and checkCaptchas.
        Map<String, Object> params = getPublicParams();
        params.put("account", account);
        params.put("isencrypt", 1);
        String url = Router.makeUrl(Router.Cmd.ACCOUNT_EXIST);
        putSignParams(params, null);
        // Unlike the other direct OkHttpUtils calls in this class, this one attaches no headers,
        // so nothing in mHeaders reaches this request.
        OkHttpUtils.get().url(url).params(params)
                .build()
                .setAdapter(new JsonParserAdapter<Response<Boolean>>(Response.class))
                .execute(getQ1ResponseCallback(url, false, "get", params, callback));
    }

    public void getIsLogoff(String userId, InnerCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 426, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // userid is the only extra query key, and the GET uses getJson, the variant without the
        // headers suffix.
        Map<String, Object> params = getPublicParams();
        params.put("userid", userId);
        putSignParams(params, null);
        getJson(Router.makeUrl(Router.Cmd.GET_IS_LOGOFF), false, params, callback);
    }

    public void accountLogin(String accoutName, String pwd, InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{accoutName, pwd, callback}, this, changeQuickRedirect, false, 473, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Credentials travel in the body, while isencrypt=1 and the public keys travel in the URL.
        // The version header and setEmulatorLogin run after the URL is built and before the post
        // reads mHeaders.
        Map<String, Object> params = getPublicParams();
        params.put("isencrypt", 1);
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", accoutName);
        body.put("password", pwd);
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.ACCOUNT_LOGIN, params);
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        postJsonWithHeaders(url, true, body, callback);
    }


    public void regLogin(String account, String pwd, InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{account, pwd, callback}, this, changeQuickRedirect, false, 474, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the same maps and headers as accountLogin, with the route REG_LOGIN as the only
        // difference.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", pwd);
        Map<String, Object> params = getPublicParams();
        params.put("isencrypt", 1);
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.REG_LOGIN, params);
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        postJsonWithHeaders(url, true, body, callback);
    }

    public void getAccountRecommend(InnerCallback<RegAccountsEntity> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 457, new Class[]{InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes no input, so the GET carries only the signed public parameters.
        Map<String, Object> params = getPublicParams();
        String url = Router.makeUrl(Router.Cmd.ACCOUNT_RECOMMEND);
        putSignParams(params, null);
        getJsonWithHeaders(url, false, params, callback);
    }

    /**
     * 主动获取验证码
     */
    public void getRetrieveAccountCaptcha(String phoneNum, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{phoneNum, callback}, this, changeQuickRedirect, false, 464, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The mobile number is a query parameter of a GET. true is passed to getJson here, where
        // getHostMenu passes the caller's useCache.
        Map<String, Object> params = this.getPublicParams();
        params.put("mobile", phoneNum);
        String url = Router.makeUrl(Router.Cmd.RETRIEVE_ACCOUNT_FOR_CAPTCHA);
        this.putSignParams(params, null);
        this.getJson(url, true, params, callback);
    }

    /**
     * 验证码获取列表
     */
    public void retrieveAccountByCaptchaList(String mobile, String captcha, int captchatype, InnerCallback<List<RetrieveAccountEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{mobile, captcha, new Integer(captchatype), callback}, this, changeQuickRedirect, false, 458, new Class[]{String.class, String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The body keys are mobile, captcha and captchatype. The reply is read as raw text through
        // StringParserAdapter and passed to getStringResponseCallback together with the URL,
        // false, "post" and the body.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        Map<String, Object> params = getPublicParams();
        this.putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST, params);
        // mHeaders is attached explicitly here, because this path builds the request itself
        // instead of going through postJsonWithHeaders.
        OkHttpUtils.postJson()
                .url(url)
                .headers(mHeaders)
                .params(body)
                .build()
                .setAdapter(new StringParserAdapter())
                .execute(getStringResponseCallback(url, false, "post", body, callback));
    }

    public void getAccountsByIdCard(String idCard, InnerCallback<List<RetrieveAccountEntity>> callback) {
        if (PatchProxy.proxy(new Object[]{idCard, callback}, this, changeQuickRedirect, false, 466, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The identity number is a query parameter of a GET sent with mHeaders. As in
        // retrieveAccountByCaptchaList, the reply goes through StringParserAdapter and
        // getStringResponseCallback, here with the method name "get".
        Map<String, Object> params = this.getPublicParams();
        params.put("identitynumber", idCard);
        String url = Router.makeUrl(Router.Cmd.RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST);
        this.putSignParams(params, null);
        OkHttpUtils.get().url(url).headers(mHeaders)
                .params(params).build()
                .setAdapter(new StringParserAdapter())
                .execute(getStringResponseCallback(url, false, "get", params, callback));
    }


    /**
     * 查询绑定手机号以及当前账号是否绑定状态
     */
    public void checkBinding(String account, InnerCallback<BindingEntity> callback) {
        if (PatchProxy.proxy(new Object[]{account, callback}, this, changeQuickRedirect, false, 460, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The account is posted in the body with the headers helper, and the URL holds only the
        // signed public parameters.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        Map<String, Object> params = getPublicParams();
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.BINDING_CHECK, params);
        postJsonWithHeaders(url, true, body, callback);
    }

    /**
     * 变更帐号验证码登录
     */
    public void retrieveAccountCaptchaLogin(String accountid, String accountNo, String mobile, String captcha, int captchatype, final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{accountid, accountNo, mobile, captcha, new Integer(captchatype), callback}, this, changeQuickRedirect, false, 443, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> body = new LinkedTreeMap<>();
        // accountid is parsed to a long, with 0L passed as the fallback to
        // ParseUtils.stringToLong. UserId and Account start with capitals, unlike the other body
        // keys here, so renaming them changes the JSON sent.
        body.put("UserId", ParseUtils.stringToLong(accountid, 0L));
        body.put("Account", accountNo);
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        Map<String, Object> params = getPublicParams();
        this.putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN, params);
        // This captcha login puts the same version header and calls setEmulatorLogin like the
        // other login calls, after the URL has been built.
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        postJsonWithHeaders(url, true, body, callback);
    }

    /**
     * 变更帐号时通过验证码设置密码
     */
    public void retrieveAccountPassword(String accountid, String accountNo, String mobile, String captcha, int captchatype, String password, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{accountid, accountNo, mobile, captcha, new Integer(captchatype), password, callback}, this, changeQuickRedirect, false, 450, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> body = new LinkedTreeMap<>();
        // The body repeats the keys of retrieveAccountCaptchaLogin and adds password. The query
        // map gains isencrypt=1, and no header is put and setEmulatorLogin is not called.
        body.put("UserId", ParseUtils.stringToLong(accountid, 0L));
        body.put("Account", accountNo);
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        body.put("password", password);
        Map<String, Object> params = getPublicParams();
        params.put("isencrypt", 1);
        this.putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.RETRIEVE_ACCOUNT_PWD, params);
        postJsonWithHeaders(url, true, body, callback);
    }


    /**
     * 验证码登录或注册
     *
     * @param mobile   手机
     * @param code     验证码
     * @param isBind   是否绑定
     * @param callback 回调接口
     */
    public void phoneLoginV2(String mobile, String code, boolean isBind, int encryptflag, final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{mobile, code, new Byte(isBind ? (byte) 1 : (byte) 0), new Integer(encryptflag), callback}, this, changeQuickRedirect, false, 449, new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", code);
        body.put("isbind", isBind);
        Map<String, Object> params = getPublicParams();
        params.put("encryptflag", encryptflag);
        this.putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.PHONE_LOGIN_V2, params);
        // Same maps as phoneLogin, but sent to PHONE_LOGIN_V2 by a direct builder with mHeaders, a
        // string parser and getStringResponseCallback, which receives false as its boolean
        // argument.
        OkHttpUtils.postJson()
                .url(url)
                .headers(mHeaders)
                .params(body)
                .build()
                .setAdapter(new StringParserAdapter())
                .execute(getStringResponseCallback(url, false, "post", body, callback));
    }

    /**
     * 注册帐号
     *
     * @param accoutname 帐号
     * @param pwd        密码
     * @param isBind     是否绑定
     * @param callback   回调接口
     */
    public void registerAccount(String accoutname, String pwd, boolean isBind, final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{accoutname, pwd, new Byte(isBind ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 472, new Class[]{String.class, String.class, Boolean.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Here params is the body and body is the query map, the reverse of the names in
        // accountLogin. isbind is the caller's flag, while quickPhoneLogin always sends false.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", accoutname);
        params.put("password", pwd);
        params.put("isbind", isBind);
        Map<String, Object> body = getPublicParams();
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.ACCOUNT_REGISTER, body);
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        postJsonWithHeaders(url, true, params, callback);
    }


    /**
     * 设置帐号
     */
    public void setAccount(String account, String newPwd, String captcha, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{account, newPwd, captcha, callback}, this, changeQuickRedirect, false, 468, new Class[]{String.class, String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the same account, captcha and password keys as findPassword, but adds no isencrypt
        // to the query and sends a PATCH to SET_ACCOUNT.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", account);
        params.put("captcha", captcha);
        params.put("password", newPwd);

        Map<String, Object> body = getPublicParams();
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.SET_ACCOUNT, body);
        patchJsonWithHeaders(url, true, params, callback);
    }


    /**
     * 手机号一键登录
     *
     * @param accoutname 登录token
     * @param callback   回调接口
     */
    public void quickPhoneLogin(String accoutname, final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{accoutname, callback}, this, changeQuickRedirect, false, 471, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The one-click login token goes under the token key, and isbind is fixed to false
        // whatever the caller wants.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", accoutname);
        body.put("isbind", false);
        Map<String, Object> params = getPublicParams();
        putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.PHONE_QUICKLY_LOGIN, params);
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        postJsonWithHeaders(url, true, body, callback);
    }

    /**
     * 刷新acesstoken
     *
     * @param accessToken  当前acesstoken
     * @param refreshToken 用于刷新acesstoken
     * @param callback     登录返回
     * @param refresh      是否强制刷新acssesstoken
     */
    public void refreshToken(String accessToken, String refreshToken,
                             InnerCallback<LoginEntity> callback, boolean refresh) {
        if (PatchProxy.proxy(new Object[]{accessToken, refreshToken, callback, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 448, new Class[]{String.class, String.class, InnerCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both tokens travel in the body. With refresh true, a new random UUID string is added
        // under refresh, so two forced calls never send identical bodies. With refresh false the
        // key is absent.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("refreshtoken", refreshToken);
        body.put("accesstoken", accessToken);
        if (refresh) {
            body.put("refresh", UUID.randomUUID().toString());
        }
        Map<String, Object> params = getPublicParams();
        putSignParams(params, body);
        mHeaders.put("idCardLockedVersion", AppUtils.getVersion());
        setEmulatorLogin();
        String url = wrapperUrl(Router.Cmd.REFRESH_TAKENS_3_1, params);
        // false is passed as the boolean argument, as in guestLogin, while the other login posts
        // here pass true.
        postJsonWithHeaders(url, false, body, callback);
    }

    /**
     * 获取绑定微信的接口
     *
     * @param appid    appid
     * @param secret   secret
     * @param code     微信返回的code
     * @param callback 回调
     */
    public void getWeixinAccessToken(String appid, String secret, String code, DefaultResponseCallback<ThirdEntity> callback) {
        if (PatchProxy.proxy(new Object[]{appid, secret, code, callback}, this, changeQuickRedirect, false, 446, new Class[]{String.class, String.class, String.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request goes straight to the WeChat OAuth endpoint, so no public parameters, signing
        // or mHeaders are added. grant_type is fixed to authorization_code.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("secret", secret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // The callback gets the URL before execute, and the same literal is repeated in the
        // builder, so both must change together. The adapter parses into ThirdEntity directly, not
        // into a Response wrapper.
        callback.setUrl("https://api.weixin.qq.com/sns/oauth2/access_token");
        OkHttpUtils.get()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .params(params)
                .build()
                .setAdapter(new JsonParserAdapter<ThirdEntity>(ThirdEntity.class))
                .execute(callback);
    }

    /**
     * 绑定账号
     *
     * @param account  账号
     * @param password 密码
     * @param callback 回调接口
     */
    public void bindPassword(String account, String password, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{account, password, callback}, this, changeQuickRedirect, false, 455, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // account and password are posted in the body to BIND_PWD, and the URL holds the signed
        // public parameters.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", account);
        params.put("password", password);
        Map<String, Object> body = getPublicParams();
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.BIND_PWD, body);
        postJsonWithHeaders(url, true, params, callback);
    }


    /**
     * 绑定手机号
     *
     * @param mobile   手机号
     * @param captcha  验证码
     * @param callback 回调
     */
    public void bindCaptcha(String mobile, String captcha, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{mobile, captcha, callback}, this, changeQuickRedirect, false, 456, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The mobile number is sent under the account key, not under mobile, and the captcha sits
        // beside it in the body.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", mobile);
        params.put("captcha", captcha);
        Map<String, Object> body = getPublicParams();
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.BIND_CAPTCHA, body);
        postJsonWithHeaders(url, true, params, callback);
    }

    /**
     * 发送验证码
     *
     * @param phoneNum 手机
     * @param type     验证码类型，1和4不带请求头
     * @param callback 回调
     */
    public void requestCaptcha(String phoneNum, int type, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{phoneNum, new Integer(type), callback}, this, changeQuickRedirect, false, 454, new Class[]{String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("mobile", phoneNum);
        params.put("captchatype", type);
        Map<String, Object> body = getPublicParams();
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.REQUEST_CAPTCHA, body);
        // Captcha types 1 and 4 go through postJson, without the headers suffix, and every other
        // type uses postJsonWithHeaders. So type 4 takes the first branch, while type 2 falls to
        // the default.
        switch (type) {
            case 1:
            case 4:
                postJson(url, true, params, callback);
                break;
            default:
                postJsonWithHeaders(url, true, params, callback);
        }
    }

    /**
     * 绑定支付宝
     */
    public void bindAlipay(String code, long redPacketId, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{code, new Long(redPacketId), callback}, this, changeQuickRedirect, false, 439, new Class[]{String.class, Long.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // code and redpacketid join the query map and the POST body is null, so all data rides in
        // the signed URL.
        Map<String, Object> params = getPublicParams();
        params.put("code", code);
        params.put("redpacketid", redPacketId);
        this.putSignParams(params, null);
        String url = wrapperUrl(Router.Cmd.REDPACKET_BIND_ALIPAY, params);
        this.postJsonWithHeaders(url, true, null, callback);
    }

    /**
     * 绑定微信
     */
    public void bindWechat(String code, long redPacketId, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{code, new Long(redPacketId), callback}, this, changeQuickRedirect, false, 440, new Class[]{String.class, Long.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same shape as bindAlipay, with the route REDPACKET_BIND_WXCHAT as the only difference.
        Map<String, Object> params = this.getPublicParams();
        params.put("code", code);
        params.put("redpacketid", redPacketId);
        this.putSignParams(params, null);
        String url = wrapperUrl(Router.Cmd.REDPACKET_BIND_WXCHAT, params);
        this.postJsonWithHeaders(url, true, null, callback);
    }

    public void notifyDouyinAccountRecover(String openAppId, int userType, String sdkOpenId, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{openAppId, new Integer(userType), sdkOpenId, callback}, this, changeQuickRedirect, false, 480, new Class[]{String.class, Integer.TYPE, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Although it is a notification, the call is a GET with the open app id, user type and SDK
        // open id as query keys, and true as the boolean argument.
        Map<String, Object> params = this.getPublicParams();
        params.put("openappid", openAppId);
        params.put("usertype", userType);
        params.put("sdkopenid", sdkOpenId);
        this.putSignParams(params, null);
        String url = Router.makeUrl(Router.Cmd.DOUYIN_ACCOUNT_RECOVER_NOTIFY);
        this.getJsonWithHeaders(url, true, params, callback);
    }

    public void thirdLogin(String openId, String token, InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{openId, token, callback}, this, changeQuickRedirect, false, 477, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The mode is read from DouYinUseCase before the body is built and sent as text under ext,
        // so mode 2 becomes "2". userType is fixed at 135, and the openId argument goes under the
        // openAppId key.
        int mode = CacheFactory.obtainUseCase(DouYinUseCase.class).getMode();
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("openAppId", openId);
        body.put("token", token);
        body.put("userType", 135);
        body.put("ext", "" + mode);
        Map<String, Object> params = this.getPublicParams();
        this.putSignParams(params, body);
        String url = wrapperUrl(Router.Cmd.THIRD_LOGIN, params);
        postJsonWithHeaders(url, true, body, callback);
    }

    public void getDouyinHistoryAccount(String openId, String sdkOpenId, int usertype, String accessToken, InnerCallback<DouYinHistoryAccountInfo> callback) {
        if (PatchProxy.proxy(new Object[]{openId, sdkOpenId, new Integer(usertype), accessToken, callback}, this, changeQuickRedirect, false, 479, new Class[]{String.class, String.class, Integer.TYPE, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Parameter names and keys differ: openId is sent as openappid and sdkOpenId as openid.
        // The access token also rides as a query key of this GET.
        Map<String, Object> params = this.getPublicParams();
        params.put("openappid", openId);
        params.put("openid", sdkOpenId);
        params.put("usertype", usertype);
        params.put("accesstoken", accessToken);
        this.putSignParams(params, null);
        String url = Router.makeUrl(Router.Cmd.DOUYIN_HISTORY_ACCOUNTINFO);
        this.getJsonWithHeaders(url, true, params, callback);
    }

    public void bindAuth(String openAppId, InnerCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{openAppId, callback}, this, changeQuickRedirect, false, 478, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // openappid is the only key added to the public parameters of this GET.
        Map<String, Object> params = this.getPublicParams();
        params.put("openappid", openAppId);
        this.putSignParams(params, null);
        String url = Router.makeUrl(Router.Cmd.BIND_AUTH);
        this.getJsonWithHeaders(url, true, params, callback);
    }

    /**
     * 实名认证
     */
    public void realNameAuth(String realName, String idCard, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{realName, idCard, callback}, this, changeQuickRedirect, false, 465, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the one method that signs with putSignParamsWithUrlEncode instead of
        // putSignParams. The name and identity number go in the PATCH body.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("realname", realName);
        params.put("identitynumber", idCard);
        Map<String, Object> body = getPublicParams();
        putSignParamsWithUrlEncode(body, params);
        String url = wrapperUrl(Router.Cmd.REAL_NAME, body);
        patchJsonWithHeaders(url, true, params, callback);
    }

    /**
     * 忘记密码（重置密码）
     */
    public void findPassword(String mobile, String newPwd, String captcha, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{mobile, newPwd, captcha, callback}, this, changeQuickRedirect, false, 467, new Class[]{String.class, String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // mobile is sent under account, and isencrypt=1 is added to the query map before signing.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", mobile);
        params.put("password", newPwd);
        params.put("captcha", captcha);
        Map<String, Object> body = getPublicParams();
        body.put("isencrypt", 1);
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.FIND_PWD, body);
        patchJsonWithHeaders(url, true, params, callback);
    }

    /**
     * 发送验证码
     */
    public void sendCaptcha(String phoneNum, int captchatype, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{phoneNum, new Integer(captchatype), callback}, this, changeQuickRedirect, false, 453, new Class[]{String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Differs from requestCaptcha in four ways: the number goes under account, isencrypt=1 is
        // in the query, the route is SEND_CAPTCHA, and postJson is used for every captcha type.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", phoneNum);
        params.put("captchatype", captchatype);
        Map<String, Object> body = getPublicParams();
        body.put("isencrypt", 1);
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.SEND_CAPTCHA, body);
        postJson(url, true, params, callback);
    }

    /**
     * 校验验证码
     */
    public void checkCaptchas(String phoneNum, String captcha, int captchatype, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{phoneNum, captcha, new Integer(captchatype), callback}, this, changeQuickRedirect, false, 452, new Class[]{String.class, String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds the captcha to the keys sendCaptcha uses and posts without the headers helper to
        // CHECK_CAPTCHAS.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("account", phoneNum);
        params.put("captcha", captcha);
        params.put("captchatype", captchatype);
        Map<String, Object> body = getPublicParams();
        body.put("isencrypt", 1);
        putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.CHECK_CAPTCHAS, body);
        postJson(url, true, params, callback);
    }

    /**
     * 验证密码
     *
     * @param oldPwd   旧密码
     * @param callback 回调
     */
    public void checkOldPassword(String oldPwd, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{oldPwd, callback}, this, changeQuickRedirect, false, 462, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old password is the only body key, and it is posted with the headers helper.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("oldpassword", oldPwd);//验证密码
        Map<String, Object> body = getPublicParams();
        this.putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.CHECK_OLD_PWD, body);
        postJsonWithHeaders(url, true, params, callback);
    }

    /**
     * 修改密码
     */
    public void updateOldPassword(String oldPwd, String newPwd, InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{oldPwd, newPwd, callback}, this, changeQuickRedirect, false, 463, new Class[]{String.class, String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both old and new passwords go in one body to UPDATE_OLD_PWD. This method does not call
        // checkOldPassword first.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("oldpassword", oldPwd);//密码
        params.put("password", newPwd);//重置密码
        Map<String, Object> body = getPublicParams();
        this.putSignParams(body, params);
        String url = wrapperUrl(Router.Cmd.UPDATE_OLD_PWD, body);
        postJsonWithHeaders(url, true, params, callback);
    }

    public void getServerTime(String token, InnerCallback<Object> callback) {
        if (PatchProxy.proxy(new Object[]{token, callback}, this, changeQuickRedirect, false, 427, new Class[]{String.class, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes to the CHANGE_PASSWORD route with version fixed to v2 and the token as a query key.
        // The callback is typed over Object.
        Map<String, Object> params = this.getPublicParams();
        params.put("token", token);
        params.put("version", "v2");
        String url = Router.makeUrl(Router.Cmd.CHANGE_PASSWORD);
        this.putSignParams(params, null);
        this.getJson(url, false, params, callback);
    }

    public void getOrderStatus(String appKey, String orderId, DefaultResponseCallback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{appKey, orderId, callback}, this, changeQuickRedirect, false, 461, new Class[]{String.class, String.class, DefaultResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like getWeixinAccessToken, this skips public parameters and signing, so only gameId and
        // orderNo reach HttpUtils.get. The callback is given the URL before the call.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", appKey);
        params.put("orderNo", orderId);
        String uri = Router.makeUrl(Router.Cmd.GET_ORDER_STATUS);
        callback.setUrl(uri);
        HttpUtils.get(uri, params, callback);
    }

}
