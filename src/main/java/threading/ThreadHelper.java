package threading;

import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;

/**
 * The thread pool of a report interceptor that keeps the default.
 */
public final class ThreadHelper {

    private ThreadHelper() {
    }

    public static ThreadPoolType threadOf(ReportInterceptor interceptor) {
        return ReportInterceptor.DEFAULT_THREAD;
    }
}
