/*
 * Gives TileOverlayDelegate a RemoteProxy base, passing the binder, descriptor and kind straight
 * to its constructor.
 */
package parcels;

import android.os.IBinder;

public final class TileOverlayProxy extends com.google.android.gms.internal.measurement.RemoteProxy implements TileOverlayDelegate {
    public TileOverlayProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
