/*
 * Parcelable options for a location request: the LocationRequest, a module id, four flags and a
 * maximum wait. Each boolean travels as an int, 1 for true and 0 for false, and any nonzero int
 * reads back as true. The field order must match on both sides: request, moduleId, hidden, coarse,
 * throttleExempt, bypass, then maxWaitMillis.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import parcels.ParcelHelper;

public final class RequestData implements Parcelable {
    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel in) {
            // The four readInt() != 0 tests run in argument order, so the first fills hidden and
            // the last fills bypass. Swapping two flag writes would swap their meanings without
            // any error.
            return new RequestData((LocationRequest) ParcelHelper.readParcelable(in, LocationRequest.CREATOR),
                    in.readString(), in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt() != 0,
                    in.readLong());
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };

    public final LocationRequest request;
    public final String moduleId;
    public final boolean hidden;
    public final boolean coarse;
    public final boolean throttleExempt;
    public final boolean bypass;
    public final long maxWaitMillis;

    public RequestData(LocationRequest request, String moduleId, boolean hidden, boolean coarse, boolean throttleExempt,
            boolean bypass, long maxWaitMillis) {
        this.request = request;
        this.moduleId = moduleId;
        this.hidden = hidden;
        this.coarse = coarse;
        this.throttleExempt = throttleExempt;
        this.bypass = bypass;
        this.maxWaitMillis = maxWaitMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelHelper.writeParcelable(out, request);
        out.writeString(moduleId);
        out.writeInt(hidden ? 1 : 0);
        out.writeInt(coarse ? 1 : 0);
        out.writeInt(throttleExempt ? 1 : 0);
        out.writeInt(bypass ? 1 : 0);
        // Written last as a long. The reader's final readLong must match this 8-byte width, or it
        // reads past or short of the data.
        out.writeLong(maxWaitMillis);
    }
}
