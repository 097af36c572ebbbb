/*
 * Binder that handles any incoming transaction, whatever its code or data, the same way: it
 * completes its TaskSource with the fixed result and returns true to report the call handled.
 */
package location;

import android.os.Binder;
import android.os.Parcel;

/** When the service calls it back, it completes its TaskSource with result. */
public class StatusCallback extends Binder {
    public final Object result;
    public final tasks.TaskSource source;

    public StatusCallback(Object result, tasks.TaskSource source) {
        this.result = result;
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // The parcel contents are ignored; the result is the value given at construction, which is
        // null for CompletionCallback.
        source.setResult(result);
        return true;
    }
}
