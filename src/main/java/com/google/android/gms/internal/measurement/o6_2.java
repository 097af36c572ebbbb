package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

/** A RemoteException rewrapped unchecked. */
public final class o6_2 extends RuntimeException {
    public o6_2(RemoteException cause) {
        super(cause);
    }
}
