/*
 * Map key that compares listeners by reference and types by string equality.
 */
package gmsapi;

/** Keys are equal for the same listener object and type. */
public final class CallbackKey {
    public final Object listener;
    public final String type;

    public CallbackKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CallbackKey && ((CallbackKey) other).listener == listener
                && ((CallbackKey) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the reference comparison in equals. A null type makes both
        // equals and hashCode throw NullPointerException.
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
