/*
 * Converts strings to numbers and booleans without throwing on bad input: each method returns the
 * caller's option value when the string is null, empty or fails to parse, and logs a warning in
 * either case. As in MatcherUtils, each method first offers the call to PatchProxy with its
 * arguments boxed and returns the handled result when one is supplied. MatcherUtils.isIDNumber
 * relies on stringToInt to read ID digits.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ParseUtils extends Q1Object.Q1UtilsObject{
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Example: "42" gives 42, and Integer.parseInt accepts a leading sign, so "-7" gives -7; "",
	 * null, "4.2" and "2147483648" (beyond the int range) all give option.
	 */
	public static int stringToInt(String Str, int option) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Str,new Integer(option)}, null, ParseUtils.changeQuickRedirect, true, 3205, new Class[]{String.class,Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}
		if (TextUtils.isEmpty(Str)) {
			Q1LogUtils.w("parseInt is empty.");
			return option;
		}
		try {
			return Integer.parseInt(Str);
		} catch (Exception e) {
			e.printStackTrace();
			Q1LogUtils.w("parseInt {" + Str + "} error,msg = " + e.getMessage());
			return option;
		}
	}

	/**
	 * Same contract as stringToInt for long values; the warning text says parseInt for every type
	 * in this class.
	 */
	public static long stringToLong(String Str, long option) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Str,new Long(option)}, null, ParseUtils.changeQuickRedirect, true, 3206, new Class[]{String.class,Long.TYPE}, Long.TYPE);
		if (result.isSupported) {
			return ((Long) result.result).longValue();
		}
		if (TextUtils.isEmpty(Str)) {
			Q1LogUtils.w("parseInt is empty.");
			return option;
		}
		try {
			return Long.parseLong(Str);
		} catch (Exception e) {
			e.printStackTrace();
			Q1LogUtils.w("parseInt {" + Str + "} error,msg = " + e.getMessage());
			return option;
		}
	}

	/**
	 * Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" or "NaN", so
	 * these parse instead of falling back to option.
	 */
	public static float stringToFloat(String Str, float option) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Str,new Float(option)}, null, ParseUtils.changeQuickRedirect, true, 3208, new Class[]{String.class,Float.TYPE}, Float.TYPE);
		if (result.isSupported) {
			return ((Float) result.result).floatValue();
		}
		if (TextUtils.isEmpty(Str)) {
			Q1LogUtils.w("parseInt is empty.");
			return option;
		}
		try {
			return Float.parseFloat(Str);
		} catch (Exception e) {
			e.printStackTrace();
			Q1LogUtils.w("parseInt {" + Str + "} error,msg = " + e.getMessage());
			return option;
		}
	}

	/**
	 * Same fallback rules as stringToFloat, at double precision.
	 */
	public static double stringToDouble(String Str, double option) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Str,new Double(option)}, null, ParseUtils.changeQuickRedirect, true, 3209, new Class[]{String.class,Double.TYPE}, Double.TYPE);
		if (result.isSupported) {
			return ((Double) result.result).doubleValue();
		}
		if (TextUtils.isEmpty(Str)) {
			Q1LogUtils.w("parseInt is empty.");
			return option;
		}
		try {
			return Double.parseDouble(Str);
		} catch (Exception e) {
			e.printStackTrace();
			Q1LogUtils.w("parseInt {" + Str + "} error,msg = " + e.getMessage());
			return option;
		}
	}

	public static boolean stringToBool(String Str, boolean option) {
		// the flag is passed to the patch dispatcher as a byte (1 = true, 0 = false)
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Str,new Byte(option ? (byte) 1 : (byte) 0)}, null, ParseUtils.changeQuickRedirect, true, 3207, new Class[]{String.class,Boolean.TYPE}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		if (TextUtils.isEmpty(Str)) {
			Q1LogUtils.w("parseInt is empty.");
			return option;
		}
		try {
			// Boolean.parseBoolean never throws: any non-empty string other than "true" in any
			// letter case yields false, not option, so option is returned only for null or empty
			// input.
			return Boolean.parseBoolean(Str);
		} catch (Exception e) {
			e.printStackTrace();
			Q1LogUtils.w("parseInt {" + Str + "} error,msg = " + e.getMessage());
			return option;
		}
	}
}
