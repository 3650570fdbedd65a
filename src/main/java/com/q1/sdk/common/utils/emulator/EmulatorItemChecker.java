/*
 * Scores a device against a configured list of checks to decide whether it looks like an emulator.
 * checkAllItem walks ConfigBean.mCheckItemList and calls execute to run the probe chosen by each
 * item's type. It stores the probe's result in the item's value field, then hands the item to
 * handleRule, which compares that value with the item's checkRule target and returns the item's
 * score on a match. The scores are summed, and the per-item values, build properties and config
 * settings are sent as one report. isEmulator then compares the sum with customConfig.scoreLine,
 * and handleRule depends on execute having filled value first.
 */
package com.q1.sdk.common.utils.emulator;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.emulator.config.CheckItem;
import com.q1.sdk.common.utils.emulator.config.ConfigBean;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmulatorItemChecker {


    public EmulatorItemChecker() {
    }

    public List<CheckItem> checkItemList;

    /**
     * 分析规则并返回检查项分
     *
     * @param item
     * @return
     */
    public int handleRule(CheckItem item) {
        // value is only filled by checkAllItem through execute, so an item scored before that, or
        // whose probe yielded null, scores 0 instead of reaching the casts below.
        if (item.value == null) {
            Log.e("CheckItem", "EmulatorCheck, handleRule(), 模拟器检查策略根据判定规则计分，还未获取到该条策略执行的返回值");
            return 0;
        }
        // Every rule casts value and target to the type it expects, and each failure lands in the
        // catch below and scores 0: a mismatched type throws ClassCastException, an unparseable
        // number throws NumberFormatException, and a null target throws for rules 21 and 22.
        try {
            switch (item.checkRule.rule) {
                // Boolean rule: with a target it scores when value and target match, and with no
                // target it scores whenever value is true.
                case 41:
                    if (item.checkRule.target != null) {
                        if ((Boolean) item.value == (Boolean) item.checkRule.target) {
                            return item.score;
                        }
                    } else {
                        if ((Boolean) item.value) {
                            return item.score;
                        }
                    }
                    break;
                // String rules compare value against target: 21 is a prefix match, 22 a substring
                // match, 23 an exact match and 24 a case-insensitive match.
                case 22:
                    if (((String) item.value).contains((String) item.checkRule.target)) {
                        return item.score;
                    }
                    break;
                case 23:
                    if (((String) item.value).equals((String) item.checkRule.target)) {
                        return item.score;
                    }
                    break;
                case 24:
                    if (((String) item.value).equalsIgnoreCase((String) item.checkRule.target)) {
                        return item.score;
                    }
                    break;
                // Numeric rules parse both sides from their string form, so an Integer 2 and a
                // String "2" compare alike; 11 is greater-than, 12 less-than, 13 equal, 14
                // at-least and 15 at-most. Example: rule 12 with value 2 and target "3" gives 2.0
                // < 3.0 and returns the score.
                case 12:
                    if (Float.valueOf(item.value.toString()) < Float
                            .valueOf(item.checkRule.target.toString())) {
                        return item.score;
                    }
                    break;
                case 13:
                    if (Float.valueOf(item.value.toString()).floatValue() == Float.valueOf(item.checkRule.target.toString())
                            .floatValue()) {
                        return item.score;
                    }
                    break;
                case 11:
                    if (Float.valueOf(item.value.toString()) > Float
                            .valueOf(item.checkRule.target.toString())) {
                        return item.score;
                    }
                    break;
                case 15:
                    if (Float.valueOf(item.value.toString()) <= Float
                            .valueOf(item.checkRule.target.toString())) {
                        return item.score;
                    }
                    break;
                case 14:
                    if (Float.valueOf(item.value.toString()) >= Float
                            .valueOf(item.checkRule.target.toString())) {
                        return item.score;
                    }
                    break;
                case 21:
                    if (((String) item.value).startsWith((String) item.checkRule.target)) {
                        return item.score;
                    }
                    break;
                // An unknown rule code is logged and scores 0, while a known rule that does not
                // match breaks out to the final return 0.
                default:
                    Q1LogUtils.e(getTag(), "EmulatorCheck, 未查询到符合条件的规则：itemName:" + item.itemName + ", 本条计分为0" +
                            ", rule:" + item.checkRule.rule);
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e(getTag(), "EmulatorCheck, 执行对比时发生错误： itemName:" + item.itemName + ", 本条计分为0" +
                    ";  Exception: " + e.getMessage());
        }
        return 0;
    }


    /**
     * 执行某条检测
     *
     * @param item
     * @param context
     * @return 检测结果；类型未知时返回 -1000
     */
    public Object execute(CheckItem item, Context context) {
        // -1000 is the sentinel checkAllItem uses to skip an item, so a null type keeps the item
        // out of both the score and the report.
        if (item.type == null) {
            return -1000;
        }
        // Several type codes share one probe: 10 and 11 both read the sensor count, 13 and 14 the
        // user-app check, and 15 to 17 the emulator-app count. Such items get the same value and
        // differ only in the rule, target and score they are judged with.
        switch (item.type) {
            case 1:
                return EmulatorChecker.operatorNameIsEmpty(context);
            case 2:
                return EmulatorChecker.checkOperatorName(context);
            case 3:
                return EmulatorChecker.isCheckDial(context);
            case 4:
                return EmulatorChecker.getBatteryCapacity(context);
            case 5:
                return EmulatorChecker.drmIdIsEmpty();
            case 6:
                return EmulatorChecker.checkProperty();
            case 7:
                return EmulatorChecker.supportCamera(context);
            case 8:
                return EmulatorChecker.supportCameraFlash(context);
            case 9:
                return EmulatorChecker.supportBluetooth(context);
            case 10:
            case 11:
                return EmulatorChecker.getSensorNumber(context);
            case 12:
                return EmulatorChecker.checkQemu();
            case 13:
            case 14:
                return PackageChecker.checkUserApp(context);
            // checkPayApp, like checkEmulatorSelfApp below, returns the count stored by a previous
            // background pass while starting a new one, so the first call on a device sees the
            // stored default.
            case 22:
                return PackageChecker.checkPayApp(context);
            case 15:
            case 16:
            case 17:
                return PackageChecker.checkEmulatorSelfApp(context);
            case 18:
                return EmulatorChecker.checkOsAndCpu(context);
            case 19:
                return EmulatorChecker.checkScreenSizeAndBrand(context);
            case 20:
                return BrandChecker.isCustomBrand();
            case 21:
                return BrandChecker.brandInBlackList();
        }
        // Any type the switch does not list falls through to the same sentinel as a null type.
        return -1000;
    }


    /**
     * 检查所有项
     *
     * @param context
     * @return
     */
    public int checkAllItem(ConfigBean configBean, Context context) {
        // Each item's value field is overwritten below, so after this call the items inside the
        // ConfigBean carry this run's results.
        List<CheckItem> itemList = configBean.mCheckItemList;
        int totalScore = 0;
        List<String> targetMatch = new ArrayList<>();
        HashMap<String, Object> report = new HashMap<>();
        CheckItem item = null;
        Q1LogUtils.d(getTag(), "EmulatorCheck, checkAllItem(), itemList.size: " + itemList.size());
        for (int i = 0; i < itemList.size(); i++) {
            item = itemList.get(i);
            item.value = execute(item, context);
            // A probe result equal to Integer -1000 is read as an unknown type: the item is not
            // scored and goes into neither the report nor targetMatch.
            if (item.value instanceof Integer && (Integer) item.value == -1000) {
                Q1LogUtils.w(getTag(), "EmulatorCheck, 没有找到这条策略 或者策略数据配置有误：" + item.itemName);
                continue;
            }
            // Scores are added without bounds or weighting; for example, items scoring 30 and 40
            // plus one unmatched item give a totalScore of 70.
            int score = handleRule(item);
            totalScore += score;
            Q1LogUtils.d(getTag(), "EmulatorCheck, 检查项： " + item.itemName
                    + ", 获取到的值: " + item.value
                    + ", 对比的目标值(target): " + item.checkRule.target
                    + ", 对比规则：" + item.checkRule.rule + ", 配置分数:" + item.score + " , 该条检查项得分：" + score
            );
            report.put(item.itemName, item.value);
            // targetMatch lists only items that scored, so an item configured with score 0 never
            // appears, even when its rule matched.
            if (score > 0) {
                targetMatch.add(item.itemName);
            }
        }

        // These three entries are whatever the shared EmulatorChecker.pubInfo map holds under
        // these keys at the moment the report is built.
        report.put("cpuAbi", EmulatorChecker.pubInfo.get("cpuAbi"));
        report.put("cpuInfo", EmulatorChecker.pubInfo.get("cpuInfo"));
        report.put("physicsScreenSize", EmulatorChecker.pubInfo.get("physicsScreenSize"));
        report.put("build_fingerprint", Build.FINGERPRINT);
        report.put("build_manufacturer", Build.MANUFACTURER);
        report.put("build_device", Build.DEVICE);
        report.put("build_product", Build.PRODUCT);
        report.put("build_model", Build.MODEL);
        report.put("build_brand", Build.BRAND);
        report.put("osVersion", Build.VERSION.RELEASE);
        report.put("targetMatch", targetMatch);
        report.put("scoreLine", configBean.customConfig.scoreLine);
        report.put("totalScore", totalScore);
        report.put("useNewFun", configBean.customConfig.useNewFun);

        // The report goes out once per call, under the event name checkEmulator, after every item
        // has run.
        Q1Logger.report("checkEmulator", report, getTag());
        Q1LogUtils.i(getTag(), "EmulatorCheck, 上报信息：" + GsonUtils.toJson(report));
        Q1LogUtils.d(getTag(), "EmulatorCheck, 总得分：" + totalScore);
        return totalScore;
    }

    /**
     * 判断是否为模拟器
     *
     * @param context
     * @return
     */
    public boolean isEmulator(ConfigBean configBean, Context context) {
        Q1LogUtils.d(getTag(), "EmulatorCheck, isEmulator()");
        int score = checkAllItem(configBean, context);
        // Reaching the score line counts as an emulator: with a scoreLine of 70, a total of
        // exactly 70 returns true and 69 returns false.
        if (score >= configBean.customConfig.scoreLine) {
            Q1LogUtils.d(getTag(), "EmulatorCheck, 是否为模拟器：true");
            return true;
        }
        Q1LogUtils.d(getTag(), "EmulatorCheck, 是否为模拟器：false");
        return false;
    }

    /**
     * Every log call and the report in this class use the tag of Q1Object.Q1DeviceObject.
     */
    private Q1Tag getTag() {
        return Q1Object.Q1DeviceObject.getTag();
    }
}
