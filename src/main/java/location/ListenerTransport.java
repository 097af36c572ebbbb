/*
 * Binder that holds a CallbackOwner. It does not override onTransact, so incoming calls get
 * Binder's default handling.
 */
package location;

import android.os.Binder;

import com.google.android.gms.internal.measurement.CallbackOwner;

/** The binder the service delivers updates to, on behalf of its holder's listener. */
public final class ListenerTransport extends Binder {
    public final CallbackOwner holder;

    public ListenerTransport(CallbackOwner holder) {
        this.holder = holder;
    }
}
