/*
 * Resolves resources for SDK UI code in three ways. Name-based getters turn a resource name and
 * type into an id through get, which queries the Resources of the application context from
 * ContextRepository in the package given by Q1Utils.getPackName(). The inflateView overloads and
 * the ContextCompat fallbacks build on those ids. Reflection helpers instead read static fields of
 * generated R classes, either in the SDK's package or in the package of a given context. The
 * patch-prefixed methods, inflate, inflateWithParentWrap and the resContext branch of the
 * ContextCompat methods hand names to PatchResUtils.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.q1.mender.patch.util.PatchResUtils;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.utils.Q1Utils;

import java.lang.reflect.Field;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/***
 * 布局相关
 */
public class ResUtils {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * The second parameter is handed to getIdentifier as the resource type, while the package
     * always comes from Q1Utils.getPackName(); getLayout("foo"), for example, becomes
     * getIdentifier("foo", "layout", that package). A name with no match yields 0, and each typed
     * getter below passes that 0 through.
     */
    private static int get(String name, String package_name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, package_name}, null, changeQuickRedirect,
                true, 2311, new Class[]{String.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        String packageName = Q1Utils.getPackName();
        return getResources().getIdentifier(name, package_name, packageName);
    }

    public static int getLayout(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2306,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "layout");
    }


    public static int getId(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2303,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "id");
    }


    public static int getStyle(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2304,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "style");
    }

    /**
     * Returns the int id of a string resource, not its text; the getString(int) overload turns
     * such an id into text.
     */
    public static int getString(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2305,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "string");
    }


    public static int getColor(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2309,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "color");
    }


    public static int getDimen(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2310,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "dimen");
    }


    public static int getDrawable(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2307,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "drawable");
    }


    public static int getMipmap(String resName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resName}, null, changeQuickRedirect, true, 2308,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return get(resName, "mipmap");
    }

    public static String getString(int resId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect,
                true, 2302, new Class[]{int.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Reads the text through getApplication() of ContextRepository, whereas getResources uses
        // getApplicationContext(); an id of 0 or an unknown id makes Android throw
        // Resources.NotFoundException.
        return CacheFactory.obtainRepository(ContextRepository.class).getApplication().getString(resId);
    }


    public static Resources getResources() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2312,
                new Class[0], Resources.class);
        if (patchResult.isSupported) {
            return (Resources) patchResult.result;
        }
        // Every name-based lookup in this class, through get, resolves against the Resources
        // returned here.
        return CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getResources();
    }


    public static View inflateView(String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2315,
                new Class[]{String.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        // With a null parent and no attaching, the inflated root gets no layout params, as
        // LayoutInflater only builds them when a root is given.
        return inflateView(name, null);
    }

    public static View inflateView(String name, ViewGroup parent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, parent}, null, changeQuickRedirect, true,
                2314, new Class[]{String.class, ViewGroup.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        return inflateView(name, parent, false);
    }


    public static View inflateView(String name, ViewGroup parent, boolean attachToRoot) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{name, parent, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 2313, new Class[]{String.class, ViewGroup.class, boolean.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext());
        // The name is resolved through getLayout, so a name absent from the package gives id 0 and
        // the inflater throws Resources.NotFoundException instead of returning null.
        return inflater.inflate(getLayout(name), parent, attachToRoot);
    }

    /**
     * Gets the ID of a styleable field in the SDK's R class
     * <p/>
     * styleableName:android
     * filedName:bg_layout_height
     * return:
     * R$styleable::android_bg_layout_height
     * <p/>
     */
    public static int getStyleableFieldId(String styleableName, String filedName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{styleableName, filedName}, null,
                changeQuickRedirect, true, 2319, new Class[]{String.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        String packageName = CommConstants.SDK_Q1_PACK_NAME;
        String RName = packageName + ".R";
        // Joins the two names with an underscore, the form the generated R$styleable uses for
        // attribute index fields.
        String filedKey = styleableName + "_" + filedName;

        try {
            Class sdkR = Class.forName(RName);

            // Walks the nested classes of the SDK's R and looks only inside the one whose simple
            // name is styleable; the first field whose name equals the joined key is returned
            // after a Log.e line.
            for (Class<?> temp : sdkR.getClasses()) {


                if (temp.getSimpleName().equals("styleable")) {

                    Field fields[] = temp.getFields();
                    for (Field f : fields) {

                        String val = f.getName();

                        if (val.equals(filedKey)) {
                            Log.e("获取到的资源：", val);
                            // f.get(null) boxes the static int. If the matching field were an
                            // int[], the Integer cast would throw, and that is caught below like a
                            // missing class or field, ending in 0.
                            return (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * @param context      上下文
     * @param viewName     布局名
     * @param parent       父布局，为空时用一个LinearLayout包裹
     * @param attachToRoot 是否添加到父布局
     * @Description: 加载布局
     */
    public static View inflateWithParentWrap(Context context, String viewName, ViewGroup parent, boolean attachToRoot) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{context, viewName, parent, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 2321,
                new Class[]{Context.class, String.class, ViewGroup.class, boolean.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        PatchResUtils.setResourceOrientation(context);
        // The wrapper is inflated even when a parent is given, and its root must be a LinearLayout
        // or the cast throws ClassCastException.
        LinearLayout linearLayout = (LinearLayout) PatchResUtils.inflate(context, "resutils_linlayout", null, false);
        if (parent == null) {
            // With no parent, the caller's attachToRoot is ignored and the view is attached to the
            // wrapper with true; with a parent, attachToRoot is passed through as given.
            return PatchResUtils.inflate(context, viewName, linearLayout, true);
        } else {
            return PatchResUtils.inflate(context, viewName, parent, attachToRoot);
        }
    }


    public static int[] getStyleableIntArray(String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2320,
                new Class[]{String.class}, int[].class);
        if (patchResult.isSupported) {
            return (int[]) patchResult.result;
        }
        String packageName = CommConstants.SDK_Q1_PACK_NAME;
        // Loads R$styleable of the SDK package directly by its binary name, rather than searching
        // nested classes as getStyleableFieldId does.
        String RName = packageName + ".R$styleable";

        try {
            Class styleable = Class.forName(RName);
            Field fields[] = styleable.getFields();
            for (Field f : fields) {
                String val = f.getName();
                if (val.equals(name)) {
                    // Returns the array field itself. null comes back when no field has the name
                    // or anything throws, unlike getStyleableResourceIDArray, which returns an
                    // empty array.
                    int[] array = (int[]) f.get(null);
                    return array;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static int getStyleableResourceID(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true,
                2317, new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        int result = 0;
        // The split yields at most three parts, so "R.styleable.Foo_bar" gives class "styleable"
        // and field "Foo_bar", and the first part is never checked. "R.styleable.a.b" keeps "a.b"
        // as the field name, which matches nothing, and fewer than three parts leave result at 0.
        String[] parts = name.split("\\.", 3);

        if (parts.length == 3) {
            Object resourceId = getResourceId(context, parts[2], parts[1]);
            if (resourceId != null) {
                // The field must be an int: a matching int[] field makes this cast throw, and
                // nothing here catches it.
                result = (Integer) resourceId;
            }
        }
        return result;
    }

    public static int[] getStyleableResourceIDArray(Context context, String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true,
                2318, new Class[]{Context.class, String.class}, int[].class);
        if (patchResult.isSupported) {
            return (int[]) patchResult.result;
        }
        // Same three-part split as getStyleableResourceID. A malformed name or no match gives an
        // empty array, while a matching field that is not an int[] makes the cast below throw.
        String[] parts = name.split("\\.", 3);

        if (parts.length == 3) {
            Object resourceId = getResourceId(context, parts[2], parts[1]);
            if (resourceId == null) {
                return new int[0];
            }
            return (int[]) resourceId;
        }

        return new int[0];
    }

    private static Object getResourceId(Context context, String name, String resourceIdClassName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, name, resourceIdClassName}, null,
                changeQuickRedirect, true, 2316, new Class[]{Context.class, String.class, String.class},
                Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        // Unlike the SDK-package helpers, this searches the R class named after the given
        // context's package, so it finds fields only when that package name is also the package of
        // the generated R class.
        String packageName = context.getPackageName();
        String RName = packageName + ".R";

        try {
            Class R = Class.forName(RName);
            // Returns the first field with the wanted name in the first nested class with the
            // wanted simple name. Field.get boxes int fields as Integer and returns int[] fields
            // as the array; a missing class or any exception gives null.
            for (Class<?> temp : R.getClasses()) {
                if (temp.getSimpleName().equals(resourceIdClassName)) {
                    Field fields[] = temp.getFields();
                    for (Field f : fields) {
                        String val = f.getName();
                        if (val.equals(name)) {
                            return f.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @Description: 获取控件ID
     */
    public static int patchGetViewId(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2327,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Each patch-prefixed method passes resViewId unchanged to one PatchResUtils getter:
        // getIdRes here, then getString, getStyleableRes, getDrawableRes, getMipmapRes,
        // getColorRes and getDimenId below.
        return PatchResUtils.getIdRes(resViewId);
    }

    /**
     * @Description: 获取文案
     */
    public static String patchGetString(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2326,
                new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return PatchResUtils.getString(resViewId);
    }

    /**
     * @Description: 获取自定义属性
     */
    public static int patchGetStyle(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2328,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return PatchResUtils.getStyleableRes(resViewId);
    }

    /**
     * @Description: 获取图片
     */
    public static int patchGetDrawable(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2329,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return PatchResUtils.getDrawableRes(resViewId);
    }

    /**
     * @Description: 获取图片
     */
    public static int patchGetMipmap(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2330,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return PatchResUtils.getMipmapRes(resViewId);
    }

    /**
     * @Description: 获取颜色
     */
    public static int patchGetColor(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2331,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return PatchResUtils.getColorRes(resViewId);
    }

    /**
     * @Description: 获取尺寸
     */
    public static int patchGetDimen(String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resViewId}, null, changeQuickRedirect, true, 2332,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return PatchResUtils.getDimenId(resViewId);
    }


    public static int ContextCompatGetColor(Context context, String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, resViewId}, null, changeQuickRedirect,
                true, 2325, new Class[]{Context.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // When PatchResUtils supplies a resource context, both the id and the color come from it.
        // Otherwise the id is looked up by name in the Q1Utils.getPackName() package and read
        // through the caller's context, so a name missing there gives id 0 and ContextCompat
        // throws Resources.NotFoundException.
        if (PatchResUtils.resContext() != null) {
            int colorId = PatchResUtils.getColorRes(resViewId);
            return ContextCompat.getColor(PatchResUtils.resContext(), colorId);
        } else {
            return ContextCompat.getColor(context, get(resViewId, "color"));
        }
    }

    public static Drawable ContextCompatGetDrawable(Context context, String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, resViewId}, null, changeQuickRedirect,
                true, 2323, new Class[]{Context.class, String.class}, Drawable.class);
        if (patchResult.isSupported) {
            return (Drawable) patchResult.result;
        }
        // Same two-way choice as ContextCompatGetColor, with drawable as the type for the fallback
        // lookup.
        if (PatchResUtils.resContext() != null) {
            int drawableId = PatchResUtils.getDrawableRes(resViewId);
            return ContextCompat.getDrawable(PatchResUtils.resContext(), drawableId);
        } else {
            return ContextCompat.getDrawable(context, get(resViewId, "drawable"));
        }
    }

    public static Drawable ContextCompatGetMipmap(Context context, String resViewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, resViewId}, null, changeQuickRedirect,
                true, 2324, new Class[]{Context.class, String.class}, Drawable.class);
        if (patchResult.isSupported) {
            return (Drawable) patchResult.result;
        }
        // Mipmaps come back as drawables; the fallback looks the name up with type mipmap, not
        // drawable.
        if (PatchResUtils.resContext() != null) {
            int mipmapId = PatchResUtils.getMipmapRes(resViewId);
            return ContextCompat.getDrawable(PatchResUtils.resContext(), mipmapId);
        } else {
            return ContextCompat.getDrawable(context, get(resViewId, "mipmap"));
        }
    }


    public static View inflate(Context context, String resViewId, ViewGroup root, boolean attachToRoot) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{context, resViewId, root, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 2322,
                new Class[]{Context.class, String.class, ViewGroup.class, boolean.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        // Unlike inflateView, which resolves the layout through getLayout and the application
        // context, this passes the name and the caller's context to PatchResUtils.
        return PatchResUtils.inflate(context, resViewId, root, attachToRoot);
    }

}
