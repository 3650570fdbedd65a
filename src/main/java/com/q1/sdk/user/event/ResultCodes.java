/*
 * Groups integer result codes, comparison mode numbers and channel name strings under field names
 * that mostly embed the value.
 */
package com.q1.sdk.user.event;

/**
 * 状态码与模式常量
 */
public class ResultCodes {
    /**
     * Many final fields share a value (for example CODE_1_19, CODE_1_22 and CODE_1_25 are all 1).
     * A switch can use only one of any equal pair as a case label, because duplicate labels do not
     * compile.
     */
    public final static int CODE_500_1 = 500;
    public final static int CODE_403_2 = 403;
    public final static int CODE_401_3 = 401;
    public final static int CODE_1024_4 = 1024;
    public final static int CODE_1025_5 = 1025;
    public final static int CODE_7_6 = 7;
    public final static int CODE_2_7 = 2;
    public final static int CODE_3_8 = 3;
    public final static int CODE_1001_9 = 1001;
    public final static int CODE_1002_10 = 1002;
    public final static int CODE_1003_11 = 1003;
    public final static int CODE_4_12 = 4;
    public final static int CODE_5_13 = 5;
    public final static int CODE_6_14 = 6;
    public final static int CODE_8_15 = 8;
    public final static int NEG_12345_16 = -12345;

    /**
     * Fields without final, like this one, are not compile-time constants. They are read at run
     * time, any code can reassign them, and none of them can serve as a switch case label.
     */
    public static int MODE_1_17 = 1;
    /**
     * Has no initializer, so it holds the int default 0.
     */
    public static int MODE_DEFAULT;

    public final static int CODE_1_19 = 1;
    public final static int CODE_2_20 = 2;
    public final static int CODE_3_21 = 3;


    public final static int CODE_1_22 = 1;
    public final static int CODE_2_23 = 2;
    public final static int CODE_0_24 = 0;
    public final static int CODE_1_25 = 1;
    public final static int CODE_0_26 = 0;
    public final static int CODE_1_27 = 1;
    public final static int CODE_113_28 = 113;
    public final static int CODE_112_29 = 112;
    public final static int CODE_114_30 = 114;
    public final static int CODE_118_31 = 118;
    public final static int CODE_116_32 = 116;
    public final static int CODE_115_33 = 115;
    public final static int CODE_117_34 = 117;


    public final static int CODE_1_35 = 1;
    public final static int CODE_2_36 = 2;
    public final static int CODE_3_37 = 3;
    /**
     * Numbers 1 to 8 are spread over MODE_LESS_THAN through MODE_NOT_EMPTY. MODE_LESS_THAN has the
     * same value 1 as MODE_1_17, so code that compares mode values cannot tell the two apart.
     */
    public static int MODE_LESS_THAN = 1;
    public static int MODE_GREATER_THAN = 2;
    public static int MODE_EQUAL = 3;


    public static int MODE_NOT_EQUAL = 4;
    public static int MODE_STARTS_WITH = 5;
    public static int MODE_NOT_STARTS_WITH = 6;
    public static int MODE_EMPTY = 7;
    public static int MODE_NOT_EMPTY = 8;


    /**
     * These lowercase names are plain strings and are mutable because they are not final.
     * String.equals is case-sensitive, so "QQ" would not match CHANNEL_QQ.
     */
    public static String CHANNEL_QQ = "qq";
    public static String CHANNEL_WEIXIN = "weixin";
    public static String CHANNEL_TAPTAP = "taptap";
    public static String CHANNEL_SHANYAN = "shanyan";
    public static String CHANNEL_DOUYIN = "douyin";


    public final static int CODE_1_51 = 1;
    public final static int NEG_1101_52 = -1101;
    public final static int CODE_2000_53 = 2000;


    public final static int CODE_1_54 = 1;
    public final static int CODE_2_55 = 2;
    public final static int CODE_1_56 = 1;
    public final static int CODE_0_57 = 0;
    public final static int CODE_2_58 = 2;
    public final static int CODE_0_59 = 0;
    public final static int CODE_1_60 = 1;
    public final static int CODE_3_61 = 3;
    public final static int CODE_1000_62 = 1000;
    public final static int CODE_0_63 = 0;
    public final static int CODE_1_64 = 1;
    public final static int CODE_2_65 = 2;
    public final static int CODE_3_66 = 3;
    public final static int CODE_1011_67 = 1011;
    public final static int CODE_1022_68 = 1022;

    public final static int CODE_1_69 = 1;
    public final static int CODE_2_70 = 2;
    public final static int CODE_1_71 = 1;
    public final static int CODE_2_72 = 2;
    public final static int CODE_3_73 = 3;
    public final static int CODE_11_74 = 11;
    public final static int CODE_0_75 = 0;
    public final static int CODE_111_76 = 111;
    public final static int CODE_2_77 = 2;
    public final static int CODE_3_78 = 3;
    public final static int CODE_4_79 = 4;
    public final static int CODE_5_80 = 5;
    public final static int CODE_6_81 = 6;
    public final static int CODE_7_82 = 7;
    public final static int CODE_8_83 = 8;
    public final static int NEG_1_84 = -1;
    public final static int CODE_9_85 = 9;
    public final static int CODE_10_86 = 10;
    public final static int CODE_99_87 = 99;
    public final static int CODE_1_88 = 1;
    public final static int CODE_2_89 = 2;
    public final static int NEG_100_90 = -100;
    public final static int NEG_200_91 = -200;
    public final static int CODE_60001_92 = 60001;
    /**
     * This is the only double in the class. Comparing it with an int promotes the int, so 80 ==
     * CODE_80_0_93 is true.
     */
    public final static double CODE_80_0_93 = 80.0;
    public final static int CODE_1_94 = 1;
    public final static int CODE_2_95 = 2;
    public final static int CODE_3_96 = 3;
    public final static int CODE_4_97 = 4;
    public final static int CODE_5_98 = 5;
    public final static int CODE_6_99 = 6;
    public final static int CODE_7_100 = 7;
    public final static int NEG_1_101 = -1;

}
