/*
 * Handles one decoded message and answers through the given ReplyListener.
 */
package messaging;

public interface MessageHandler {
    void onMessage(Object message, ReplyListener reply);
}
