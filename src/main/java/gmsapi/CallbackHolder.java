/*
 * Mutable pair of a listener and its CallbackKey; either field can be reassigned.
 */
package gmsapi;

public final class CallbackHolder {
    public Object listener;
    public CallbackKey key;

    public CallbackHolder(Object listener, CallbackKey key) {
        this.listener = listener;
        this.key = key;
    }
}
