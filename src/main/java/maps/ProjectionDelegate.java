/*
 * Binder proxy for the projection delegate; it adds only a constructor to RemoteProxy.
 */
package maps;

import android.os.IBinder;

public final class ProjectionDelegate extends com.google.android.gms.internal.measurement.RemoteProxy {
    public ProjectionDelegate(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
