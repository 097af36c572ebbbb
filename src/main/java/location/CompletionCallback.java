/*
 * A StatusCallback whose result is null and which also holds a ListenerTransport; when called back
 * it completes its task with null.
 */
package location;

public final class CompletionCallback extends StatusCallback {
    public final ListenerTransport transport;

    public CompletionCallback(tasks.TaskSource source, ListenerTransport transport) {
        super(null, source);
        this.transport = transport;
    }
}
