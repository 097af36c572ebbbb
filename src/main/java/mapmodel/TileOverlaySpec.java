/*
 * Parcelable overlay options: a float z-index and a visibility flag. The flag travels as an int, 1
 * or 0, and any nonzero value reads back as true. The float is written and read first so that both
 * sides stay aligned.
 */
package mapmodel;

import android.os.Parcel;
import android.os.Parcelable;

public final class TileOverlaySpec implements Parcelable {
    public static final Creator<TileOverlaySpec> CREATOR = new Creator<TileOverlaySpec>() {
        @Override
        public TileOverlaySpec createFromParcel(Parcel in) {
            // Arguments are read left to right, float then int, matching writeToParcel.
            return new TileOverlaySpec(in.readFloat(), in.readInt() != 0);
        }

        @Override
        public TileOverlaySpec[] newArray(int size) {
            return new TileOverlaySpec[size];
        }
    };

    public final float zIndex;
    public final boolean visible;

    public TileOverlaySpec(float zIndex, boolean visible) {
        this.zIndex = zIndex;
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(zIndex);
        out.writeInt(visible ? 1 : 0);
    }
}
