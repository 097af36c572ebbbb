package com.google.android.gms.internal.measurement;

/** Owns the current callback holder; it is read and swapped under this object's lock. */
public final class k4_2 {
    public gmsapi.CallbackHolder p;

    public k4_2(gmsapi.CallbackHolder p) {
        this.p = p;
    }

    public synchronized gmsapi.CallbackHolder e() {
        return p;
    }
}
