/*
 * Parcelable carrying an operation code, three binders and a tag. The parcel has no field names,
 * so writeToParcel and createFromParcel must keep the same order: int, previous, transport,
 * callback, then string. Reordering only one side would hand the binders to the wrong fields.
 */
package location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class CallbackUpdate implements Parcelable {
    public static final Creator<CallbackUpdate> CREATOR = new Creator<CallbackUpdate>() {
        @Override
        public CallbackUpdate createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readStrongBinder calls fill
            // previous, transport and callback in the order they were written.
            return new CallbackUpdate(in.readInt(), in.readStrongBinder(), in.readStrongBinder(), in.readStrongBinder(),
                    in.readString());
        }

        @Override
        public CallbackUpdate[] newArray(int size) {
            return new CallbackUpdate[size];
        }
    };

    public final int operation;
    public final IBinder previous;
    public final IBinder transport;
    public final IBinder callback;
    public final String tag;

    public CallbackUpdate(int operation, IBinder previous, IBinder transport, IBinder callback, String tag) {
        this.operation = operation;
        this.previous = previous;
        this.transport = transport;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // 0 reports that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(operation);
        out.writeStrongBinder(previous);
        out.writeStrongBinder(transport);
        out.writeStrongBinder(callback);
        out.writeString(tag);
    }
}
