/*
 * Owns its PendingTask and settles it with either a result or an exception.
 */
package tasks;

/** The side that completes a task. */
public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
