/*
 * Every answer looks the codec up again through channelHolder.extra, which must hold the
 * CallChannel. notImplemented bypasses the codec entirely.
 */
package platform;

import embedding.MultiTypeHolder;

/** Encodes the answer to a method call with its channel's codec and hands it to the reply. */
public final class ChannelResult implements messaging.CallResult {
    public final MultiTypeHolder channelHolder;
    public final int kind;
    public final engine.ReplyCallback reply;

    public ChannelResult(MultiTypeHolder channelHolder, int kind, engine.ReplyCallback reply) {
        this.channelHolder = channelHolder;
        this.kind = kind;
        this.reply = reply;
    }

    public void success(Object result) {
        reply.reply(codec().encodeSuccess(result));
    }

    public void error(String code, String message, Object details) {
        reply.reply(codec().encodeError(code, message, details));
    }

    /**
     * A null reply reaches the sender as null, which the tests read as an unknown method.
     */
    public void notImplemented() {
        reply.reply(null);
    }

    private messaging.CallCodec codec() {
        // A holder whose extra is not a CallChannel makes success and error throw
        // ClassCastException.
        return ((messaging.CallChannel) channelHolder.extra).codec;
    }
}
