/*
 * Immutable holder that exposes one IBinder as a public final field.
 */
package cloudmsg;

import android.os.IBinder;

public final class CompatMessenger {
    public final IBinder binder;

    public CompatMessenger(IBinder binder) {
        this.binder = binder;
    }
}
