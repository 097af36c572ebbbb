// Stand-in for the Flutter engine's binary messenger: hands each message to the handler set for its
// channel, in this process, and replies null when no handler is set.
package engine;

import java.nio.ByteBuffer;
import java.util.HashMap;

import messaging.BinaryHandler;

public class MessageBus {
    private final HashMap<String, BinaryHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, BinaryHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, ByteBuffer message, ReplyCallback reply) {
        BinaryHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            // The reply can arrive before send returns, whereas Flutter's messenger delivers
            // replies later, on the platform thread.
            handler.onMessage(message, reply);
        }
    }
}
