/*
 * Receives the reply value produced for one message.
 */
package messaging;

public interface ReplyListener {
    void onReply(Object reply);
}
