// Stand-in for the Google Play services location service, the process on the other end of a
// location.LocationService: it keeps the update it is sent and calls back its completion or status
// callback, so the caller's task completes.
package playservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

import location.CallbackUpdate;
import location.LocationUpdate;
import parcels.ParcelHelper;

public class LocationServiceHost extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    public LocationUpdate update;
    public CallbackUpdate callbackUpdate;
    public LocationRequest request;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        IBinder callback;
        if (code == 59) {
            update = (LocationUpdate) ParcelHelper.readParcelable(data, LocationUpdate.CREATOR);
            callback = update.callback;
        } else if (code == 88) {
            callbackUpdate = (CallbackUpdate) ParcelHelper.readParcelable(data, CallbackUpdate.CREATOR);
            request = (LocationRequest) ParcelHelper.readParcelable(data, LocationRequest.CREATOR);
            callback = data.readStrongBinder();
        } else {
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        // Only the completion callback is ever called and no location is ever sent to the
        // transport, unlike the real location service, which keeps delivering results.
        callback.transact(1, Parcel.obtain(), null, FLAG_ONEWAY);
        return true;
    }
}
