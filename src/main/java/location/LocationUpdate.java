/*
 * Parcelable request to the location service: an operation code, a nested RequestData, four
 * binders and a tag. The nested request is written and read through ParcelHelper with
 * RequestData.CREATOR. The binders follow in the fixed order listener, transport, receiver,
 * callback, and the tag comes last. Any change to the order on one side must be mirrored on the
 * other.
 */
package location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelHelper;

public final class LocationUpdate implements Parcelable {
    public static final Creator<LocationUpdate> CREATOR = new Creator<LocationUpdate>() {
        @Override
        public LocationUpdate createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads follow the write order: int,
            // request, four binders, string.
            return new LocationUpdate(in.readInt(), (RequestData) ParcelHelper.readParcelable(in, RequestData.CREATOR),
                    in.readStrongBinder(), in.readStrongBinder(), in.readStrongBinder(), in.readStrongBinder(),
                    in.readString());
        }

        @Override
        public LocationUpdate[] newArray(int size) {
            return new LocationUpdate[size];
        }
    };

    public final int operation;
    public final RequestData request;
    public final IBinder listener;
    public final IBinder transport;
    public final IBinder receiver;
    public final IBinder callback;
    public final String tag;

    public LocationUpdate(int operation, RequestData request, IBinder listener, IBinder transport, IBinder receiver,
            IBinder callback, String tag) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
        this.transport = transport;
        this.receiver = receiver;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(operation);
        // Written after operation and before the binders; createFromParcel reads it at the same
        // place.
        ParcelHelper.writeParcelable(out, request);
        out.writeStrongBinder(listener);
        out.writeStrongBinder(transport);
        out.writeStrongBinder(receiver);
        out.writeStrongBinder(callback);
        out.writeString(tag);
    }
}
