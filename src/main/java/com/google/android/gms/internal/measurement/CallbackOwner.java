/*
 * Only getCurrent is synchronized. Code that assigns current directly must hold this object's lock
 * too, or getCurrent may not see the change.
 */
package com.google.android.gms.internal.measurement;

/** Owns the current callback holder; it is read and swapped under this object's lock. */
public final class CallbackOwner {
    public gmsapi.CallbackHolder current;

    public CallbackOwner(gmsapi.CallbackHolder current) {
        this.current = current;
    }

    public synchronized gmsapi.CallbackHolder getCurrent() {
        return current;
    }
}
