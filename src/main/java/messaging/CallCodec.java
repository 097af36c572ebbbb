/*
 * Decodes call bytes into a MethodInvocation and encodes success, error and failure replies as
 * bytes.
 */
package messaging;

import java.nio.ByteBuffer;

public interface CallCodec {
    MethodInvocation decodeCall(ByteBuffer call);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);

    ByteBuffer encodeFailure(String message, String stackTrace);
}
