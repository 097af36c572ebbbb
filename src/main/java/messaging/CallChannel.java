/*
 * Names one channel on an engine.MessageBus and fixes the CallCodec used for its calls; setHandler
 * registers the handler under that name. ChannelResult later finds the codec by casting its
 * holder's extra field to a CallChannel.
 */
package messaging;

import embedding.MultiTypeHolder;

public final class CallChannel {
    public final engine.MessageBus bus;
    public final String name;
    public final CallCodec codec;

    public CallChannel(engine.MessageBus bus, String name, CallCodec codec, Object taskQueue) {
        this.bus = bus;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(CallHandler handler) {
        bus.setMessageHandler(name, new MultiTypeHolder(this, handler, 21, false));
    }
}
