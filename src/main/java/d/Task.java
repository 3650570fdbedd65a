package d;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The result of work that finishes later: either a value or the exception the work threw.
 * Continuations chained with {@link #N} or {@link #s} run once the task is finished, on the
 * executor they are given, on a succeeded task as well as on a faulted one.
 */
public class Task<TResult> {

    /** Runs work off the calling thread. */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(
            new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "task-background-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /** Runs work on the main thread. */
    public static final Executor k = new Executor() {
        private Handler handler;

        @Override
        public void execute(Runnable command) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
            handler.post(command);
        }
    };

    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    private Task() {
    }

    /** Runs the callable on the executor; its value or exception completes the returned task. */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor) {
        final Task<TResult> task = new Task<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.trySetResult(callable.call());
                    } catch (Exception e) {
                        task.trySetError(e);
                    }
                }
            });
        } catch (RuntimeException e) {
            task.trySetError(e);
        }
        return task;
    }

    /** Chains a step that runs on the executor once this task has finished. */
    public <TContinuationResult> Task<TContinuationResult> N(
            Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        return continueWith(continuation, executor);
    }

    /** Chains a step that runs on the executor once this task has finished. */
    public <TContinuationResult> Task<TContinuationResult> s(
            Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        return continueWith(continuation, executor);
    }

    private <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation, final Executor executor) {
        final Task<TContinuationResult> next = new Task<>();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                try {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                next.trySetResult(continuation.then(Task.this));
                            } catch (Exception e) {
                                next.trySetError(e);
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    next.trySetError(e);
                }
            }
        };
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                continuations.add(step);
            }
        }
        if (runNow) {
            step.run();
        }
        return next;
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /** The value of a succeeded task; a faulted task throws its own exception again, unwrapped. */
    public TResult getResult() throws Exception {
        synchronized (lock) {
            if (error != null) {
                throw error;
            }
            return result;
        }
    }

    private void trySetResult(TResult value) {
        finish(value, null);
    }

    private void trySetError(Exception e) {
        finish(null, e);
    }

    private void finish(TResult value, Exception e) {
        List<Runnable> pending;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            error = e;
            pending = continuations;
            continuations = null;
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
