/*
 * Polls the server on a timer for the player's remaining anti-addiction play time and reacts with
 * welcome reminders, a final countdown, a blocking addiction page or a switch to the visitor view.
 * startSchedule runs a java.util.Timer whose ScheduleTask only posts message 1 to the handler. The
 * handler does the request on its own looper thread and feeds the result to handleAddiction or
 * onFailure. Those paths share the one-shot reminder flags and the refreshed flag, which stay set
 * until reset() clears them. stopSchedule tears down the timer, the pending messages and the
 * countdown; it leaves the flags as they are.
 */
package com.q1.sdk.user.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.entity.AddictionEntity;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.SessionUseCase;
import com.q1.sdk.utils.MatcherUtils;

import java.util.Timer;
import java.util.TimerTask;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 防沉迷定时检查
 */
public class AddictionTimerHelper {
    /**
     * Static redirect handed to PatchProxy.proxy at the top of each method; when the proxy reports
     * isSupported, the patched result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Prefix for the stopSchedule log line.
     */
    private static final String TAG = "TimerTaskHelper ";

    /**
     * Created lazily by getInstance under a class-level lock.
     */
    private static AddictionTimerHelper instance = null;
    /**
     * Re-read from the cached user info on every poll and used by showWelcome to fill the welcome
     * text.
     */
    private String userName;
    /**
     * Set only by refreshGame and cleared only by reset(). It is sent with each getAddiction
     * request, makes refreshGame show the visitor view just once, and picks which welcome path
     * showWelcome takes.
     */
    private boolean refreshed = false;
    /**
     * One-shot reminder flags, one per time band; each is set when its reminder fires so later
     * polls in the same band stay quiet until reset().
     */
    private boolean hourReminded = false;
    private boolean halfHourReminded = false;
    private boolean fiveMinReminded = false;
    /**
     * Running final-minutes countdown, or null; cancelCountDown cancels it and sets it back to
     * null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created with the default constructor, so it is bound to the looper of the thread that first
     * builds the helper; this moves the poll off the Timer's background thread.
     */
    private Handler handler = new Handler(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 415, new Class[]{Message.class}, void.class);
            if (patchResult.isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Only message 1, posted by ScheduleTask, starts a poll.
            if (msg.what != 1){
                return;
            }
            userName = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName();
            // An 11-digit numeric user name is passed through StringUtil.getStarMobile before it
            // is shown in a welcome message.
            if(!TextUtils.isEmpty(userName) && MatcherUtils.isNumber11(userName)){
                userName = StringUtil.getStarMobile(userName);
            }
            // The refreshed flag goes with the request, so the server sees whether the game has
            // already been refreshed.
            UserApi.getInstance().getAddiction(refreshed, new InnerCallback<AddictionEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(AddictionEntity data, String msg) {
                    final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 418, new Class[]{Object.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    handleAddiction(data, msg);
                }

                public void handleAddiction(AddictionEntity data, String msg){
                    final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 416, new Class[]{AddictionEntity.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    if (null == data) {
                        return;
                    }
                    Q1LogUtils.d(Q1Tag.Q1_LOGIN, data.getRealNameStatus() + "start isLogin " + refreshed);
                    // The server message is stored on the entity so that showWelcome and the
                    // addiction page can display it.
                    data.setMsg(msg);
                    // A remaining time of -1 is handled like a request failure: the visitor view
                    // is shown once through refreshGame.
                    if (data.getRemainTime() == -1){
                        refreshGame();
                        return;
                    }

                    // At zero seconds the page is given the same type code as the time-limit
                    // failure below, so both cases show the same limit-reached page.
                    if (data.getRemainTime() == 0) {
                        data.setType(100401405);
                        UIManager.getInstance().show(UserPages.ADDICTION_PAGE, data);
                        return;
                    }
                    // Seconds split into whole hours and leftover minutes; for example 2700 gives
                    // hour 0 and minutes 45, and 3630 gives hour 1 and minutes 0. Remaining times
                    // of 1 to 59 seconds give hour 0 and minutes 0, which matches none of the
                    // bands below.
                    int hour = data.getRemainTime() / 3600;
                    int minutes = (data.getRemainTime() % 3600) / 60;
                    Q1LogUtils.d(Q1Tag.Q1_LOGIN, "allTime:" + data.getMsg() + "; " + hourReminded);
                    // Hour band: 31 to 59 minutes left, or exactly 3600 to 3659 seconds. The
                    // second clause has no hourReminded check, so it fires on every poll that
                    // lands in that 60-second window. With more than 3659 seconds left, for
                    // example 5400 (hour 1, minutes 30), no reminder fires.
                    if ((hour == 1 && minutes == 0) || (hour == 0 && minutes > 30 && !hourReminded)) { // 剩余1小时，提示一次
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "allTime:一小时内");
                        Q1Logger.report(ReportConstants.PREVENT_ADDICTION_TIME_REST_HOUR, null, getLogTag());
                        hourReminded = true;
                        showWelcome(data.getMsg()); // 提示剩余时间
                    }
                    // Half-hour band: 11 to 30 minutes left. The bands do not overlap, so one poll
                    // fires at most one of these three blocks.
                    if (hour == 0 && minutes > 10 && minutes <= 30 && !halfHourReminded) { // 剩余半小时，提示一次
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "allTime:半小时内");
                        Q1Logger.report(ReportConstants.PREVENT_ADDICTION_TIME_REST_HALF_HOUR, null, getLogTag());
                        halfHourReminded = true;
                        showWelcome(data.getMsg()); // 提示剩余时间
                    }
                    // Final band: 1 to 10 minutes left. The countdown runs for whole minutes only;
                    // for example 590 seconds gives minutes 9, a 540-second countdown.
                    if (hour == 0 && minutes > 0 && minutes <= 10 && !fiveMinReminded) {//剩余10分钟，开始倒计时、提示一次
                        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "allTime:10分钟内");
                        Q1Logger.report(ReportConstants.PREVENT_ADDICTION_TIME_REST_FIVE_MIN, null, getLogTag());
                        startCountDownTimer(minutes, data);
                        fiveMinReminded = true;
                        showWelcome(data.getMsg()); // 提示剩余时间
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 417, new Class[]{int.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    Q1LogUtils.i(Q1Tag.Q1_LOGIN, " 请求 防沉迷 onFailure :" + msg);
                    AddictionEntity entity = new AddictionEntity();
                    entity.setMsg(msg);
                    // When the real-name check fails, the session is refreshed first. On success,
                    // either the real-name page or the visitor view opens depending on config; a
                    // refresh failure does nothing.
                    if (code == 100401404) { // 实名制校验失败
                        Q1Logger.report(ReportConstants.PREVENT_ADDICTION_REALNAME_FAILED, null, getLogTag());
                        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, new LoginResultCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoginSuccess(LoginEntity loginEntity) {
                                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginEntity}, this, changeQuickRedirect, false, 419, new Class[]{LoginEntity.class}, void.class);
                                if (patchResult.isSupported) {
                                    return;
                                }
                                if (CacheFactory.obtainUseCase(ConfigUseCase.class).needAuthRealTime()) {
                                    UIManager.getInstance().show(UserPages.REAL_NAME_AUTH_PAGE, PageFrom.PAGE_FROM_SDK);
                                } else {
                                    CacheFactory.obtainUseCase(LoginFlow.class).showVisitorView(); // 进入游客页面
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
                        return;
                    }
                    // Time-limit and not-allowed-hours failures show the addiction page with the
                    // server code as its type.
                    if (code == 100401405) { // 已达时间限制
                        entity.setType(code);
                        entity.setMsg(msg);
                        showAddictionPage(entity);
                        Q1Logger.report(ReportConstants.PREVENT_ADDICTION_TIME_LIMIT, null, getLogTag());
                        return;
                    }
                    if (code == 100401406) { // 不在允许时间内
                        entity.setType(code);
                        entity.setMsg(msg);
                        showAddictionPage(entity);
                        Q1Logger.report(ReportConstants.PREVENT_ADDICTION_TIME_NOT_ALLOWED, null, getLogTag());
                        return;
                    }
                    // Any other failure code shows the visitor view, at most once until reset().
                    Q1Logger.report(ReportConstants.PREVENT_ADDICTION_REQUEST_FAILED, null, getLogTag());
                    refreshGame();
                }
            });
        }
    };
    private Timer timer;
    private ScheduleTask task;


    /**
     * Builds a timer and task but schedules nothing; polling starts only in startSchedule.
     */
    private AddictionTimerHelper() {
        timer = new Timer();
        task = new ScheduleTask();
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists.
     */
    public static AddictionTimerHelper getInstance() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 400, new Class[0], AddictionTimerHelper.class);
        if (patchResult.isSupported) {
            return (AddictionTimerHelper) patchResult.result;
        }
        if (instance == null) {
            synchronized (AddictionTimerHelper.class) {
                if (instance == null) {
                    instance = new AddictionTimerHelper();
                }
            }
        }
        return instance;
    }

    private Q1Tag getLogTag() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 401, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    private void showAddictionPage(AddictionEntity entity) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 402, new Class[]{AddictionEntity.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        UIManager.getInstance().show(UserPages.ADDICTION_PAGE, entity);
    }

    /**
     * Only the first call after a reset() opens the visitor view; later calls change nothing.
     */
    private void refreshGame() { // 刷新游戏
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 403, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (!refreshed) {
            refreshed = true;
            CacheFactory.obtainUseCase(LoginFlow.class).showVisitorView();
        }
    }

    /**
     * Counts down minutesx minutes. The 5-second ticks do nothing; only onFinish acts. The caller
     * sets fiveMinReminded right after this, so between resets it starts only once.
     */
    private void startCountDownTimer(int minutesx, AddictionEntity entity) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(minutesx), entity}, this, changeQuickRedirect, false, 407, new Class[]{int.class, AddictionEntity.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "TimerTaskHelper.countDownTime() 开始倒计时:" + minutesx + "分钟");
        countDownTimer = new CountDownTimer(minutesx * 60 * 1000L, 5 * 1000L) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 420, new Class[0], void.class);
                if (patchResult.isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_LOGIN, "TimerTaskHelper.countDownTime.onFinish() 倒计时停止");
                // 重播防沉迷提醒
                entity.setType(100401405);
                // The page is shown with a new entity of type 1080 carrying the q1_addiction
                // string, not with the polled data.
                AddictionEntity addictionEntity = new AddictionEntity();
                addictionEntity.setType(1080); // 防沉迷提示
                addictionEntity.setMsg(ResUtils.getString(R.string.q1_addiction));
                UIManager.getInstance().show(UserPages.ADDICTION_PAGE, addictionEntity);
                // Clears the finished timer from the field so a later start begins from null.
                cancelCountDown();
            }
        }.start();

    }

    /**
     * Fills the welcome template with userName and the server message. Before any refresh, it also
     * reports a successful login (code 0) with the cached user info to the listeners and starts
     * the LogoffQueryManager timer. After a refresh, it only shows the alternate welcome text.
     */
    private void showWelcome(String msg) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 404, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        String content = "";
        if (refreshed) {
            content = String.format(ResUtils.getString(R.string.q1_login_addiction_welcome), userName, msg);
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "setWelcome 游戏间隔刷新提示");
            LoginFlow loginFlow = CacheFactory.obtainUseCase(LoginFlow.class);
            LoginFlow.showWelcomeLong(activity, content);
            return;
        }
        content = String.format(ResUtils.getString(R.string.q1_addiction_welcome), userName, msg);
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "setWelcome 防沉迷登录通知游戏登录成功");
        LoginResultDispatcher.dispatchLoginResult(0/*登录成功*/, CacheFactory.obtainRepository(UserRepository.class).getUserInfo(), ResUtils.getString(R.string.q1_login_response_success));
        LoginFlow loginFlow = CacheFactory.obtainUseCase(LoginFlow.class);
        LoginFlow.showWelcomeLong(activity, content);
        LogoffQueryManager.getInstance().startTimer();
    }

    /**
     * time is the poll period in milliseconds; Timer.schedule rejects a period that is not
     * positive. The first poll runs at once.
     */
    public void startSchedule(long time) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 405, new Class[]{long.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // stopSchedule cancels and nulls the timer, and a cancelled Timer takes no new tasks, so a
        // new one is built here.
        if (timer == null){
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once, so the old task is cancelled and a fresh
        // ScheduleTask is made for each start.
        if(task != null){
            task.cancel();
        }
        task = new ScheduleTask();
        timer.schedule(task,0, time);
    }

    public void stopSchedule() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 406, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, TAG+"stopSchedule");
        // purge drops cancelled tasks and cancel ends the timer thread; the field is nulled so
        // startSchedule makes a new timer.
        if(timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            handler.removeCallbacks(task);
            // Removes poll messages that ScheduleTask has already posted but the handler has not
            // yet handled.
            handler.removeMessages(1);
        }
        cancelCountDown();
    }

    /**
     * 重置所有标记
     */
    public void reset() {
        // Clearing the flags lets each reminder, and the visitor view in refreshGame, fire again;
        // no timers are touched, so stopSchedule must be called separately.
        hourReminded = false;
        halfHourReminded = false;
        fiveMinReminded = false;
        refreshed = false;
    }

    public void cancelCountDown() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 408, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Does nothing when no countdown is running.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "TimerTaskHelper.cancelDownTime() 倒计时cancel");
        }
    }

    /**
     * Runs on the Timer's background thread and only posts message 1, so the request and the UI
     * work happen on the handler's thread.
     */
    public class ScheduleTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 421, new Class[0], void.class);
            if (patchResult.isSupported) {
                return;
            }
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
}
