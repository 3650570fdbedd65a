/*
 * Holds the short string codes that identify login and account operations, such as "LA" for
 * account login. LoginType stores the codes "LAT", "LNU", "LL", "LP", "LA", "SA", "LT" and "LO" as
 * literals that match the constants here. Its getLoginTypeUI returns TAG_UNK when its code is
 * empty.
 */
package com.q1.sdk.user.event;

/**
 * 操作类型标识
 */
public class LoginTypeCodes {

    /**
     * 操作类型标识-SA. 分享账号登录
     */
    public final static String TAG_SA = "SA";

    /**
     * Every field here is a static final String with a literal value, so it is a compile-time
     * constant that gets inlined into the code using it. Changing a value therefore means
     * recompiling those users.
     */
    public final static String TAG_PL = "PL";


    public final static String TAG_FF = "FF";


    public final static String TAG_SS = "SS";


    public final static String TAG_IS = "IS";


    public final static String TAG_RG = "RG";


    public final static String TAG_SF = "SF";

    public final static String TAG_LOF = "LOF";

    public final static String TAG_UC = "UC";


    public final static String TAG_UA = "UA";


    public final static String TAG_SI = "SI";


    public final static String TAG_TU = "TU";


    public final static String TAG_UR = "UR";


    /**
     * 操作类型标识-LL. 一键登录
     */
    public final static String TAG_LL = "LL";


    /**
     * 操作类型标识-LAT. 自动登录
     */
    public final static String TAG_LAT = "LAT";

    /**
     * 操作类型标识-LNU. 静默登录
     */
    public final static String TAG_LNU = "LNU";

    /**
     * 操作类型标识-UNK. 未知类型
     */
    public final static String TAG_UNK = "UNK";


    /**
     * 操作类型标识-LA. 账号登录
     */
    public final static String TAG_LA = "LA";

    public final static String TAG_AA = "AA";

    public final static String TAG_AC = "AC";

    public final static String TAG_FH = "FH";

    public final static String TAG_LPV = "LPV";

    public final static String TAG_NH = "NH";

    public final static String TAG_GA = "GA";


    /**
     * 操作类型标识-LO. 其他方式登陆（更多方式）
     */
    public final static String TAG_LO = "LO";


    /**
     * 操作类型标识-LP. 手机登陆
     */
    public final static String TAG_LP = "LP";

    public final static String TAG_GL = "GL";

    public final static String TAG_LQ = "LQ";

    public final static String TAG_SV = "SV";
    public final static String TAG_SL = "SL";

    /**
     * 操作类型标识-LT. 三方登录（第三方）
     */
    public final static String TAG_LT = "LT";

    public final static String TAG_SC = "SC";


    public final static String TAG_RN = "RN";

    /**
     * Holds the same string "RN" as TAG_RN. An equals check or a string switch cannot tell these
     * two apart, and both cannot appear as case labels in one switch.
     */
    public final static String TAG_RN_2 = "RN";


    public final static String TAG_BPV = "BPV";


    public final static String TAG_ST = "ST";

    public final static String TAG_UP = "UP";

    public final static String TAG_FS = "FS";


    public final static String TAG_FV = "FV";


    public final static String TAG_BP = "BP";


    public final static String TAG_SP = "SP";


    public final static String TAG_PC = "PC";


    public final static String TAG_FC = "FC";
}
