/*
 * Static facade over Q1Push: a class-presence check at load time decides whether each call is
 * forwarded to Q1Push.getInstance() or only logged. Methods taking a callback answer with
 * onFailure(-1, ...) when Q1Push is absent. init must run first for push reporting, because it
 * initializes Q1Push and then registers a forever observer on the role-login bus key. Each
 * role-login event fetches the registration id through getRegistrationId, checks that identifier
 * and token are non-empty and reports them, and so does each onPause call. The login path tracks
 * an event and may upload through gamePushUpload, while onPause writes user properties.
 */
package com.q1.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.push.callback.IPushReceiver;
import com.q1.sdk.push.callback.PushResultCallback;
import com.q1.sdk.push.entity.PushToken;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.TimeUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * Push静态接口对接类。
 * 存在 Q1Push 时将调用转发给 Q1Push，否则只打印日志（需要回调的方法回调失败）。
 */
public class Q1PushLibrary {
    /**
     * Hook read by each PatchProxy.proxy check below; when a patch reports the call as supported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否存在 Q1Push 依赖
     */
    private static boolean sDependency = false;
    static {
        // Class.forName resolves Q1Push by name, so sDependency becomes true only when that class
        // can be loaded. A ClassNotFoundException leaves it false for the rest of the process, and
        // the guarded methods then only log or fail their callbacks.
        try {
            Class.forName("com.q1.sdk.push.Q1Push");
            sDependency = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sDependency = false;
        }
    }

    /**
     * init
     */
    public static void init(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3122, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[init] sDependency is false");
            return;
        }

        // Q1Push is initialized first, then the role-login observer is added. Every init call that
        // reaches this point adds one more forever observer, so calling init twice makes each
        // login event fetch and report twice.
        Q1Push.getInstance().init(context);
        addObserver();
    }

    /**
     * 设置用户当前协议授权状态
     *
     * @param enable true 同意，false 不同意
     */
    public static void setPolicyGrantResult(boolean enable) {


        // The boolean goes into the argument array as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3124, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[init] sDependency is false");
            return;
        }

        // Without Q1Push the grant result is dropped; nothing in this class stores it for later.
        Q1Push.getInstance().setPolicyGrantResult(enable);
    }

    /**
     * 注册推送监听回调
     */
    public static void registerCallback(IPushReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{receiver}, null, changeQuickRedirect, true, 3123, new Class[]{IPushReceiver.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[registerCallback] sDependency is false");
            return;
        }

        // The receiver is handed to Q1Push unchanged; without Q1Push it is discarded and never
        // invoked.
        Q1Push.getInstance().registerCallback(receiver);
    }

    public static void setAlias(String alias) {
        if (PatchProxy.proxy(new Object[]{alias}, null, changeQuickRedirect, true, 3125, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[setAlias] sDependency is false");
            return;
        }

        Q1Push.getInstance().setAlias(alias);
    }

    public static void getAlias() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3126, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[getAlias] sDependency is false");
            return;
        }

        Q1Push.getInstance().getAlias();
    }

    public static void deleteAlias() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3127, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[deleteAlias] sDependency is false");
            return;
        }

        Q1Push.getInstance().deleteAlias();
    }

    public static void setDebug(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3128, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[setDebug] sDependency is false");
            return;
        }

        Q1Push.getInstance().setDebug(enable);
    }

    public static void isPushStopped(InnerCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 3129, new Class[]{InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            // Unlike the void methods, callers still get an answer: onFailure(-1, ...) runs before
            // the warning is logged.
            callback.onFailure(-1, "NotFindClass Q1Push.class.");
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[isPushStopped] sDependency is false");
            return;
        }

        Q1Push.getInstance().isPushStopped(new PushResultCallback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResult(Boolean result) {

                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3140, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The Boolean from Q1Push is passed straight to onSuccess with an empty message;
                // once Q1Push is present, this wrapper never calls onFailure itself.
                callback.onSuccess(result,"");
            }
        });
    }

    public static void stopPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3130, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[stopPush] sDependency is false");
            return;
        }

        Q1Push.getInstance().stopPush();
    }

    public static void restartPush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3131, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[restartPush] sDependency is false");
            return;
        }

        Q1Push.getInstance().restartPush();
    }

    public static void addTags(String... tags) {
        if (PatchProxy.proxy(new Object[]{tags}, null, changeQuickRedirect, true, 3132, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[addTags] sDependency is false");
            return;
        }

        // The varargs array is forwarded unchanged, so a call with no tags reaches Q1Push as an
        // empty array.
        Q1Push.getInstance().addTags(tags);
    }

    public static void deleteTags(String... tags) {
        if (PatchProxy.proxy(new Object[]{tags}, null, changeQuickRedirect, true, 3133, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[deleteTags] sDependency is false");
            return;
        }

        Q1Push.getInstance().deleteTags(tags);
    }

    public static void cleanTags() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3134, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[cleanTags] sDependency is false");
            return;
        }

        Q1Push.getInstance().cleanTags();
    }

    public static void getAllTags() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3135, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[getTags] sDependency is false");
            return;
        }

        Q1Push.getInstance().getAllTags();
    }

    /**
     * Delivers identifier and token as a Q1PushToken. A code of 0 from Q1Push means success, any
     * other code goes to onFailure with Q1Push's message, and a missing Q1Push gives onFailure(-1,
     * ...).
     */
    public static void getRegistrationId(InnerCallback<Q1PushToken> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 3136, new Class[]{InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!sDependency) {
            callback.onFailure(-1, "NotFindClass Q1Push.class.");
            Q1LogUtils.w(Q1Tag.Q1_PUSH, "[getRegistrationId] sDependency is false");
            return;
        }

        Q1Push.getInstance().getRegistrationId(new PushResultCallback<PushToken>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResult(PushToken pushToken) {

                if (PatchProxy.proxy(new Object[]{pushToken}, this, changeQuickRedirect, false, 3142, new Class[]{PushToken.class}, Void.TYPE).isSupported) {
                    return;
                }

                // pushToken is dereferenced without a null check, so Q1Push must deliver an
                // object. Example: code 5 leads to onFailure(5, msg), and no Q1PushToken is built.
                if (pushToken.getCode() != 0) {
                    callback.onFailure(pushToken.getCode(), pushToken.getMsg());
                    return;
                }

                // Only identifier and token carry over on success; code and message from Q1Push
                // are dropped.
                Q1PushToken q1PushToken = new Q1PushToken(pushToken.getIdentifier(), pushToken.getToken());
                callback.onSuccess(q1PushToken, "getRegistrationId success.");
            }
        });
    }


    /********************************************* Report Push info **********************************************/

    /**
     * 监听角色登录事件，每次变化时获取Push数据并上报
     */
    private static void addObserver() {

        if(PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3138, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // observeForever binds the observer to no lifecycle and it is never removed here, so it
        // fires on every value posted to the role-login key.
        LiveDataBus.get().with(BusForeverConstant.PUSH.roleLogin, Boolean.class).observeForever(new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(Boolean value) {

                if(PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3147, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The posted Boolean is not inspected: true and false both trigger a fresh
                // registration-id fetch and report.
                getRegistrationId(new InnerCallback<Q1PushToken>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Q1PushToken data, String message) {
                        if(PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 3149, new Class[]{Q1PushToken.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // These checks stop the report when the token object is null or its
                        // identifier or token is null or empty; TextUtils.isEmpty treats null and
                        // a zero-length string alike.
                        if (data == null) {
                            Q1LogUtils.w(Q1Tag.Q1_PUSH, "getRegistrationId failed, result is null.");
                            return;
                        }

                        if (TextUtils.isEmpty(data.getIdentifier())) {
                            Q1LogUtils.w(Q1Tag.Q1_PUSH, "getRegistrationId failed, result.getIdentifier() is null.");
                            return;
                        }

                        if (TextUtils.isEmpty(data.getToken())) {
                            Q1LogUtils.w(Q1Tag.Q1_PUSH, "getRegistrationId failed, result.getToken() is null.");
                            return;
                        }

                        // Identifier and token travel as the event's ext values to both the
                        // THINKING_SDK and BC_USER targets, before the environment-dependent game
                        // upload.
                        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PUSH)
                                .action("sdkConPush")
                                .ext(data.getIdentifier(), data.getToken())
                                .target(ReportTarget.THINKING_SDK, ReportTarget.BC_USER)
                                .track();

                        // 环境为 4 时上报Game
                        if (CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment() == 4) {
                            // For any other environment value, only the tracked event above is
                            // sent.
                            gamePushUpload(data.getIdentifier(), data.getToken());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if(PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 3150, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Failures, including the -1 from a missing Q1Push, are only logged at
                        // info level; nothing here retries.
                        Q1LogUtils.i(Q1Tag.Q1_PUSH, "getRegistrationId failed, errorCode = " + code + ", msg = " + message);
                    }
                });
            }
        });
    }


    /****************************************** Game Push Upload ****************************************************/

    /**
     * 上报游戏推送
     **/
    public static void gamePushUpload(String identifier, String token) {

        if(PatchProxy.proxy(new Object[]{identifier, token}, null, changeQuickRedirect, true, 3137, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The activity is read once before the request, so both toasts target the activity that
        // was current when the upload started. This method does not check sDependency, since it
        // never touches Q1Push.
        final Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // App id, role id and user id are read from global state at call time, so they reflect
        // whichever role is loaded when the upload starts.
        CommonApiRequest.getInstance().gamePushUpload(
                Q1Utils.getAppId(),
                GameDataManager.getInstance().getRoleId(),
                UserData.getInstance().getUserIdOrEmpty(),
                identifier,
                token,
                new InnerCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String data, String message) {

                        if(PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 3144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The response data is ignored; success only logs a warning-level line and
                        // shows a toast.
                        String msg = "上报成功";
                        Q1LogUtils.w(Q1Tag.Q1_PUSH, msg);
                        Q1ToastUtils.showTips(activity, msg);
                    }

                    @Override
                    public void onFailure(int code, String message) {

                        if(PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 3145, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The failure toast appends the server message to a fixed prefix; the
                        // error code is not shown.
                        String msg = "上报失败，" + message;
                        Q1LogUtils.w(Q1Tag.Q1_PUSH, msg);
                        Q1ToastUtils.showTips(activity, msg);
                    }
                }
        );
    }

    /**
     * Does not check sDependency itself: without Q1Push, getRegistrationId calls onFailure(-1,
     * ...), which only logs, so no properties are written.
     */
    public static void onPause() {

        if(PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3139, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        getRegistrationId(new InnerCallback<Q1PushToken>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Q1PushToken data, String message) {

                if(PatchProxy.proxy(new Object[]{data, message}, this, changeQuickRedirect, false, 3152, new Class[]{Q1PushToken.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Same three checks as the login path, so a null result or an empty identifier or
                // token writes no user properties.
                if (data == null) {
                    Q1LogUtils.w(Q1Tag.Q1_PUSH, "getRegistrationId failed, result is null.");
                    return;
                }

                if (TextUtils.isEmpty(data.getIdentifier())) {
                    Q1LogUtils.w(Q1Tag.Q1_PUSH, "getRegistrationId failed, result.getIdentifier() is null.");
                    return;
                }

                if (TextUtils.isEmpty(data.getToken())) {
                    Q1LogUtils.w(Q1Tag.Q1_PUSH, "getRegistrationId failed, result.getToken() is null.");
                    return;
                }

                // latest_online_time gets the current time on each pause, and the identifier
                // itself is the property name that holds the token. first_pid goes through
                // setUserSetOnce while the others go through setUserSet, and the built properties
                // are sent to THINKING_SDK through userSetOnce.
                ReportManager.getInstance().thinkingAttributesBuilder()
                        .setUserSet("latest_online_time", TimeUtils.currentTime())
                        .setUserSet(data.getIdentifier(), data.getToken())
                        .setUserSetOnce("first_pid", Q1Utils.getPid())
                        .addThinking(ReportTarget.THINKING_SDK)
                        .userSetOnce();
            }

            @Override
            public void onFailure(int code, String message) {

                if(PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 3153, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A failed fetch is only logged; no properties are written for this pause.
                Q1LogUtils.i(Q1Tag.Q1_PUSH, "getRegistrationId failed, errorCode = " + code + ", msg = " + message);
            }
        });
    }

}
