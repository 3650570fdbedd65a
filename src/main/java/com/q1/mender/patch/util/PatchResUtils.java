package com.q1.mender.patch.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.mender.core.Mender;
import com.q1.mender.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds resources by name. Once a patch with a resources.apk is installed, names resolve against
 * the patch's resources (resContext()); before that, against the application's own.
 */
public class PatchResUtils {
    private static Context sResContext;
    private static String sResMenderId;

    /** The context whose resources are the installed patch's, or null when no patch brought any. */
    public static Context resContext() {
        return sResContext;
    }

    /** Makes the patch's resources.apk the source of every lookup by name. */
    public static synchronized boolean loadResources(String menderId, String resApkPath) {
        final Context base = Mender.context();
        if (base == null) {
            return false;
        }
        try {
            AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, resApkPath);
            Resources baseRes = base.getResources();
            final Resources resources = new Resources(assets, baseRes.getDisplayMetrics(), baseRes.getConfiguration());
            sResContext = withResources(base, resources);
            sResMenderId = menderId;
            return true;
        } catch (Throwable t) {
            LogUtils.e("PatchResUtils.loadResources(" + resApkPath + ") failed: " + t);
            return false;
        }
    }

    /** Drops the patch resources that the module brought. */
    public static synchronized void unloadResources(String menderId) {
        if (menderId != null && menderId.equals(sResMenderId)) {
            sResContext = null;
            sResMenderId = null;
        }
    }

    private static Context lookupContext() {
        return sResContext != null ? sResContext : Mender.context();
    }

    private static int identifier(String name, String type) {
        Context context = lookupContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdRes(String name) {
        return identifier(name, "id");
    }

    /** The text of the named string; "" when there is none. */
    public static String getString(String name) {
        int id = identifier(name, "string");
        return id == 0 ? "" : lookupContext().getResources().getString(id);
    }

    public static int getDrawableRes(String name) {
        return identifier(name, "drawable");
    }

    public static int getMipmapRes(String name) {
        return identifier(name, "mipmap");
    }

    public static int getColorRes(String name) {
        return identifier(name, "color");
    }

    public static int getDimenId(String name) {
        return identifier(name, "dimen");
    }

    /** A styleable index is a field of the package's R.styleable, not a resource; 0 when absent. */
    public static int getStyleableRes(String name) {
        Context context = lookupContext();
        if (context == null) {
            return 0;
        }
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable", true,
                    context.getClassLoader());
            Field field = styleable.getField(name);
            return field.getType() == int.class ? field.getInt(null) : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Gives the patch resources the orientation that the context shows now. */
    public static void setResourceOrientation(Context context) {
        if (sResContext == null || context == null) {
            return;
        }
        Resources resources = sResContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.orientation = context.getResources().getConfiguration().orientation;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Inflates the named layout, from the patch resources when there are any. */
    public static View inflate(Context context, String layoutName, ViewGroup root, boolean attachToRoot) {
        Context inflateContext = context;
        if (sResContext != null) {
            inflateContext = withResources(context, sResContext.getResources());
        }
        int layoutId = inflateContext.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return LayoutInflater.from(context).cloneInContext(inflateContext).inflate(layoutId, root, attachToRoot);
    }

    /** The context with the given resources (and their assets) in place of its own. */
    private static Context withResources(Context base, final Resources resources) {
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public AssetManager getAssets() {
                return resources.getAssets();
            }
        };
    }
}
