/*
 * Turns a purchase amount into the amount or amounts to report, following an encoded strategy
 * taken from the init config. parsePayPurchaseConfig must run first: it decodes that strategy and
 * stores a recharge config and a list of price tiers in PayPurchaseRepository, which getPayNum and
 * its helpers read on each call. getPayNum checks a day window measured from install or activation
 * time, then branches by type. Cumulative keeps a saved running total and report count, single
 * maps the price to one amount drawn at random from its tier's rules, and split returns every
 * amount listed for an exactly matching tier. A one-element array holding -1 means nothing should
 * be reported, and each method first asks PatchProxy whether a patch replaces it.
 */
package com.q1.sdk.common.usecase;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PayRechargeEntity;
import com.q1.sdk.common.entity.PayReportEntity;
import com.q1.sdk.common.entity.PurchaseReportEntity;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.PayPurchaseRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no instance fields of its own; configuration and running totals are read from and
 * written to repositories obtained through CacheFactory.
 */
public class PayPurchaseUseCase implements IUseCase {
    /**
     * These are type codes compared against PayRechargeEntity.getType(). NO_DATE_LIMIT_PAY's value
     * 0 is also reused as the default for an unparsable dateLimit, as the marker for a zero server
     * time, and as list index 0.
     */
    private static final int NO_DATE_LIMIT_PAY = 0;// 无时间限制
    private static final int SINGLE_PAY = 1;// 单笔充值
    private static final int TOTAL_PAY = 2;// 累计充值
    private static final int SPLIT_PAY = 3;// 拆分充值
    private static final String TIME_FORMAT = "yyyy-MM-dd";
    /**
     * Passed to every PatchProxy.proxy call below; when the proxy result reports isSupported, the
     * method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must run before getPayNum. It fills PayPurchaseRepository with the recharge config and the
     * report tiers that the amount calculations read; without them getPayNum returns the amount
     * unchanged.
     */
    public void parsePayPurchaseConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String payReportStr = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPayReport();
        if (TextUtils.isEmpty(payReportStr)) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略payReport为空");
            return;
        }
        // The stored string is passed through AESHelper.desEncrypt with REPORT_KEY, and the result
        // is parsed as a JSON array, so the config arrives in encoded form.
        payReportStr = AESHelper.desEncrypt(CommConstants.REPORT_KEY, payReportStr.trim());
        Q1LogUtils.d(Q1Tag.Q1_AD, "getPayReport:" + payReportStr);
        String sdkRules = "";
        String rules = "";
        try {
            // Each array element overwrites both strings, so only the last object's sdkRules and
            // rules are kept. A parse error or a missing key leaves whatever was read before it,
            // and both stay empty if nothing was read.
            JSONArray jsonArray = new JSONArray(payReportStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                sdkRules = object.getString("sdkRules");
                rules = object.getString("rules");
            }
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_AD, "getPayReport Exception:" + e.getMessage());
        }
        // Both parsers run even after an exception. An empty string makes each one log and return
        // without calling the repository setter, so whatever it held before is left as it was.
        parsePayRechargeConfig(sdkRules);
        parsePayReportRules(rules);
    }

    /**
     * 解析上报策略sdkRules
     */
    private void parsePayRechargeConfig(String configStr) {
        if (PatchProxy.proxy(new Object[]{configStr}, this, changeQuickRedirect, false, 1902, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(configStr)) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略sdkRules为空");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略sdkRules:" + configStr);
        // sdkRules is a single JSON object carrying type, dateLimit, statType and the cumulative
        // rules; it is stored whole for getPayNum and the cumulative path.
        PayRechargeEntity sdkRules = GsonUtils.toBean(configStr, PayRechargeEntity.class);
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setPayRechargeConfig(sdkRules);
    }

    /**
     * 解析充值上报规则rules
     */
    private void parsePayReportRules(String configStr) {
        if (PatchProxy.proxy(new Object[]{configStr}, this, changeQuickRedirect, false, 1901, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(configStr)) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略rules为空");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略rules:" + configStr);
        // rules is a JSON array of tiers, each with a realPay and its own rule list. The anonymous
        // TypeToken keeps the generic element type so Gson builds PurchaseReportEntity objects.
        List<PurchaseReportEntity> payReportEntityList = GsonUtils.toBean(configStr, new TypeToken<List<PurchaseReportEntity>>() {
        }.getType());
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setPayReportRulesList(payReportEntityList);
    }

    /**
     * 获取充值金额
     */
    public double[] getPayNum(double numMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(numMoney)}, this, changeQuickRedirect, false, 1896, new Class[]{Double.TYPE}, double[].class);
        if (patchResult.isSupported) {
            return (double[]) patchResult.result;
        }
        PayRechargeEntity purchase = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayRechargeConfig();
        Q1LogUtils.d(Q1Tag.Q1_AD, "getPayNum" + purchase);
        if (purchase == null) {
            return new double[]{numMoney};
        }
        int payType = purchase.getType();
        // Type 2 (TOTAL_PAY) skips this check because getNumFromTotalPay checks the window itself
        // and still has to add the purchase to the running total when it falls outside.
        if (payType != 2) {
            boolean isPeriodTime = isValidPeriodDate();
            // 累计充值以外的类型需要在有效期内
            if (!isPeriodTime) {
                Q1LogUtils.d(Q1Tag.Q1_AD, "不在限制时间范围内，不回传");
                return new double[]{-1.0};
            }
        }
        double[] nums;
        switch (payType) {
            case TOTAL_PAY:
                nums = getNumFromTotalPay(numMoney);
                break;
            case SINGLE_PAY:
                nums = getNumFromSinglePay(numMoney);
                break;
            case SPLIT_PAY:
                nums = getNumFromSplitPay(numMoney);
                break;
            default:
                nums = new double[]{numMoney};
                break;
        }
        return nums;
    }

    /**
     * 获取累计充值总金额上报金额
     */
    private double[] getNumFromTotalPay(double numMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(numMoney)}, this, changeQuickRedirect, false, 1897, new Class[]{Double.TYPE}, double[].class);
        if (patchResult.isSupported) {
            return (double[]) patchResult.result;
        }
        // Outside the window the purchase is still accumulated by savePayReport, so a later
        // in-window purchase is tested against the full total. Inside it, getRechargePayNum adds
        // and tests in one step.
        boolean isPeriodTime = isValidPeriodDate();
        if (!isPeriodTime) {// 不在累计日期范围内，只累计金额，不上报
            savePayReport(numMoney);
            Q1LogUtils.d(Q1Tag.Q1_AD, "不在时间范围内，不回传");
            return new double[]{-1};
        } else {
            double num = getRechargePayNum(numMoney);
            return new double[]{num};
        }
    }

    /**
     * 获取拆分充值金额上报金额
     */
    private double[] getNumFromSplitPay(double numMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(numMoney)}, this, changeQuickRedirect, false, 1899, new Class[]{Double.TYPE}, double[].class);
        if (patchResult.isSupported) {
            return (double[]) patchResult.result;
        }
        // With no tiers configured the real amount comes back as a single value; otherwise one
        // purchase may become several reported amounts.
        List<PurchaseReportEntity> payReportEntityList = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayReportRuleList();
        if (payReportEntityList == null || payReportEntityList.size() == 0) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "未获取到配置规则");
            return new double[]{numMoney};
        }
        double[] nums = getSplitPayNums(payReportEntityList, numMoney);
        return nums;
    }

    /**
     * 单笔充值
     */
    private double[] getNumFromSinglePay(double numMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(numMoney)}, this, changeQuickRedirect, false, 1898, new Class[]{Double.TYPE}, double[].class);
        if (patchResult.isSupported) {
            return (double[]) patchResult.result;
        }
        // The empty check matters because sortReportEntityList reads index 0 right after sorting.
        // The result may be the real amount, a scaled rule amount, or -1.
        List<PurchaseReportEntity> payReportEntityList = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayReportRuleList();
        if (payReportEntityList == null || payReportEntityList.size() == 0) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "未获取到配置规则");
            return new double[]{numMoney};
        }
        double payNum = sortReportEntityList(payReportEntityList, numMoney);
        return new double[]{payNum};
    }

    /**
     * 验证是否在日期范围内
     */
    public boolean isValidPeriodDate() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1900, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // A missing config makes the window check fail, so every type other than cumulative
        // returns {-1} from getPayNum. Example: dateLimit "7" with statType 1 tests server time
        // against the activation day plus 7 days; "0" or a non-number parses to 0 and yields
        // false.
        PayRechargeEntity purchase = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayRechargeConfig();
        if (purchase == null) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略payRechargeConfig为空");
            return false;
        }
        String dateLimit = purchase.getDateLimit();
        // An empty dateLimit means no window, so the check passes.
        if (TextUtils.isEmpty(dateLimit)) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "上报策略dateLimit为空");
            return true;
        }
        int period = ParseUtils.stringToInt(dateLimit, NO_DATE_LIMIT_PAY);
        if (period <= 0) {
            return false;
        }
        int statType = purchase.getStatType();
        // statType 为 1 时按激活时间计算，否则按首次安装时间计算
        if (statType == 1) {
            return isPayActiveValidPeriod(period);
        } else {
            return beforeAfterDate(period);
        }
    }

    /**
     * 判断当前时间是否处于首次安装后 days 天内
     */
    private boolean beforeAfterDate(int days) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(days)}, this, changeQuickRedirect, false, 1912, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Uses the device clock and the package's first install time, so this window starts at
        // install rather than at activation.
        long fstInstTime = Q1Utils.getPackageFirstInstallTime();
        long currentTm = System.currentTimeMillis();
        return isWithinValidDays(days, fstInstTime, currentTm);
    }

    /**
     * 判断服务器时间是否处于激活时间后 days 天内
     */
    private boolean isPayActiveValidPeriod(int period) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(period)}, this, changeQuickRedirect, false, 1914, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Server time and activation time come from AppRepository. Missing values are replaced by
        // the local clock or today's date; with both missing, the window starts today and passes
        // for any positive period.
        long fistTime = CacheFactory.obtainRepository(AppRepository.class).getServerTime();
        String activeTime = CacheFactory.obtainRepository(AppRepository.class).getActiveTime();
        if (fistTime == NO_DATE_LIMIT_PAY) {
            Q1LogUtils.w(Q1Tag.Q1_AD, "获取到服务器时间为空");
            fistTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(activeTime)) {
            Q1LogUtils.w(Q1Tag.Q1_AD, "获取到激活时间为空");
            activeTime = TimeUtils.convertTime(System.currentTimeMillis(), TIME_FORMAT);
        }
        // timeFormat is only used in the log line below.
        String timeFormat = TimeUtils.convertTime(fistTime);
        // activeTime is parsed with the date-only format, so the window starts at the beginning of
        // the activation day, not at the activation moment.
        long actTime = TimeUtils.convertDate(activeTime, TIME_FORMAT).getTime();
        boolean actived = isWithinValidDays(period, actTime, fistTime);
        Q1LogUtils.d(Q1Tag.Q1_AD, "判断安装是否在" + period + "天以内:" + actived
                + "; activeTime = " + activeTime + "; serverTime = " + timeFormat);
        return actived;
    }

    /**
     * 判断 endTime 是否在 startTime 后 days 天内
     */
    private boolean isWithinValidDays(int days, long startTime, long endTime) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(days), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, 1913, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // The 24L makes the product long; in int arithmetic 30 days would be 2,592,000,000 ms and
        // overflow. Example: startTime 0, days 1 gives limitTm 86,400,000; an endTime of
        // 86,400,000 is inside, 86,400,001 is outside.
        long dayMillis = days * 24L * 60 * 60 * 1000;
        long limitTm = startTime + dayMillis;
        Q1LogUtils.d(Q1Tag.Q1_AD, "getFirstInstallTime " + Q1Utils.getStrTime(String.valueOf(limitTm), "yyyy-MM-dd HH:mm:ss"));
        if (endTime > limitTm) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "getFirstInstallTime not contains " + days);
            return false;
        } else {
            Q1LogUtils.d(Q1Tag.Q1_AD, "getFirstInstallTime contains " + days);
            return true;
        }
    }

    /*--查询充值金额--*/
    private static double[] getSplitPayNums(List<PurchaseReportEntity> dataList, double realPay) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dataList, new Double(realPay)}, null, changeQuickRedirect, true, 1907, new Class[]{List.class, Double.TYPE}, double[].class);
        if (patchResult.isSupported) {
            return (double[]) patchResult.result;
        }
        // The list must be non-empty, which getNumFromSplitPay guarantees, because index 0 is read
        // right after sorting.
        sortDataList(dataList);
        // After sorting, index 0 holds the smallest realPay, so a purchase below every tier is
        // reported unchanged.
        if (realPay < dataList.get(NO_DATE_LIMIT_PAY).getRealPay()) {
            return new double[]{realPay};
        }
        // Split tiers need an exact realPay match, unlike the single-pay lookup; with no match the
        // real amount is returned.
        int index = searchRealPayPos(dataList, realPay);
        if (index == -1) {
            return new double[]{realPay};
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "sortReportEntityList index:" + index);
        PurchaseReportEntity reportEntity = dataList.get(index);
        if (reportEntity == null) {
            return new double[]{realPay};
        }
        List<PurchaseReportEntity.RuleEntity> ruleList = reportEntity.getRule();
        if (ruleList == null) {
            return new double[]{realPay};
        }
        // Yields one reported value per rule, in the ascending percentage order set by
        // sortDataList, taken from getReportPay as it stands.
        double[] nums = new double[ruleList.size()];
        for (int i = 0; i < ruleList.size(); i++) {
            PurchaseReportEntity.RuleEntity ruleEntity = ruleList.get(i);
            nums[i] = ruleEntity.getReportPay();
        }
        return nums;
    }

    /**
     * A linear scan that returns the first tier whose realPay equals realPay exactly, or -1; the
     * int realPay is widened to double for the comparison.
     */
    private static int searchRealPayPos(List<PurchaseReportEntity> dataList, double realPay) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dataList, new Double(realPay)}, null, changeQuickRedirect, true, 1909, new Class[]{List.class, Double.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (dataList == null) {
            Q1LogUtils.e(Q1Tag.Q1_AD, "binarySearchRealPay 空列表");
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getRealPay() == realPay) {
                return i;
            }
        }
        return -1;
    }

    private static double sortReportEntityList(List<PurchaseReportEntity> dataList, double realPay) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dataList, new Double(realPay)}, null, changeQuickRedirect, true, 1906, new Class[]{List.class, Double.TYPE}, Double.TYPE);
        if (patchResult.isSupported) {
            return (Double) patchResult.result;
        }
        // Returns realPay when it is below the lowest tier, a randomly chosen rule amount divided
        // by 100 for the matched tier, or -1 when no tier is found or the summed percentages fall
        // short of the drawn value.
        sortDataList(dataList);
        if (realPay < dataList.get(NO_DATE_LIMIT_PAY).getRealPay()) {
            return realPay;
        }
        // 查询档位索引
        int index = binarySearchRealPayPos(dataList, realPay);
        Q1LogUtils.d(Q1Tag.Q1_AD, "sortReportEntityList index:" + index);
        if (index != -1) {
            List<PurchaseReportEntity.RuleEntity> ruleList = dataList.get(index).getRule();
            Random random = new Random();
            // 按比例随机选取上报金额
            int s = random.nextInt(100) + 1;
            double k = 0.0;
            for (int i = 0; i < ruleList.size(); i++) {
                PurchaseReportEntity.RuleEntity entity = ruleList.get(i);
                k += entity.getPercentage();
                if (s / 100.0 <= k) {
                    return entity.getReportPayDouble() / 100.0;
                }
            }
        }
        return -1;
    }

    /**
     * 二分法查找实际充值金额对应档位
     */
    private static int binarySearchRealPayPos(List<PurchaseReportEntity> dataList, double realPay) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dataList, new Double(realPay)}, null, changeQuickRedirect, true, 1911, new Class[]{List.class, Double.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Relies on sortDataList having ordered dataList by realPay, since the values go to
        // Q1Utils.binarySearchPosition in list order and the returned position indexes dataList
        // directly.
        if (dataList == null) {
            Q1LogUtils.e(Q1Tag.Q1_AD, "binarySearchRealPay 空列表");
            return -1;
        }
        List<Double> paramList = new ArrayList<>();
        for (PurchaseReportEntity reportEntity : dataList) {
            paramList.add((double) reportEntity.getRealPay());
        }
        int index = Q1Utils.binarySearchPosition(paramList, realPay);
        return index;
    }

    /**
     * 规则按比例升序，档位按实际充值金额升序
     */
    private static void sortDataList(List<PurchaseReportEntity> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, null, changeQuickRedirect, true, 1908, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sorts in place, changing the lists it is given: first each tier's rules ascending by
        // percentage, then the tiers ascending by realPay. The callers depend on both orders.
        for (PurchaseReportEntity purchaseReportEntity : dataList) {
            Collections.sort(purchaseReportEntity.getRule(), new Comparator<PurchaseReportEntity.RuleEntity>() {
                public int compare(PurchaseReportEntity.RuleEntity rule1,
                                   PurchaseReportEntity.RuleEntity rule2) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{rule1, rule2}, this, changeQuickRedirect, false, 1917, new Class[]{PurchaseReportEntity.RuleEntity.class, PurchaseReportEntity.RuleEntity.class}, Integer.TYPE);
                    if (patchResult.isSupported) {
                        return (Integer) patchResult.result;
                    }
                    int result = Double.compare(rule1.getPercentage(), rule2.getPercentage());
                    return result;
                }
            });
        }
        Collections.sort(dataList, new Comparator<PurchaseReportEntity>() {
            public int compare(PurchaseReportEntity tier1, PurchaseReportEntity tier2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{tier1, tier2}, this, changeQuickRedirect, false, 1919, new Class[]{PurchaseReportEntity.class, PurchaseReportEntity.class}, Integer.TYPE);
                if (patchResult.isSupported) {
                    return (Integer) patchResult.result;
                }
                // realPay is an int, so the difference serves directly as the comparison result.
                int result = tier1.getRealPay() - tier2.getRealPay();
                return result;
            }
        });
    }

    /*--充值金额逻辑--*/
    private double getRechargePayNum(double numMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(numMoney)}, this, changeQuickRedirect, false, 1904, new Class[]{Double.TYPE}, Double.TYPE);
        if (patchResult.isSupported) {
            return (Double) patchResult.result;
        }
        // Missing config or an empty cumulative rule list returns numMoney before sortRechargeList
        // runs, so in those cases nothing is added to the running total.
        PayRechargeEntity payRechargeEntity = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayRechargeConfig();
        if (payRechargeEntity == null) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "未获取到配置规则");
            return numMoney;
        }
        List<PayRechargeEntity.RulesBean> rulesBeans = payRechargeEntity.getRules();
        if (rulesBeans == null || rulesBeans.size() == 0) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "未获取到配置规则，payRechargeConfig = " + payRechargeEntity.toString());
            return numMoney;
        }
        // 满足上报条件时上报真实金额，否则返回 -1
        boolean replayMoney = sortRechargeList(rulesBeans, numMoney);
        if (replayMoney) {
            return numMoney;
        } else {
            return -1;
        }
    }

    /**
     * 按充值金额升序排列，累计充值金额并判断是否满足上报条件
     */
    private boolean sortRechargeList(List<PayRechargeEntity.RulesBean> rulesBeans, double numMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{rulesBeans, new Double(numMoney)}, this, changeQuickRedirect, false, 1905, new Class[]{List.class, Double.TYPE}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // 按充值金额升序排列
        Collections.sort(rulesBeans, new Comparator<PayRechargeEntity.RulesBean>() {
            public int compare(PayRechargeEntity.RulesBean rule1,
                               PayRechargeEntity.RulesBean rule2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{rule1, rule2}, this, changeQuickRedirect, false, 1915, new Class[]{PayRechargeEntity.RulesBean.class, PayRechargeEntity.RulesBean.class}, Integer.TYPE);
                if (patchResult.isSupported) {
                    return (Integer) patchResult.result;
                }
                int result = Double.compare(rule1.getPayTotalDouble(), rule2.getPayTotalDouble());
                return result;
            }
        });
        // 更新充值上报金额数据
        PayReportEntity reportInfo = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayReportInfo();
        double totalRechargeMoney = reportInfo.getTotalMoney() + numMoney;// 累计充值金额
        reportInfo.setTotalMoney(totalRechargeMoney);
        CacheFactory.obtainRepository(PayPurchaseRepository.class).savePayReportInfo(reportInfo);
        // reportCount is one counter for all tiers, compared against the matched tier's
        // numberOfReport. Example: if that tier allows 3 reports and 3 have been made, the
        // purchase is only accumulated.
        int reportCount = reportInfo.getReportCount();
        totalRechargeMoney = reportInfo.getTotalMoney();
        Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase payReportEntity:" + reportInfo.toString());
        int index = binarySearchTotalPayPos(rulesBeans, totalRechargeMoney);// 获取对应档位
        Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase index:" + index + ",reportCount:" + reportCount);
        if (index != -1) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase getNumberOfReport:" + rulesBeans.get(index).getNumberOfReport());
            if (reportCount < rulesBeans.get(index).getNumberOfReport()) {// 满足上报条件
                // On success the counter is incremented and saved a second time, so the next
                // purchase sees the new count.
                reportInfo.setReportCount(reportCount + 1);
                CacheFactory.obtainRepository(PayPurchaseRepository.class).savePayReportInfo(reportInfo);
                Q1LogUtils.i(Q1Tag.Q1_AD, "setPurchase payReportEntity 满足上报条件:" + reportInfo.toString());
                return true;
            } else {
                Q1LogUtils.i(Q1Tag.Q1_AD, "setPurchase index 不满足上报条件,只累计充值金额");
                return false;
            }
        } else {
            Q1LogUtils.i(Q1Tag.Q1_AD, "setPurchase 未找到对应档位，累计充值金额:" + totalRechargeMoney + ",真实金额numMoney," + numMoney);
            return false;
        }
    }

    /**
     * 二分法查找累计充值金额对应档位
     */
    private int binarySearchTotalPayPos(List<PayRechargeEntity.RulesBean> dataList, double totalMoney) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dataList, new Double(totalMoney)}, this, changeQuickRedirect, false, 1910, new Class[]{List.class, Double.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (dataList == null) {
            Q1LogUtils.e(Q1Tag.Q1_AD, "binarySearchTotalPay 空列表");
            return -1;
        }
        // payTotal is divided by 100 to bring the thresholds into numMoney's units, so payTotal
        // 10000 becomes 100.0; the list must already be sorted by sortRechargeList.
        List<Double> paramList = new ArrayList<>();
        for (PayRechargeEntity.RulesBean bean : dataList) {
            paramList.add(bean.getPayTotalDouble() / 100.0);
        }
        int index = Q1Utils.binarySearchPosition(paramList, totalMoney);
        return index;
    }

    /**
     * 累计并存储充值金额
     */
    private void savePayReport(double numMoney) {
        if (PatchProxy.proxy(new Object[]{new Double(numMoney)}, this, changeQuickRedirect, false, 1903, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Adds numMoney to the saved total without touching reportCount, so purchases accumulated
        // outside the window use up none of the report allowance.
        PayReportEntity reportInfo = CacheFactory.obtainRepository(PayPurchaseRepository.class).getPayReportInfo();
        double totalRechargeMoney = reportInfo.getTotalMoney() + numMoney;// 累计充值金额
        reportInfo.setTotalMoney(totalRechargeMoney);
        CacheFactory.obtainRepository(PayPurchaseRepository.class).savePayReportInfo(reportInfo);
    }
}
