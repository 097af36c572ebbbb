/*
 * Ties a channel name on a MessageBus to a codec. Setting a handler registers, under that name, a
 * MultiTypeHolder built from this channel and the handler.
 */
package channels;

import embedding.MultiTypeHolder;

public final class BasicChannel {
    public final engine.MessageBus bus;
    public final String name;
    public final messaging.MessageCodec codec;

    public BasicChannel(engine.MessageBus bus, String name, messaging.MessageCodec codec) {
        this.bus = bus;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(messaging.MessageHandler handler) {
        bus.setMessageHandler(name, new MultiTypeHolder(this, handler, 20, false));
    }
}
