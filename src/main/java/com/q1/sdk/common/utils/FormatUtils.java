/*
 * Rounds to one decimal place: 3.14 times ten rounds to 31, giving 3.1.
 */
package com.q1.sdk.common.utils;

public class FormatUtils
{

    /**
     * 保留一位小数点
     *
     * @param number
     * @return
     */
    public static double formatNumber(double number)
    {
        return ( double ) Math.round(number * 10) / 10;
    }
}
