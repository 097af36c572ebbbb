/*
 * Binder proxy for the location service; all its transport comes from RemoteProxy.
 */
package location;

import android.os.IBinder;

public final class LocationService extends com.google.android.gms.internal.measurement.RemoteProxy {
    public LocationService(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
