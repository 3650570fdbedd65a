/*
 * Builds a UserInfo from the claims of a JWT access token and reads login data handed over through
 * the clipboard. parseUserInfo first copies a fixed set of claims and then applies optional ones
 * only when they are present. Users flagged as new or registered have their id put into
 * LegacyStringCache. An exception while reading claims is reported to the SDK exception listener,
 * and the partly filled UserInfo is still returned.
 */
package com.q1.sdk.user.args;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.entity.JwtDecoder;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.utils.ClipBoardUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.service.impl.LegacyStringCache;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;

public class LoginTokenParser {


    public static UserInfo parseUserInfo(String token) {
        
        UserInfo userInfo = new UserInfo();
        // The decoder is built before the try, so only failures while reading claims are caught
        // and reported.
        JwtDecoder jwtBean = new JwtDecoder(token);
        try {
            String user_id;
            // The log shows only whether the token is empty, never its contents.
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "JWT  token:" + (TextUtils.isEmpty(jwtBean.getToken()) ? "empty" : "***"));
            // Claims are copied in this order. If one fails, the rest are skipped, but the fields
            // already set stay on the returned object.
            user_id = jwtBean.getJwtEntityValue("UserId").asString();
            userInfo.setUserId(user_id);
            userInfo.setUserName(jwtBean.getJwtEntityValue("UserName").asString());
            userInfo.setVisitor(jwtBean.getJwtEntityValue("IsVisitor").asBoolean());
            userInfo.setIsBindMobile(jwtBean.getJwtEntityValue("IsBindMobile").asBoolean());
            userInfo.setIsPassWord(jwtBean.getJwtEntityValue("IsPassWord").asBoolean());
            userInfo.setReadNameStatus(jwtBean.getJwtEntityValue("RealNameStatus").asInt());
            userInfo.setNoneKid(jwtBean.getJwtEntityValue("NoneKid").asInt());
            userInfo.setMobileNumber(jwtBean.getJwtEntityValue("MobileNumber").asString());
            userInfo.setExp(jwtBean.getJwtEntityValue("exp").asLong());
            userInfo.setIdCardLockedStatus(jwtBean.getJwtEntityValue("IdCardLockedStatus").asInt());
            userInfo.setIdCardLockedMsg(jwtBean.getJwtEntityValue("IdCardLockedMsg").asString());

            // IsNewUser is parsed by ParseUtils with false as the default. A new user's id is
            // cached.
            String IsNewUser = jwtBean.getJwtEntityValue("IsNewUser").asString();
            if (!TextUtils.isEmpty(IsNewUser)) {
                boolean isNewUser = ParseUtils.stringToBool(IsNewUser,false);
                userInfo.setNewUser(isNewUser);
                if (isNewUser) {
                    LegacyStringCache.getInstance().put(user_id);
                }
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "isNewUser:" + isNewUser);
            }

            String channelUserID = jwtBean.getJwtEntityValue("ChannelUserID").asString();
            if (!TextUtils.isEmpty(channelUserID)) {
                userInfo.setChannelUserID(channelUserID);
            }

            String openId = jwtBean.getJwtEntityValue("OpenId").asString();
            if (!TextUtils.isEmpty(openId)) {
                userInfo.setOpenId(openId);
            }

            // Boolean.parseBoolean treats only "true", in any case, as true. The user is marked
            // registered only when the register-report meta switch is also on, but the id is
            // cached whenever the claim is true. With the claim "true" and the switch off,
            // setRegister gets false and the id is still cached.
            String isRegister = jwtBean.getJwtEntityValue("IsRegister").asString();
            if (!TextUtils.isEmpty(isRegister)) {
                boolean isRegisterBool = Boolean.parseBoolean(isRegister);
                boolean isOpenRegisterReport = Q1MetaUtils.isOpenRegisterReport();
                userInfo.setRegister(isRegisterBool && isOpenRegisterReport);
                if (isRegisterBool) {
                    LegacyStringCache.getInstance().put(user_id);
                }
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "isOpenRegisterReport:" + isOpenRegisterReport);
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "isRegister:" + isRegisterBool);
            }
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.SERVER, "parseAccessToken() : " + e.toString());
        }
        return userInfo;
    }

    /**
     * Get token information from the clipboard
     *
     * @return LoginEntity
     */
    public static LoginEntity getTokenFromClipboard() {
        
        // Returns null unless the clipboard text contains "refreshToken". Such text is parsed into
        // a LoginEntity, and the clipboard is cleared whether or not parsing succeeded. Any other
        // text is left on the clipboard.
        String content = ClipBoardUtil.paste();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "剪切板content：" + (TextUtils.isEmpty(content) ? "empty" : "***"));
        LoginEntity loginTokenEntity = null;
        if (!TextUtils.isEmpty(content)) {
            //将剪切板中的token信息转换为对象并清空剪切板。
            if (content.contains("refreshToken")) {
                try {
                    loginTokenEntity = GsonUtils.toBean(content, LoginEntity.class);
                } catch (Exception e) {
                    Q1LogUtils.e(Q1Tag.Q1_LOGIN, "剪切板内容不符合预期：" + e.getMessage());
                }
                ClipBoardUtil.clear();
            }
        }
        return loginTokenEntity;
    }

}
