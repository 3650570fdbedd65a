package d;

import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Hands a piece of work to an executor as a {@link Task}. */
public class TaskRunner {
    /** Pool on which callbacks are delivered. */
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    public static <T> Task<T> execute(Callable<T> callable, Executor executor) {
        return Task.call(callable, executor);
    }
}
