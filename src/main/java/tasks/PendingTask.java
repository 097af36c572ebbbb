/*
 * Holds one outcome, set by TaskSource, and runs the callbacks queued before that moment once it
 * arrives. continueWithTask chains tasks: when this one completes, the step runs on the executor,
 * and the task it returns settles the new one. Fields are guarded by the object's monitor, and
 * callbacks run outside it.
 */
package tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/** A result that arrives later, or the exception that took its place. */
public final class PendingTask {
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    // Once this task completes, step runs on executor; the task it returns decides the new task.
    public PendingTask continueWithTask(Executor executor, TaskStep step) {
        TaskSource next = new TaskSource();
        whenComplete(() -> executor.execute(() -> {
            PendingTask decided = (PendingTask) step.then(this);
            // Copies both result and exception, so a failure passes down the chain unchanged.
            decided.whenComplete(() -> next.task.complete(decided.getResult(), decided.getException()));
        }));
        return next.task;
    }

    void complete(Object result, Exception exception) {
        ArrayList<Runnable> ready;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            // Snapshot and clear under the lock, then run outside it, so no callback runs while
            // this method holds the monitor.
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        ready.forEach(Runnable::run);
    }

    private void whenComplete(Runnable action) {
        synchronized (this) {
            // Checking and adding under one lock means an action cannot slip in after complete has
            // drained the list; a completed task runs the action at once on the caller's thread.
            if (!complete) {
                waiting.add(action);
                return;
            }
        }
        action.run();
    }
}
