/*
 * Casts a value to a requested class, returning a caller-given default or null when the value is
 * null or is not an instance of that class, and logs a warning in either case. Casting goes
 * through Class.cast, so it only checks the reference type and never converts numbers or strings.
 * Both methods first ask PatchProxy with a numeric id and return its result when it reports
 * isSupported.
 */
package com.q1.sdk.utils;

import androidx.annotation.NonNull;

import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class TypeCastUtils extends Q1Object.Q1UtilsObject {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 安全的转换类型。如果转换成功，则直接返回该类型值；
     * 如果转换失败，则返回参数中给定的默认值 defaultValue 。
     * 调用本方法时，无需进行强制类型转换，已内置强制转换处理。
     *
     * <p>注意事项：
     * 当对基础数据类型的封装类，使用成员方法：xxValue() 时，注意void报错。
     * <p>
     * ex: private Boolean test;
     *      test.booleanValue();
     * 针对这些对象，没有处理类型转换的对象，不能使用该方法。
     * </p>
     * @param clazz 待转换的类型。java.lang.Float.class
     * @param object 待转换类型的值
     * @param defaultValue 默认值
     * @param <T>value的类型
     * @return value
     */
    public static <T, K>T castOrDefault(Class<T>clazz, K object, @NonNull T defaultValue) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{clazz, object, defaultValue}, null, changeQuickRedirect, true, 3333, new Class[]{Class.class, Object.class, Object.class}, Object.class);
        if (patch.isSupported) {
            return (T) patch.result;
        }
        // A null value returns the default without attempting the cast.
        if (object == null) {
            Q1LogUtils.w("castOrDefault value is null. 无法转为 " + clazz.getSimpleName());
            return (defaultValue);
        }
        try {
            // Class.cast throws ClassCastException on mismatch, which is caught here. Float.class
            // with an Integer 5 returns the default, and so does a primitive class such as
            // float.class for every non-null value.
            return (clazz.cast(object));
        } catch (Exception e) {
            Q1LogUtils.w("castOrDefault 类型不匹配: " + object.getClass() + " 无法转为 " + clazz.getSimpleName());
        }
        return (defaultValue);
    }


    /**
     * 安全的转换类型。如果转换成功，则直接返回该类型值；
     * 如果转换失败，则直接返回null，需要对null值进行异常处理。
     * 调用本方法时，无需进行强制类型转换，已内置强制转换处理
     *
     * @param clazz 待转换的类型。java.lang.Float.class
     * @param object 待转换类型的值
     */
    public static <T, K> T castOrNull(Class<T> clazz, K object) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{clazz, object}, null, changeQuickRedirect, true, 3332, new Class[]{Class.class, Object.class}, Object.class);
        if (patch.isSupported) {
            return (T) patch.result;
        }
        // A null result covers both a null input and a type mismatch, so callers cannot tell the
        // two apart.
        if (object == null) {
            Q1LogUtils.w("castOrDefault value is null. 无法转为 " + clazz.getSimpleName());
            return (null);
        }
        try {
            // The same reference-only rule as castOrDefault applies: an Integer asked for as
            // Float.class yields null rather than a converted value.
            return (clazz.cast(object));
        } catch (Exception e) {
            Q1LogUtils.w("castOrDefault 类型不匹配: " + object.getClass() + " 无法转为 " + clazz.getSimpleName());
        }
        return (null);
    }

}
