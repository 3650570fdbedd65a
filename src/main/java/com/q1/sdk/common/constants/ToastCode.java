/*
 * Builds the prompt codes shown to users when an SDK step fails. Each ToastCode joins a platform
 * prefix, a module code, a source code and a detail code into one nine-character identifier, and
 * keeps the detail's prompt text and log text beside it. The static factories fix the module and
 * pass on the caller's source and detail; getNetworkCode takes the module from the caller and
 * always uses the single network detail. The constructor joins the parts, reports any result whose
 * length is not nine, and stores it anyway. format() then renders the stored code and prompt for
 * display.
 */
package com.q1.sdk.common.constants;

import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 提示码模板
 * 模板格式：[错误码]提示信息，错误码为 平台(2位)+模块(2位)+来源(2位)+原因(3位)
 */
public class ToastCode {

    // 热修复补丁入口，补丁生效时方法结果由补丁返回
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixes the platform to CODE_ANDROID and the module to INIT; from and detail are used
     * unchecked, so a null for either fails in the constructor with a NullPointerException.
     */
    public static ToastCode getInitCode(CodeFrom from, ICodeDetail detail) {
        // When proxyResult.isSupported is true, proxyResult.result is returned as is and no ToastCode is built
        // here. The other factory methods and format() follow the same pattern.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, detail}, null, changeQuickRedirect, true, 336, new Class[]{CodeFrom.class, ICodeDetail.class}, ToastCode.class);
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, CodeModule.INIT, from, detail);
    }

    /**
     * Same as getInitCode with module LOGIN, so a CodeDetailLogin detail such as WEIXIN_PARAM_01
     * ("201") paired with CodeFrom.WEIXIN ("12") yields "110212201".
     */
    public static ToastCode getLoginCode(CodeFrom from, ICodeDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, detail}, null, changeQuickRedirect, true, 337, new Class[]{CodeFrom.class, ICodeDetail.class}, ToastCode.class);
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, CodeModule.LOGIN, from, detail);
    }

    /**
     * Uses module BIND_PHONE ("03"); any ICodeDetail is accepted, not only CodeDetailBind, because
     * the parameter is the interface type.
     */
    public static ToastCode getBindCode(CodeFrom from, ICodeDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, detail}, null, changeQuickRedirect, true, 338, new Class[]{CodeFrom.class, ICodeDetail.class}, ToastCode.class);
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, CodeModule.BIND_PHONE, from, detail);
    }

    /**
     * Uses module AUTH ("04"); e.g. CodeFrom.BC with CodeDetailAuth.BC_PARAM_03 ("203") gives
     * "110401203".
     */
    public static ToastCode getAuthCode(CodeFrom from, ICodeDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, detail}, null, changeQuickRedirect, true, 339, new Class[]{CodeFrom.class, ICodeDetail.class}, ToastCode.class);
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, CodeModule.AUTH, from, detail);
    }

    /**
     * Uses module PAY ("05"); CodeFrom.DOUYIN with CodeDetailPay.DOUYIN_CONFIG_01 ("101") gives
     * "110534101".
     */
    public static ToastCode getPayCode(CodeFrom from, ICodeDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, detail}, null, changeQuickRedirect, true, 340, new Class[]{CodeFrom.class, ICodeDetail.class}, ToastCode.class);
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, CodeModule.PAY, from, detail);
    }

    /**
     * Builds with module INIT, the same module getInitCode uses, so its codes carry "01" in the
     * module position.
     */
    public static ToastCode getCloudGameCode(CodeFrom from, ICodeDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, detail}, null, changeQuickRedirect, true, 342, new Class[]{CodeFrom.class, ICodeDetail.class}, ToastCode.class);
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, CodeModule.INIT, from, detail);
    }

    /**
     * Renders the stored code in square brackets followed by the prompt text; errorMsg is not part
     * of the output.
     */
    public String format() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 335, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // With an empty prompt, as in the many details declared with "", the result is only the
        // bracketed code, e.g. "[110201301]"; a null prompt would be rendered as the text "null".
        return "[" + errorCode + "]" + toastMsg;
    }

    /**
     * Unlike the other factories, the module comes from the caller and the detail is fixed, so
     * every network failure shares reason "501" and differs only in module and source.
     */
    public static ToastCode getNetworkCode(CodeModule module, CodeFrom from) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{module, from}, null, changeQuickRedirect, true, 341, new Class[]{CodeModule.class, CodeFrom.class}, ToastCode.class);
        // E.g. module PAY with CodeFrom.BC gives "11"+"05"+"01"+"501" = "110501501".
        return proxyResult.isSupported ? (ToastCode) proxyResult.result : new ToastCode(CODE_ANDROID, module, from, CodeDetailNetwork.BC_NETWORK_ERROR_01);
    }

    /**
     * Two-character platform prefix that every factory passes as os; changing its length breaks
     * the nine-character check in the constructor.
     */
    public static final String CODE_ANDROID = "11";
    /**
     * Text meant for the user, copied from detail.msg(); may be empty for details declared with
     * "".
     */
    public String toastMsg;
    /**
     * Log text from detail.error(); several details declare it as null, so readers must allow null
     * here.
     */
    public String errorMsg;
    /**
     * Joined code, os + module + from + detail; only the constructor assigns it.
     */
    public String errorCode;

    /**
     * The four parts are joined with no separators, so the length check is the only guard that
     * each part has its expected width (2+2+2+3). A null module, from or detail throws before any
     * field is set.
     */
    public ToastCode(String os, CodeModule module, CodeFrom from, ICodeDetail detail) {
        // Reads the private code fields of the nested enums directly, which Java allows from the
        // enclosing class; this local shadows the field until it is assigned below.
        String errorCode = os + module.code + from.code + detail.code();
        this.toastMsg = detail.msg();
        this.errorMsg = detail.error();
        // 校验Code
        if (errorCode.length() != 9) {
            // The report uses the already-assigned toastMsg, which is why the prompt is stored
            // before the check. Reporting does not stop construction, so an odd-length code is
            // still stored and shown by format().
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("ToastCode格式不符合，errorCode：" + errorCode + "; toastMsg：" + toastMsg);
        }
        this.errorCode = errorCode;
    }

    /**
     * Two-digit module numbers forming the second pair of the error code. The factories supply
     * INIT, LOGIN, BIND_PHONE, AUTH and PAY; OTHER reaches a code only through getNetworkCode or a
     * direct constructor call.
     */
    public enum CodeModule {
        INIT("01"),
        LOGIN("02"),
        BIND_PHONE("03"),
        AUTH("04"),
        PAY("05"),
        OTHER("99"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read by the ToastCode constructor; kept two characters wide to satisfy the length check.
         */
        private final String code;

        CodeModule(String code) {
            this.code = code;
        }
    }

    /**
     * Two-digit source numbers forming the third pair, so details that share a reason number, such
     * as the login BC_CONFIG_01 and WEIXIN_CONFIG_01 (both "101"), stay distinct only through this
     * part.
     */
    public enum CodeFrom {
        BC("01"),
        HUAWEI("07"),
        WEIXIN("12"),
        QQ("13"),
        TAPTAP("14"),
        SHANYAN("15"),
        DOUYIN("34"),;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;

        CodeFrom(String code) {
            this.code = code;
        }
    }

    /**
     * One-character category that starts every detail's reason number; each detail appends two
     * digits, giving the three characters the constructor expects.
     */
    public enum CodeType {
        CONFIG("1"),
        PARAM("2"),
        THIRD_SERVER("3"),
        THIRD_CALLBACK("4"),
        NETWORK("5"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read only inside this file when the detail enums build their reason numbers, e.g. PARAM
         * gives "2", so "2" + "07" = "207".
         */
        private final String code;

        CodeType(String code) {
            this.code = code;
        }
    }


    /**
     * Contract for a reason entry: code() must return three characters for the joined code to pass
     * the length check, msg() feeds toastMsg and error() feeds errorMsg.
     */
    public interface ICodeDetail {
        /**
         * 原因编号
         */
        String code();

        /**
         * 错误日志信息
         */
        String error();

        /**
         * 提示信息
         */
        String msg();
    }

    /**
     * Reasons for initialization failures, grouped by CodeType so the first digit tells the
     * category, e.g. config problems start with "1" and parameter problems with "2".
     */
    public enum CodeDetailInit implements ICodeDetail {

        BC_CONFIG_01(CodeType.CONFIG.code + "01", "后台方案配置为空，请检查", "后台方案id或name为空"),
        BC_CONFIG_02(CodeType.CONFIG.code + "02", "未配置登录方式，请检查", "未配置登录方式：QQ或微信或TAPTAP"),
        BC_CONFIG_03(CodeType.CONFIG.code + "03", "请联系开发人员检查AndroidManifest中是否添加Q1_HOST_PRO_URL(主体域名)", "请在AndroidManifest中添加meta参数Q1_HOST_PRO_URL(主体域名)"),
        BC_CONFIG_04(CodeType.CONFIG.code + "04", "请联系开发人员检查AndroidManifest中是否添加Q1_APPID", "请在AndroidManifest中添加meta参数Q1_APPID"),
        BC_CONFIG_05(CodeType.CONFIG.code + "05", "游戏targetSdkVersion设置过高，请按接入文档配置", "游戏targetSdkVersion设置过高，请按接入文档配置"),
        BC_PARAM_01(CodeType.PARAM.code + "01", "请求先调用Q1SDK初始化方法，并且配置参数不能为空", "请求先调用Q1SDK初始化方法，并且参数SdkConfig不能为空"),
        BC_PARAM_02(CodeType.PARAM.code + "02", "请求先调用Q1SDK初始化方法，并且配置参数不能为空", "请求先调用Q1SDK初始化方法，并且参数SdkConfig不能为空，pid不能为空"),
        BC_PARAM_03(CodeType.PARAM.code + "03", "请求先调用Q1SDK初始化方法，并且配置参数不能为空", "SDK初始化方法init()配置参数Q1Callback不能为空"),
        /**
         * Declared with an empty prompt and a null log text, so format() shows only the bracketed
         * code and errorMsg stays null.
         */
        BC_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        BC_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "证书未初始化或证书无效", "oaid2.0+证书初始化失败"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;
        private final String msg;
        private final String error;

        CodeDetailInit(String code, String msg, String error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        @Override
        public String code() {
            return code;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public String msg() {
            return msg;
        }
    }

    /**
     * Reasons for login failures. The BC entries and the entries for each third-party source reuse
     * the same reason numbers, so a caller must pair each entry with the matching CodeFrom to get
     * a distinct code.
     */
    public enum CodeDetailLogin implements ICodeDetail {
        BC_CONFIG_01(CodeType.CONFIG.code + "01", "", null),
        /**
         * The prompt is read through ResUtils when this enum class is first initialized; the value
         * is then held in a final field, so later lookups of the same resource are not reflected
         * here.
         */
        BC_PARAM_01(CodeType.PARAM.code + "01", ResUtils.getString(R.string.q1_enter_account), "账号为空"),
        BC_PARAM_02(CodeType.PARAM.code + "02", ResUtils.getString(R.string.q1_enter_pass), "密码为空"),
        BC_PARAM_03(CodeType.PARAM.code + "03", ResUtils.getString(R.string.q1_pass_verify_tip), "密码格式错误，请输入6~16位数字或+字母"),
        BC_PARAM_04(CodeType.PARAM.code + "04", ResUtils.getString(R.string.q1_enter_phone_number), "手机号为空"),
        BC_PARAM_05(CodeType.PARAM.code + "05", ResUtils.getString(R.string.q1_enter_verification_code), "验证码为空"),
        BC_PARAM_06(CodeType.PARAM.code + "06", ResUtils.getString(R.string.q1_phone_number_format_error), "手机号格式为：1开头的，非12开头的手机号"),
        BC_PARAM_07(CodeType.PARAM.code + "07", ResUtils.getString(R.string.q1_enter_correct_verification_code), "请输入6位正确的验证码"),
        BC_PARAM_08(CodeType.PARAM.code + "08", "登录状态失效，请重新登录", "SDK用户信息为空"),
        BC_PARAM_09(CodeType.PARAM.code + "09", "当前登录类型异常，请联系客服", "非预先定义的登录类型"),
        BC_PARAM_10(CodeType.PARAM.code + "10", "SDK用户ID异常，请联系客服", "userId只能为纯数字串"),
        BC_PARAM_11(CodeType.PARAM.code + "11", "SDK界面关闭登录", "SDK关闭登录"),
        BC_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        BC_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "", null),
        /**
         * Reason "101" again, separated from BC_CONFIG_01 only by the CodeFrom passed alongside
         * it.
         */
        WEIXIN_CONFIG_01(CodeType.CONFIG.code + "01", "未添加对应三方的参数配置，请部署后重试", "未添加微信依赖文件"),
        WEIXIN_CONFIG_02(CodeType.CONFIG.code + "02", "未添加对应三方的参数配置，请部署后重试", "未配置微信参数appid"),
        WEIXIN_CONFIG_03(CodeType.CONFIG.code + "03", "未添加对应三方的参数配置，请部署后重试", "未配置微信参数secret"),
        WEIXIN_PARAM_01(CodeType.PARAM.code + "01", "未安装微信，请安装微信再登录", "未安装微信"),
        WEIXIN_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        WEIXIN_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "获取用户信息失败，请联系客服", "获取微信信息失败"),
        WEIXIN_THIRD_CALLBACK_02(CodeType.THIRD_CALLBACK.code + "02", "未知错误，请联系客服", "微信登录发生未知错误"),
        WEIXIN_THIRD_CALLBACK_03(CodeType.THIRD_CALLBACK.code + "03", "取消登录", "玩家取消微信登录"),
        WEIXIN_THIRD_CALLBACK_04(CodeType.THIRD_CALLBACK.code + "04", "拒绝登录", "玩家拒绝微信登录"),
        WEIXIN_THIRD_CALLBACK_05(CodeType.THIRD_CALLBACK.code + "05", "获取用户信息失败，请联系客服", "获取微信用户信息为空"),
        QQ_CONFIG_01(CodeType.CONFIG.code + "01", "未添加对应三方的参数配置，请部署后重试", "未添加QQ依赖文件"),
        QQ_CONFIG_02(CodeType.CONFIG.code + "02", "未添加对应三方的参数配置，请部署后重试", "未配置QQ参数appid"),
        QQ_PARAM_01(CodeType.PARAM.code + "01", "", null),
        QQ_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        QQ_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "获取用户信息失败，请联系客服", "获取QQ用户信息为空"),
        QQ_THIRD_CALLBACK_02(CodeType.THIRD_CALLBACK.code + "02", "未知错误，请联系客服", "QQ登录发生未知错误"),
        QQ_THIRD_CALLBACK_03(CodeType.THIRD_CALLBACK.code + "03", "取消登录", "玩家取消QQ登录"),
        QQ_THIRD_CALLBACK_04(CodeType.THIRD_CALLBACK.code + "04", "登录异常，请联系客服", "QQ登录异常"),
        QQ_THIRD_CALLBACK_05(CodeType.THIRD_CALLBACK.code + "05", "登录错误，请联系客服", "QQ登录错误，错误信息为空"),
        TAPTAP_CONFIG_01(CodeType.CONFIG.code + "01", "未添加对应三方的参数配置，请部署后重试", "未添加TapTap依赖文件"),
        TAPTAP_CONFIG_02(CodeType.CONFIG.code + "02", "未添加对应三方的参数配置，请部署后重试", "未配置TapTap参数clientId"),
        TAPTAP_CONFIG_03(CodeType.CONFIG.code + "03", "未添加对应三方的参数配置，请部署后重试", "未配置TapTap参数clientToken"),
        TAPTAP_PARAM_01(CodeType.PARAM.code + "01", "获取用户信息失败，请联系客服", "TapTap登录信息转换异常"),
        TAPTAP_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        TAPTAP_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "取消登录", "玩家取消TapTap登录"),
        TAPTAP_THIRD_CALLBACK_02(CodeType.THIRD_CALLBACK.code + "02", "未知错误，请联系客服", "TapTap登录发生未知错误"),
        TAPTAP_THIRD_CALLBACK_03(CodeType.THIRD_CALLBACK.code + "03", "登录错误，请联系客服", "TapTap登录错误，错误信息为空"),
        TAPTAP_THIRD_CALLBACK_04(CodeType.THIRD_CALLBACK.code + "04", "获取用户信息失败，请联系客服", "获取TapTap用户信息为空"),
        DOUYIN_CONFIG_01(CodeType.CONFIG.code + "01", "未添加对应三方的参数配置，请部署后重试", "未添加抖音依赖文件"),
        DOUYIN_CONFIG_02(CodeType.CONFIG.code + "02", "当前版本为体验版本，点击下载游戏完成支付和体验完整游戏内容", "当前版本为体验版本，点击下载游戏完成支付和体验完整游戏内容"),
        DOUYIN_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "取消登录", "玩家取消抖音登录"),
        DOUYIN_THIRD_CALLBACK_02(CodeType.THIRD_CALLBACK.code + "02", "未知错误，请联系客服", "抖音登录发生未知错误"),
        DOUYIN_THIRD_CALLBACK_03(CodeType.THIRD_CALLBACK.code + "03", "登录错误，请联系客服", "抖音登录错误，错误信息为空"),
        DOUYIN_THIRD_CALLBACK_04(CodeType.THIRD_CALLBACK.code + "04", "获取用户信息失败，请联系客服", "获取抖音用户信息为空"),
        DOUYIN_THIRD_CALLBACK_05(CodeType.THIRD_CALLBACK.code + "05", "登录错误，请联系客服", "抖音登录验证错误，信息为空"),
        DOUYIN_THIRD_CALLBACK_06(CodeType.THIRD_CALLBACK.code + "06", "登录错误，请联系客服", "抖音登录查询错误，信息为空"),
        SHANYAN_CONFIG_01(CodeType.CONFIG.code + "01", "", null),
        SHANYAN_CONFIG_02(CodeType.CONFIG.code + "02", "", null),
        SHANYAN_PARAM_01(CodeType.PARAM.code + "01", "", null),
        SHANYAN_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        /**
         * The last constant before the terminating semicolon; any new constant must be placed
         * above it.
         */
        SHANYAN_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "请阅读并同意相关的协议和政策内容", "需要同意隐私政策及协议"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;
        private final String msg;
        private final String error;

        CodeDetailLogin(String code, String msg, String error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        @Override
        public String code() {
            return code;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public String msg() {
            return msg;
        }
    }

    /**
     * Bind-phone reasons; every entry has a null log text, so codes built from them always leave
     * errorMsg null.
     */
    @Deprecated
    public enum CodeDetailBind implements ICodeDetail {
        BC_CONFIG_01(CodeType.CONFIG.code + "01", "", null),
        BC_PARAM_01(CodeType.PARAM.code + "01", "请输入手机号", null),
        BC_PARAM_02(CodeType.PARAM.code + "02", "请输入验证码", null),
        BC_PARAM_03(CodeType.PARAM.code + "03", "手机号格式错误", null),
        BC_PARAM_04(CodeType.PARAM.code + "04", "请输入正确的验证码", null),
        BC_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        BC_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "", null),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;
        private final String msg;
        private final String error;

        CodeDetailBind(String code, String msg, String error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        @Override
        public String code() {
            return code;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public String msg() {
            return msg;
        }
    }

    /**
     * Real-name authentication reasons; the parameter prompts are read through ResUtils when the
     * class is first initialized, as in CodeDetailLogin.
     */
    public enum CodeDetailAuth implements ICodeDetail {
        BC_CONFIG_01(CodeType.CONFIG.code + "01", "", null),
        BC_PARAM_01(CodeType.PARAM.code + "01", ResUtils.getString(R.string.q1_enter_real_name), "请输入真实姓名"),
        BC_PARAM_02(CodeType.PARAM.code + "02", ResUtils.getString(R.string.q1_enter_id_card), "请输入身份证号码"),
        BC_PARAM_03(CodeType.PARAM.code + "03", ResUtils.getString(R.string.q1_wrong_format_id_card), "身份证号格式错误"),
        BC_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        BC_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "实名失败，请核对实名信息重新提交", "后台返回实名失败"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;
        private final String msg;
        private final String error;

        CodeDetailAuth(String code, String msg, String error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        @Override
        public String code() {
            return code;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public String msg() {
            return msg;
        }
    }

    /**
     * Payment reasons, split into BC, HUAWEI and DOUYIN entries that reuse reason numbers and
     * depend on CodeFrom to differ.
     */
    public enum CodeDetailPay implements ICodeDetail {
        BC_CONFIG_01(CodeType.CONFIG.code + "01", "", null),
        BC_PARAM_01(CodeType.PARAM.code + "01", "功能接口参数不能为空", "普通下单参数params为空"),
        BC_PARAM_02(CodeType.PARAM.code + "02", "功能接口参数不能为空", "余额下单参数params为空"),
        BC_PARAM_03(CodeType.PARAM.code + "03", "功能接口参数不能为空", "余额下单参数rebate为空"),
        BC_PARAM_04(CodeType.PARAM.code + "04", "功能接口参数不能为空", "优惠券下单参数params为空"),
        /**
         * The constant's name ends in 05, but its reason number is built from "06", giving "206".
         */
        BC_PARAM_05(CodeType.PARAM.code + "06", "功能接口参数不能为空", "优惠券下单参数useCoupon为空"),
        BC_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        BC_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "", null),
        HUAWEI_CONFIG_01(CodeType.CONFIG.code + "01", "", null),
        HUAWEI_PARAM_01(CodeType.PARAM.code + "01", "", null),
        HUAWEI_PARAM_02(CodeType.PARAM.code + "02", "", null),
        HUAWEI_PARAM_03(CodeType.PARAM.code + "03", "", null),
        HUAWEI_THIRD_SERVER_01(CodeType.THIRD_SERVER.code + "01", "", null),
        HUAWEI_THIRD_CALLBACK_01(CodeType.THIRD_CALLBACK.code + "01", "", null),
        DOUYIN_CONFIG_01(CodeType.CONFIG.code + "01", "当前版本为体验版本，点击下载游戏完成支付和体验完整游戏内容", "当前版本为体验版本，点击下载游戏完成支付和体验完整游戏内容"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;
        private final String msg;
        private final String error;

        CodeDetailPay(String code, String msg, String error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        @Override
        public String code() {
            return code;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public String msg() {
            return msg;
        }
    }

    /**
     * Single network reason used by getNetworkCode; its prompt and log text are the same string.
     */
    public enum CodeDetailNetwork implements ICodeDetail {
        /**
         * NETWORK is "5", so the reason number is "501" and a full code looks like "11MMSS501",
         * with module MM and source SS.
         */
        BC_NETWORK_ERROR_01(CodeType.NETWORK.code + "01", "网络连接异常","网络连接异常"),
        ;
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String code;
        private final String msg;
        private final String error;

        CodeDetailNetwork(String code, String msg, String error) {
            this.code = code;
            this.msg = msg;
            this.error = error;
        }

        @Override
        public String code() {
            return code;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public String msg() {
            return msg;
        }
    }
}
