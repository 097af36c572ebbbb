// Stand-in for the Google Play services map service, the process on the other end of a
// maps.MapDelegate: it keeps what callers send it and answers from what it holds.
package playservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import mapmodel.TileOverlaySpec;
import parcels.ParcelHelper;

public class MapService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";
    public CameraPosition camera;
    public IBinder uiSettings = new Binder();
    public IBinder projection = new Binder();
    public TileOverlaySpec tileOverlay;
    public boolean option;
    // When set, every transaction fails with it, as a dead service does.
    public RemoteException failure;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        if (failure != null) {
            throw failure;
        }
        reply.writeNoException();
        switch (code) {
            case 1:
                ParcelHelper.writeParcelable(reply, camera);
                return true;
            case 13:
                tileOverlay = (TileOverlaySpec) ParcelHelper.readParcelable(data, TileOverlaySpec.CREATOR);
                // Each call hands back a fresh plain Binder that answers no overlay transactions,
                // unlike the real service, whose returned delegate controls the overlay it added.
                reply.writeStrongBinder(tileOverlay == null ? null : new Binder());
                return true;
            case 18:
                option = data.readInt() != 0;
                return true;
            case 25:
                reply.writeStrongBinder(uiSettings);
                return true;
            case 26:
                reply.writeStrongBinder(projection);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
