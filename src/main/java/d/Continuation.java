package d;

/**
 * One step chained after a {@link Task}. It receives the finished task, whether it succeeded or
 * failed, and its return value (or exception) becomes the result of the next task.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
