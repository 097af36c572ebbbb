/*
 * Binder proxy for the map delegate; it adds only a constructor to RemoteProxy.
 */
package maps;

import android.os.IBinder;

public final class MapDelegate extends com.google.android.gms.internal.measurement.RemoteProxy {
    public MapDelegate(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
