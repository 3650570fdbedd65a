package com.q1.sdk.apm.block;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * The main-thread block watchdog: feeds every frame's time to a BlockChecker, which reports the
 * frames that come too late.
 */
public class BlockListener {
    private static BlockChecker sChecker;
    private static boolean sStarted;

    private static final Choreographer.FrameCallback FRAME_CALLBACK = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            synchronized (BlockListener.class) {
                if (!sStarted) {
                    return;
                }
                sChecker.addElement(frameTimeNanos);
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        sStarted = true;
        sChecker = new BlockChecker();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().postFrameCallback(FRAME_CALLBACK);
            }
        });
    }

    public static synchronized void stop() {
        if (!sStarted) {
            return;
        }
        sStarted = false;
        sChecker.stop();
        sChecker = null;
    }
}
