/*
 * Receives raw message bytes along with an engine.ReplyCallback for the answer.
 */
package messaging;

import java.nio.ByteBuffer;

public interface BinaryHandler {
    void onMessage(ByteBuffer message, engine.ReplyCallback reply);
}
