/*
 * Binder proxy for the UI settings delegate; it adds only a constructor to RemoteProxy.
 */
package maps;

import android.os.IBinder;

public final class UiSettingsDelegate extends com.google.android.gms.internal.measurement.RemoteProxy {
    public UiSettingsDelegate(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
