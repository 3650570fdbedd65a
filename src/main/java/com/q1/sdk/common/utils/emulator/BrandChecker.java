package com.q1.sdk.common.utils.emulator;

import android.os.Build;

import com.q1.sdk.common.utils.emulator.config.ConfigBean;

import java.util.List;

/**
 * Checks Build.BRAND against the brand lists of the current emulator config (trimmed, ignoring
 * case).
 */
public class BrandChecker {

    /**
     * The brand makes no tablets.
     */
    public static boolean brandNoTab() {
        return inList(ConfigBean.getCurrConfig().customConfig.brandsWithNoTab);
    }

    /**
     * The brand is none of the known phone brands.
     */
    public static boolean isCustomBrand() {
        return !inList(ConfigBean.getCurrConfig().customConfig.brands);
    }

    public static boolean brandInBlackList() {
        return inList(ConfigBean.getCurrConfig().customConfig.brandsBlackList);
    }

    private static boolean inList(List<String> brands) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.trim();
        if (brands == null) {
            return false;
        }
        for (String item : brands) {
            if (item != null && item.trim().equalsIgnoreCase(brand)) {
                return true;
            }
        }
        return false;
    }
}
