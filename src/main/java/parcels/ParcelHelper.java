/*
 * Writes a nullable Parcelable behind an int flag and reads it back, so each read must come at the
 * same point in the parcel as its write.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

/** A parcelable travels as int 0 for null, else 1 and its contents. */
public final class ParcelHelper {
    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        // Any nonzero flag calls the creator; zero returns null without touching it.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
