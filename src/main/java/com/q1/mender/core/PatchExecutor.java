package com.q1.mender.core;

import android.content.Context;

import com.q1.mender.util.LogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import dalvik.system.DexClassLoader;
import robust.Patch;
import robust.PatchManipulate;

/**
 * Applies the patches that a patch manipulate lists. Each patch jar is loaded with a
 * DexClassLoader; its PatchesInfoImpl names the patched classes and their patch control classes,
 * and the static redirect field of each patched class is set to a new control object. From then
 * on the guards at the top of that class's methods hand the calls the patch takes over to it.
 */
public class PatchExecutor {
    private final Context context;
    private final PatchManipulate patchManipulate;

    public PatchExecutor(Context context, PatchManipulate patchManipulate) {
        this.context = context;
        this.patchManipulate = patchManipulate;
    }

    /** Applies every listed patch that exists and verifies; returns how many classes it redirected. */
    public int run() {
        List<Patch> patches = patchManipulate.fetchPatchList(context);
        if (patches == null || patches.isEmpty()) {
            LogUtils.w("PatchExecutor: no patch to apply");
            return 0;
        }
        int redirected = 0;
        for (Patch patch : patches) {
            if (!patchManipulate.ensurePatchExist(patch)) {
                LogUtils.w("PatchExecutor: patch missing: " + patch.getName());
                continue;
            }
            if (!patchManipulate.verifyPatch(context, patch)) {
                LogUtils.w("PatchExecutor: patch not verified: " + patch.getName());
                continue;
            }
            redirected += patch(patch);
        }
        return redirected;
    }

    private int patch(Patch patch) {
        try {
            File optimizedDir = new File(context.getCacheDir(), "mender_odex");
            optimizedDir.mkdirs();
            ClassLoader loader = new DexClassLoader(patch.getLocalPath(), optimizedDir.getAbsolutePath(),
                    null, PatchExecutor.class.getClassLoader());
            return install(loader, patch.getPatchesInfoImplClassFullName());
        } catch (Throwable t) {
            LogUtils.e("PatchExecutor: loading " + patch.getLocalPath() + " failed: " + t);
            return 0;
        }
    }

    /**
     * Reads the patched-class list from the patch's PatchesInfoImpl (getPatchedClassesInfo(), whose
     * entries hold patchedClassName and patchClassName) and sets each patched class's redirect
     * field. Returns how many classes were redirected.
     */
    public static int install(ClassLoader loader, String patchesInfoImplClassName) throws Exception {
        Object patchesInfo = loader.loadClass(patchesInfoImplClassName).getDeclaredConstructor().newInstance();
        List<?> infos = (List<?>) patchesInfo.getClass().getMethod("getPatchedClassesInfo").invoke(patchesInfo);
        if (infos == null) {
            return 0;
        }
        int redirected = 0;
        for (Object info : infos) {
            String patchedClassName = (String) readField(info, "patchedClassName");
            String patchClassName = (String) readField(info, "patchClassName");
            if (patchedClassName == null || patchClassName == null) {
                continue;
            }
            try {
                Class<?> patchedClass = loader.loadClass(patchedClassName.trim());
                Field field = redirectField(patchedClass);
                if (field == null) {
                    LogUtils.w("PatchExecutor: no redirect field in " + patchedClassName);
                    continue;
                }
                Object control = loader.loadClass(patchClassName.trim()).getDeclaredConstructor().newInstance();
                field.setAccessible(true);
                field.set(null, control);
                redirected++;
                LogUtils.d("PatchExecutor: " + patchedClassName + "." + field.getName() + " -> " + patchClassName);
            } catch (Throwable t) {
                LogUtils.e("PatchExecutor: patching " + patchedClassName + " failed: " + t);
            }
        }
        return redirected;
    }

    /** The static field whose type is a redirect; the name differs from class to class. */
    static Field redirectField(Class<?> patchedClass) {
        for (Field field : patchedClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())
                    && robust.ChangeQuickRedirect.class.isAssignableFrom(field.getType())) {
                return field;
            }
        }
        return null;
    }

    private static Object readField(Object target, String name) throws Exception {
        Field field = target.getClass().getField(name);
        return field.get(target);
    }
}
