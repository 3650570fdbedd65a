/*
 * Detects main-thread stalls from a stream of frame timestamps in nanoseconds and publishes a
 * BlockInfo report when it finds one. addElement queues two tasks on a single-thread executor, one
 * that stores the timestamp and one that runs the check, so all window state is touched by one
 * thread, in order. Each check re-arms a delayed dump on a log thread that, if not cancelled in
 * time, records the main thread's stack in a shared buffer. After a report, a cooling flag blocks
 * checks for ten seconds.
 */
package com.q1.sdk.apm.block;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.utils.AppInfo;
import com.q1.sdk.apm.utils.DeviceInfo;
import com.q1.sdk.apm.utils.LifeCyclerCallback;
import com.q1.sdk.apm.utils.LimitedSizeQueue;
import com.q1.sdk.apm.utils.TimeSync;
import com.q1.sdk.apm.utils.TimeUtils;
import com.q1.sdk.apm.utils.cpu.CpuHelper;
import com.q1.sdk.apm.utils.cpu.CpuInfo;
import com.q1.sdk.apm.utils.memory.MemoryInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockChecker {
    /**
     * Recent main-thread stack dumps, built with size 4; the log thread writes it and the executor
     * thread reads it, so its contents are read and written under a lock on this object.
     */
    private LimitedSizeQueue<String> stackTraces;
    private ExecutorService singleThreadExecutor;

    /**
     * Started in the constructor; its looper backs the handler that runs stack dumps and ends
     * cooling.
     */
    private HandlerThread mDumpLogThread = new HandlerThread("log");

    private BlockCheckRunnable mBlockCheckRunnable;

    /**
     * Volatile because the executor thread sets it and the log thread clears it.
     */
    private volatile boolean cooling = false;

    /**
     * Read once when the checker is built, so BlockCheckConfig.setFrameCount must be called before
     * construction to change the window size.
     */
    private int dequeLength = BlockCheckConfig.getFrameCount();

    public BlockChecker() {
        mDumpLogThread.start();

        mBlockCheckRunnable = new BlockCheckRunnable();

        stackTraces = new LimitedSizeQueue<String>(4);

        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Appends under the buffer's lock so the log thread and the executor thread never touch it at
     * the same time.
     */
    private void addStaceTraceInfo(String stackTrace){
        synchronized (stackTraces) {
            StringBuilder sb = new StringBuilder(stackTrace);
            sb.append("--stack_trace_collect_time:").append(TimeSync.currentTimeMillis());
            stackTraces.add(stackTrace);
        }
    }

    private void clearStaceTraceInfo(){
        synchronized (stackTraces) {
            stackTraces.clear();
        }
    }

    /**
     * Dropped while cooling. Otherwise the store task is queued before the check task, and the
     * single worker runs them in that order, so each check sees the timestamp passed here.
     */
    public void addElement(long element) {
        if(cooling) {
            return;
        }

        singleThreadExecutor.execute(new AddElementRunnable(element));
        singleThreadExecutor.execute(mBlockCheckRunnable);
    }

    /**
     * Holds the sliding window and the last frame time; only the executor thread runs it, so these
     * fields need no locking.
     */
    public class BlockCheckRunnable implements Runnable {
        private BlockCheckQueen mQueen;
        private Handler mHandler;

        private long element;
        /**
         * Zero means no previous frame, so the first frame after a reset yields a gap of 0 ms.
         */
        private long lastFrameTimeNanos;

        public void setElement(long element) {
            this.element = element;
        }

        public BlockCheckRunnable() {
            mQueen = new BlockCheckQueen(BlockChecker.this.dequeLength);
            mHandler = new Handler(mDumpLogThread.getLooper());
        }

        private void resetCheckData() {
            this.lastFrameTimeNanos = 0;
            mQueen.clear();
            clearStaceTraceInfo();
        }

        private void handleBlock(boolean normalStaceTrace,long frame_cost) {

            // frame_cost is in milliseconds, so a window spanning more than 15 s, such as after a
            // 20 s gap, is discarded without a report.
            if(frame_cost > 15 * 1000) {
                resetCheckData();
                return;
            }

            BlockInfo blockInfo = new BlockInfo();
            // A fresh dump is added before the report is built, so the report carries at least one
            // stack even if the delayed dump never fired.
            addStaceTraceInfo(stackTrace());
            blockInfo.stackTraceInfo = reportInfo().toString();
            blockInfo.frame_count = BlockCheckConfig.getFrameCount();
            blockInfo.period = BlockCheckConfig.period;
            blockInfo.frame_cost = frame_cost;
            blockInfo.osVersion = Build.VERSION.RELEASE;
            blockInfo.blockTime = TimeUtils.getDate(TimeSync.currentTimeMillis());
            blockInfo.apm_version = "1.11.0.2508";
            blockInfo.frame_data = printQueenData();
            blockInfo.mem_free = MemoryInfo.getAvailMemory(Q1ContextWrapper.getContext());
            blockInfo.cpu_free = CpuHelper.getAvailMemory(Q1ContextWrapper.getContext());
            blockInfo.cpu_arc = CpuInfo.getCpuArchitecture();
            // 上报。
            MsgPublisher.get().blockMsgBus().publishMsg(new Message(48, blockInfo));
            // Empties the window, the last frame time and the stack buffer, so the next report is
            // built only from later data.
            this.resetCheckData();

            // Cooling stops both addElement and run; the log thread clears it 10 s later.
            BlockChecker.this.cooling = true;
            mHandler.postDelayed(coolingTime,10 * 1000);
       }

        Runnable coolingTime = new Runnable() {
            @Override
            public void run() {
                BlockChecker.this.cooling = false;
            }
        };

        /**
         * Lists the window oldest first and puts after each entry but the first its gap from the
         * previous one in milliseconds, so 1000000000 and 1016000000 give
         * "1000000000,1016000000,[16]". The same string is also written to the block_log file.
         */
        private String printQueenData()
        {
            Iterator iterator = mQueen.iterator();
            long current;
            StringBuilder stringBuilder = new StringBuilder();
            long pre = 0;
            while (iterator.hasNext()) {
                current = (long)iterator.next();
                if (pre != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(current);
                if (pre != 0) {
                    stringBuilder.append(",[");
                    stringBuilder.append(TimeUnit.MILLISECONDS.convert(current - pre, TimeUnit.NANOSECONDS));
                    stringBuilder.append("]");
                }
                pre = current;
            }
            LogUtils.write2File("block_log", "发现卡顿事件", stringBuilder.toString());
            return stringBuilder.toString();
        }

        private String allStackTrace() {
            StringBuilder reportInfo = new StringBuilder();
            Map<String,Integer> stackCountMap = new HashMap<String, Integer>();
            synchronized (stackTraces) {
                reportInfo.append("发生卡顿：\r\n").append(DeviceInfo.HEAD_INFO);

                //获取当前应用占用内存信息。
                reportInfo.append(AppInfo.memoryInfo());

                reportInfo.append("主线程堆栈:\r\n");

                for (String stackTrace : stackTraces) {
                    if (stackCountMap.containsKey(stackTrace)) {
                        continue;
                    }
                    reportInfo.append(stackTrace).append("\r\n");
                    stackCountMap.put(stackTrace, 1);
                }
            }
            return reportInfo.toString();
        }

        /**
         * Builds {"error":{"stack_trace":...},"system":{"memory":...}}. The stack text joins the
         * buffered dumps in order, skips empty ones and duplicates, and puts no separator between
         * them. A JSONException is only printed, which can leave the object partly filled.
         */
        private JSONObject reportInfo() {
            StringBuilder reportInfo = new StringBuilder();
            Map<String,Integer> stackCountMap = new HashMap<String, Integer>();
            if(stackTraces != null && stackTraces.size() > 0) {
                synchronized (stackTraces) {
                    for (String stackTrace : stackTraces) {
                        if (stackTrace.length() == 0) {
                            continue;
                        }
                        if (stackCountMap.containsKey(stackTrace)) {
                            continue;
                        }
                        reportInfo.append(stackTrace);
                        stackCountMap.put(stackTrace, 1);
                    }
                }
            }
            JSONObject json = new JSONObject();
            JSONObject err = new JSONObject();
            JSONObject sys = new JSONObject();
            try {
                err.put("stack_trace", reportInfo);
                sys.put("memory", AppInfo.memoryInfoJson());
                json.put("error",err);
                json.put("system",sys);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }



        @Override
        public void run() {
            // Checks queued before cooling began still reach this point, so the flag is tested
            // again.
            if(cooling) {
                return;
            }
            // Emptying the window while in the background keeps that pause from counting as a
            // stall when frames resume.
            if(LifeCyclerCallback.AppInBackground) {
                resetCheckData();
                return;
            }

            // Because the dump is re-armed on every check, it runs only when no further check
            // arrives within littleBlockTime.
            mHandler.removeCallbacks(dumpRunnable);
            // 卡顿超过littleBlockTime， 认为可能是卡顿的现场，将卡顿现场信息缓存起来。
            mHandler.postDelayed(dumpRunnable, BlockCheckConfig.littleBlockTime);

            //存入缓存
            this.mQueen.add(element);

            // Gap from the previous frame, truncated to whole milliseconds.
            long frameDiff = 0;
            if(this.lastFrameTimeNanos != 0) {
                frameDiff = TimeUnit.MILLISECONDS.convert(element - lastFrameTimeNanos, TimeUnit.NANOSECONDS);
            }
            this.lastFrameTimeNanos = element;

            //卡顿超过littleBlockTime，认为可能是卡顿的现场。
            if(frameDiff >= BlockCheckConfig.littleBlockTime) { //一帧超过300毫秒就认为开始卡顿了。
                // Span from the oldest frame in the window to this one. The window always holds
                // this frame, so getOldest never returns its empty-queue value here.
                long bigDiff = TimeUnit.MILLISECONDS.convert(element - mQueen.getOldest(), TimeUnit.NANOSECONDS);

                LogUtils.d(ApmTag.Q1_APM_BLOCK, "mQueen.size(): " + mQueen.size() + ", bigDiff:" + bigDiff);

                // With the defaults, frames 16 ms apart followed by a 2100 ms gap give frameDiff
                // 2100 ≥ 300 and bigDiff ≥ 2100 > 2000, so a report is made. A single 400 ms gap
                // in a ten-frame window spans 8×16+400 = 528 ms and is ignored. The size must be
                // above 1, so the first frame after a reset can never report.
                if(mQueen.size() > 1 && bigDiff > BlockCheckConfig.period) {  //超过扫描周期才认为是异常。
                    LogUtils.d(ApmTag.Q1_APM_BLOCK, "mQueen.size(): " + mQueen.size() + ", element: " + element + ",oldest: " + mQueen.getOldest() + ", bigDiff:" + bigDiff);
                    //已经发现卡顿，并且是连续卡顿时，Handler会阻塞，Runnable没来得及执行，直接在这里收集卡顿堆栈信息。
                    handleBlock(false,bigDiff);
                }
            }

        }
    }

    /**
     * Runs on the log thread only if no newer check removed it first, and adds one main-thread
     * stack to the buffer.
     */
    private Runnable dumpRunnable = new Runnable() {
        @Override
        public void run() {
            String stack_info = stackTrace();
            addStaceTraceInfo(stack_info);
        }
    };

    /**
     * Carries a timestamp to the check runnable on the executor thread, so setElement never runs
     * at the same time as run.
     */
    public class AddElementRunnable implements Runnable {
        private final long mElement;

        public AddElementRunnable(long element) {
            mElement = element;
        }

        @Override
        public void run() {
            mBlockCheckRunnable.setElement(mElement);
        }
    }

    /**
     * Static settings shared by every checker; each setter clamps its input.
     */
    public static class BlockCheckConfig {
        private static long period = 2000L; // 扫描周期，2秒钟
        private static int frameCount = 10;  //滑动窗口最大容量
        private static long littleBlockTime = 300L;

        public static int getFrameCount() {
            return frameCount;
        }

        public static void setFrameCount(int count) {
            // Values below 1 become 1.
            frameCount = count <  1 ? 1 : count;
        }

        /**
         * Clamped to 2000–5000 ms, so 1000 becomes 2000 and 8000 becomes 5000.
         */
        public static void setPeriod(long p) {
            if(p > 5000) period = 5000; // 5秒钟。最多支持一个周期扫描5秒钟内的卡顿
            else if(p < 2000) period = 2000; else period = p;
        }

        /**
         * Values under 150 ms become 150; larger values are used as given.
         */
        public static void setSmallBlockThreshold(long p) {
            if(p < 150) { //阈值最小150毫秒，阈值过小时较小的掉帧误报概率比较高。
                littleBlockTime = 150;
            } else {
                littleBlockTime = p;
            }
        }

        @Override
        public String toString() {
            return "BlockCheckConfig{" +
                    "period=" + period +
                    ", times=" + frameCount +
                    '}';
        }
    }

    /**
     * quitSafely handles only messages already due, so a pending delayed dump or cooling reset
     * does not run.
     */
    public void stop() {
        mDumpLogThread.quitSafely();
    }

    /**
     * Can be called from any thread. It takes a snapshot of the main thread's stack at that
     * moment, one frame per line, each line ending in CRLF.
     */
    public String stackTrace() {
        StringBuilder mainThreadMsg = new StringBuilder();


        StackTraceElement[] stacks = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement stack : stacks) {
            mainThreadMsg.append(stack.toString() + "\r\n");
        }

        return mainThreadMsg.toString();
    }

}
