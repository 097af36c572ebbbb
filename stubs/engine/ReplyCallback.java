// Stand-in for the Flutter engine's reply callback: receives the encoded answer to a message.
package engine;

import java.nio.ByteBuffer;

public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
