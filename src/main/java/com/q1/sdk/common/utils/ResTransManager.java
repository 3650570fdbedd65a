/*
 * Maps integer resource ids declared in the generated R classes of four SDK packages to their type
 * and name, so that R can return the id the running application's Resources assign to the same
 * name and type. init scans ten resource types across those packages into a shared static
 * SparseArray. Every put and get synchronizes on that array, since initInBackground runs the scan
 * on an IO pool thread while lookups may already be running. Until an id is in the table, R
 * returns it unchanged and getResName returns an empty string; once resolved, the translated id is
 * cached in its entry.
 */
package com.q1.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.SparseArray;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.exception.Q1ExceptionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @ClassName: ResTransManager
 * @Description: 资源文件id转换器（和新的int转换回来）
 */
public class ResTransManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One table entry: the resource type and field name taken from an R class, plus newId, which
     * stays -1 until R first resolves it and then holds the cached translation.
     */
    public static class ResId {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String Type;
        private final String name;
        private int newId = -1;

        public ResId(String Type, String name) {
            this.Type = Type;
            this.name = name;
        }
    }

    /**
     * 静态内部类，外部加载时不会初始化内部类，防止创建多余对象
     */
    public static class ResTransSingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the holder class is first initialized, on the first getInstance call; JVM
         * class-initialization locking creates it once even with concurrent callers.
         */
        private static final ResTransManager INSTANCE = new ResTransManager();

        private ResTransSingletonHolder() {
        }
    }

    private ResTransManager() {
    }

    /**
     * Static, so the one table is shared by the instance that fills it and the static R and
     * getResName that read it; a later put with an id already present replaces the earlier entry.
     */
    private static final SparseArray<ResId> ids = new SparseArray<>();
    private final String[] resTypes = new String[]{"anim", "attr", "color", "dimen", "drawable", "id", "layout", "mipmap", "string", "style"};
    /**
     * volatile because init may write it on a pool thread while R reads it on another.
     */
    private static volatile Application mApplication;
    private final String SDK_PACKAGE_NAME = CommConstants.SDK_Q1_PACK_NAME;

    public static ResTransManager getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2295,
                new Class[0], ResTransManager.class);
        if (patchResult.isSupported) {
            return (ResTransManager) patchResult.result;
        }
        return ResTransSingletonHolder.INSTANCE;
    }

    private Application getApplicationByReflect() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2300,
                new Class[0], Application.class);
        if (patchResult.isSupported) {
            return (Application) patchResult.result;
        }
        // Reads the current Application from ActivityThread by reflection. If that yields null, or
        // any step throws, the problem goes to the exception listener and null is returned either
        // way.
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = clazz.getMethod("currentActivityThread");
            Object activityObject = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = clazz.getMethod("getApplication");
            Object app = getApplicationMethod.invoke(activityObject);
            if (app == null) {
                Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("ResTransManager must init first");
            }
            return (Application) app;
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("ResTransManager must init first: " + e.toString());
        }
        return null;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2297, new Class[0],
                void.class).isSupported) {
            return;
        }
        //拿到base资源id
        mApplication = getApplicationByReflect();


        Field[] fields;
        int typeId;
        //实例化映射表
        for (String Type : resTypes) {
            // One try covers all four packages of a type. If loading any R class throws, the
            // packages after it are skipped for that type only, while entries already put remain;
            // a missing core R$attr, for example, leaves the user and pay attr ids unscanned.
            try {
                // Scanned in the order SDK, core, user, pay; where two packages define the same
                // int id, the later package's entry is the one kept.
                Class<?> clazz = Class.forName(SDK_PACKAGE_NAME + ".R$" + Type);

                fields = clazz.getFields();
                for (Field field : fields) {
                    typeId = field.getInt(null);
                    synchronized (ids) {
                        ids.put(typeId, new ResId(Type, field.getName()));
                    }
                }

                Class<?> clazz2 = Class.forName("com.q1.sdk.core.R$" + Type);
                fields = clazz2.getFields();
                for (Field field : fields) {
                    typeId = field.getInt(null);
                    synchronized (ids) {
                        ids.put(typeId, new ResId(Type, field.getName()));
                    }
                }

                Class<?> clazz3 = Class.forName("com.q1.sdk.user.R$" + Type);
                fields = clazz3.getFields();
                for (Field field : fields) {
                    typeId = field.getInt(null);
                    synchronized (ids) {
                        ids.put(typeId, new ResId(Type, field.getName()));
                    }
                }

                Class<?> clazz4 = Class.forName("com.q1.sdk.pay.R$" + Type);
                fields = clazz4.getFields();
                for (Field field : fields) {
                    typeId = field.getInt(null);
                    synchronized (ids) {
                        ids.put(typeId, new ResId(Type, field.getName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void initInBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2296, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Returns at once; R and getResName called before the scan ends see only the part of the
        // table filled so far.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2301, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                init();
            }
        });

    }

    public static int R(int R) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(R)}, null, changeQuickRedirect, true,
                2298, new Class[]{int.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (R == -1) {
            return R;
        }

        ResId id;
        synchronized (ids) {
            id = ids.get(R);
        }
        // An id the scan has not (yet) seen is passed through unchanged.
        if (id == null) {
            return R;
        }
        if (id.newId != -1) {
            return id.newId;
        }

        // getIdentifier looks the name up in the application's own package and returns 0 when no
        // such resource exists. That 0 is cached too, because only -1 marks an entry as
        // unresolved, so every later call for the same id returns 0 without another lookup.
        String packageName = mApplication.getPackageName();
        int newId = mApplication.getResources().getIdentifier(id.name, id.Type, packageName);
        id.newId = newId;
        return newId;
    }


    /**
     * 根据资源id获得资源名字(layout id style string等等）
     *
     * @param resId 资源id
     * @return 资源名字，未找到时为空串
     */
    public static String getResName(int resId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect,
                true, 2299, new Class[]{int.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        ResId id;
        synchronized (ids) {
            id = ids.get(resId);
        }
        // Only the field name is returned, without the type; every id is unknown before init has
        // run, since the table starts empty.
        if (id == null) {
            return "";
        }

        return id.name;
    }

}
