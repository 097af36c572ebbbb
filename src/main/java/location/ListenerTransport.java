package location;

import android.os.Binder;

import com.google.android.gms.internal.measurement.k4_2;

/** The binder the service delivers updates to, on behalf of its holder's listener. */
public final class ListenerTransport extends Binder {
    public final k4_2 holder;

    public ListenerTransport(k4_2 holder) {
        this.holder = holder;
    }
}
