/*
 * Counts how many packages from fixed name lists are installed, to supply values for emulator
 * check items. checkPayApp and checkEmulatorSelfApp each read the count saved in SpUtils and hand
 * a new counting pass to the IO thread pool. That pass probes each package through checkPkgName,
 * pausing between probes, and writes the running count back under its own key. The caller gets the
 * value read before the new pass, so when nothing is stored yet it gets the default: 10000 for pay
 * apps and 0 for emulator apps. checkUserApp returns a constant without probing anything.
 */
package com.q1.sdk.common.utils.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.SpUtils;

public class PackageChecker {

    private final static String pkgs[] = {
            "com.tencent.mm",                // 微信
            "com.eg.android.AlipayGphone",   // 支付宝
            "com.ss.android.ugc.aweme",      // 抖音
            "com.taobao.taobao",             // 淘宝
            "com.xunmeng.pinduoduo",                 // 拼多多
            "com.sankuai.meituan",                   // 美团
            "com.jingdong.app.mall",                 // 京东
            "com.ximalaya.ting.android",             // 喜马拉雅
            "com.tencent.qqlive",                    // 腾讯视频
            "com.ss.android.lark",                   // 飞书
            "com.alibaba.android.rimet",                     // 钉钉
            "com.tencent.mobileqq",                  // QQ手机版
            "com.taptap",                                // Taptap
            "com.tencent.tmgp.sgame",                        // 王者荣耀
            "com.tencent.karaoke",                       // 全民K歌
            "com.hpbr.bosszhipin",                   // Boss直聘
            "com.taou.maimai",                       // 脉脉
            "com.alpha.lagouapk",                        // 拉钩招聘
            "com.qiyi.video",                        // 爱奇艺
            "com.sankuai.meituan.takeoutnew",                // 美团外卖
            "com.MobileTicket",                          // 12306 铁路客户服务中心
            "com.anjuke.android.app",                        // 安居客
            "com.lianjia.beike",                     // 贝壳找房
            "com.douban.frodo",                      // 豆瓣
            "com.tencent.edu",                       // 腾讯课堂
            "com.suning.mobile.ebuy",                        // 苏宁易购
            "ctrip.android.view",                        // 携程
            "com.sina.weibo",                            // 微博
            "com.ss.android.article.news",                   // 今日头条
            "com.greenpoint.android.mc10086.activity",           // 中国移动
            "com.sinovatech.unicom.ui",                      // 中国联通
            "com.baidu.tieba",                           // 百度贴吧
            "com.baidu.input_huawei",                        // 百度输入法huawei版
            "com.qihoo.appstore",                        // 360手机助手
            "com.jianshu.haruki",                            // 简书
            "com.zhihu.android",                         // 知乎
            "com.luojilab.player",                       // 得到
            "com.tencent.qqmusic",                       // QQ音乐
            "com.kugou.android",                         // 酷狗音乐 
            "cn.kuwo.player",                            // 酷我音乐
            "fm.xiami.main",                             // 虾米听歌
            "com.changba",                               // 唱吧
            "com.netease.cloudmusic",                        // 网易云音乐
            "com.sdu.didi.psnger",                           // 滴滴打车
            "battymole.trainticket",                         // 铁友火车票
            "com.baidu.BaiduMap",                            // 百度地图
            "com.autonavi.minimap",                          // 高德地图
            "com.google.android.apps.maps",                      // 谷歌地图
            "com.tencent.mtt",                           // QQ浏览器
            "sogou.mobile.explorer",                         // 搜狗浏览器
            "com.baidu.browser.apps",                        // 百度浏览器
            "com.ijinshan.browser_fast",                     // 猎豹浏览器国际版
            "com.android.chrome",                        // 谷歌浏览器
            "org.mozilla.firefox",                       // 火狐浏览器
            "com.microsoft.emmx",                        // 微软浏览器
            "com.quark.browser",                         // 夸克
            "com.sohu.inputmethod.sogou",                        // 搜狗输入法
            "com.baidu.input",                               // 百度输入法
            "me.ele",                                    // 饿了么
            "com.dianping.v1",                               // 大众点评
            "com.mt.mtxx.mtxx",                          // 美图秀秀
            "com.meitu.meiyancamera",                        // 美颜相机
            "com.meitu.meipaimv",                        // 美拍
            "com.Qunar",                             // 去哪儿网
            "com.taobao.trip",                               // 飞猪
            "com.dp.android.elong",                      // 艺龙
            "com.tuniu.app.ui",                          // 途牛
            "com.smile.gifmaker",                        // 快手
            "com.youku.phone",                               // 优酷视频
            "com.qiyi.video",                            // 爱奇艺
            "air.tv.douyu.android",                      // 斗鱼直播
            "com.tuniu.app.ui",                              // 途牛微旅行
            "com.qq.reader",
            "com.tencent.weread",                        // 微信读书
            "com.chaozh.iReaderFree",                        // 掌阅iReader
            "com.qq.ac.android",                         // 腾讯动漫
            "com.taobao.idlefish",                       // 咸鱼
            "cn.missfresh.application",
            "com.tencent.mm",                            // 微信
            "com.p1.mobile.putong",
            "com.immomo.momo",                           // 陌陌
            "com.youdao.translator",                         // 网易有道词典
            "com.tencent.android.qqdownloader",                  // 应用宝
            "com.chaozh.iReaderFree",                        // 掌阅阅读
            "com.chinamworld.bocmbci",                       // 中国银行
            "com.android.bankabc",                       // 农业银行
            "com.chinamworld.bocmbci",                       // 中国银行
            "com.icbc",                              // 工商银行
            "com.ccb.companybank",                       // 建设银行
            "com.ecitic.bank.mobile",                        // 中信银行
            "cmb.pb",                                    // 招商银行
            "com.bankcomm.Bankcomm",                         // 交通银行
            "cn.com.spdb.mobilebank.per",                        // 浦发银行
            "tv.danmaku.bili",                           // 哔哩哔哩
            "com.ss.android.article.video",                      // 西瓜视频
            "com.dragon.read",                           // 番茄小说
            "com.ct.client"                              // 中国电信
    };

    /**
     * A full pass adds 1 for each entry here that is found installed, so the stored PayAppNum ends
     * at 0, 1 or 2.
     */
    private final static String payAppPkgs[] = {
            "com.tencent.mm",                // 微信

            "com.eg.android.AlipayGphone",   // 支付宝
    };

    /**
     * 模拟器自带应用包名
     */
    private static String emulatorSelfPkgs[] = {
            "com.mumu.launcher",//MuMu模拟器
            "com.mumu.store",
            "com.android.launcher3",
            "com.microvirt.launcher2",//逍遥模拟器
            "com.microvirt.market",
            "com.microvirt.guide",
            "com.bluestacks.launcher",
            "com.bluestacks.gamecenter",
            "com.android.flysilkworm"
    };

    /**
     * This tag is used by the platform Log calls in checkPkgName.
     */
    public final static String TAG = "PackageChecker";

    /**
     * 用户应用检查未启用，固定返回10000
     * @param context
     * @return
     */
    public static int checkUserApp(Context context) {
        // 10000 is also the value checkPayApp reports while no pass has stored a count.
        return 10000;
    }

    public static int checkPayApp(Context context) {
        // 10000 is the default when PayAppNum has never been stored, and it lies outside the 0 to
        // 2 range a pass can write.
        int score = SpUtils.getInt("PayAppNum", 10000);
        // The runnable captures context and uses it on a pool thread, possibly after this method
        // has returned.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // s counts installed pay apps for this pass only; because it starts at 0 and not
                // at the stored value, each pass replaces the old count instead of adding to it.
                int s = 0;
                for (int i=0; i<payAppPkgs.length; i++) {
                    try {
                        String pkg = payAppPkgs[i];
                        s += PackageChecker.checkPkgName(context, pkg);
                        // The 1200 ms pause follows every lookup, so a pass over the two pay
                        // packages takes about 2.4 seconds.
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the pause short and the loop goes on to the next
                        // package, whereas in checkEmulatorSelfApp it ends the whole pass.
                        e.printStackTrace();
                    }
                    // The count is written after every package, so a read during a pass can see a
                    // partial count, for example 1 after the first package even when both are
                    // installed.
                    SpUtils.putInt("PayAppNum", s);
                }

            }
        };
        // Whatever this pass stores, the method returns score as it was read before the pass was
        // handed to the pool.
        ThreadPoolSchedulerDef.getInstance().getPoolService()
                .threadPool(ThreadPoolType.IO).run(runnable);
        return score;
    }

    /**
     * 检查模拟器自带应用的包名
     * @param context
     * @return
     */
    public static int checkEmulatorSelfApp(Context context) {
        // 0 is the default when EmulatorAppNum has never been stored, which looks the same as a
        // pass that found none of the packages.
        int score = SpUtils.getInt("EmulatorAppNum", 0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The pass begins with a 3 second wait, then pauses 1200 ms after each of the
                    // nine packages, so a full pass takes about 13.8 seconds.
                    Thread.sleep(3000);
                    int s = 0;
                    for (int i=0; i<emulatorSelfPkgs.length; i++) {
                        String pkg = emulatorSelfPkgs[i];
                        s += PackageChecker.checkPkgName(context, pkg);
                        Thread.sleep(1200);
                        // The count is written after each package, so the stored value grows
                        // during the pass and a read made mid-pass can fall short of the final
                        // total.
                        SpUtils.putInt("EmulatorAppNum", s);
                    }
                } catch (InterruptedException e) {
                    // The try wraps the whole loop, so an interrupt ends the pass and leaves the
                    // last written count in place.
                    e.printStackTrace();
                }

            }
        };
        ThreadPoolSchedulerDef.getInstance().getPoolService()
                .threadPool(ThreadPoolType.IO).run(runnable);
        return score;
    }

    /**
     * getPackageInfo 获取包中是否包含pkgName
     * 包含 返回1
     * 不包含 返回0
     * @param context
     * @param pkgName
     * @return
     */
    private static int checkPkgName(Context context, String pkgName) {
        // getPackageInfo with flags 0 is used only for its outcome: a normal return means the
        // package is installed, and NameNotFoundException means it is not.
        PackageManager packageManager = context.getPackageManager();
        int signBoolean = 0;
        try {
            packageManager.getPackageInfo(pkgName, 0);
            signBoolean = 1;
            Log.d(TAG, "getPackageInfo, 已检测到包含包名: " + pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is the expected case and is only logged; any other exception is
            // not caught here and propagates into the calling pass.
            Log.d(TAG, "getPackageInfo, NameNotFoundException: " + e.getMessage());
            e.printStackTrace();
        }
        // Returning 1 or 0 lets callers add results straight into a running count.
        return signBoolean;
    }


}
