/*
 * Task step that checks a successful reply for an error string and fails the task when it finds
 * one.
 */
package cloudmsg;

import android.os.Bundle;

import java.io.IOException;

/** A reply holding "error" becomes a task failed with IOException; anything else passes on. */
public enum ResponseUnwrapper implements tasks.TaskStep {
    INSTANCE;

    @Override
    public Object then(tasks.PendingTask task) {
        // A failed task is passed on untouched and keeps its own exception; getResult is read only
        // after success.
        if (task.isSuccessful()) {
            String error = ((Bundle) task.getResult()).getString("error");
            if (error != null) {
                // The new failed task takes the place of the original, so callers see the
                // IOException and not the reply Bundle.
                tasks.TaskSource failed = new tasks.TaskSource();
                failed.setException(new IOException(error));
                return failed.task;
            }
        }
        return task;
    }
}
