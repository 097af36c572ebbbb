/*
 * Continuation given the finished task; continueWithTask casts its return to PendingTask.
 */
package tasks;

public interface TaskStep {
    Object then(PendingTask task);
}
