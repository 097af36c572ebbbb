/*
 * Converts values to UTF-8 JSON text and back, and builds method calls on top of that. decodeCall
 * needs a top-level object, and every reply goes through envelope, so all replies are JSON arrays
 * with no leading status byte.
 */
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** org.json values in UTF-8; a call is {"method": m, "args": a}, replies are JSON arrays. */
public final class JsonCallCodec implements CallCodec, MessageCodec {
    public static final JsonCallCodec INSTANCE = new JsonCallCodec();

    @Override
    public ByteBuffer encode(Object message) {
        if (message == null) {
            return null;
        }
        Object value = JSONObject.wrap(message);
        // wrap leaves a String as it is, and toString would drop the quotes, so strings are quoted
        // explicitly: hi becomes "hi" with its quotes, while an array or number prints through
        // toString.
        String text = value instanceof String ? JSONObject.quote((String) value) : value.toString();
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            // nextValue reads one value of any kind, so the top level may be an object, array,
            // string, number, boolean or null.
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodInvocation decodeCall(ByteBuffer call) {
        // The cast throws ClassCastException when the top-level value is not an object.
        JSONObject object = (JSONObject) decode(call);
        Object arguments = object.opt("args");
        // A JSON null args becomes Java null, the same as a missing args key.
        return new MethodInvocation(object.optString("method"), arguments == JSONObject.NULL ? null : arguments);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return envelope(result);
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        return envelope(code, message, details);
    }

    @Override
    public ByteBuffer encodeFailure(String message, String stackTrace) {
        // A failure is an error reply with code "error" and null details, plus the stack trace as
        // a fourth item.
        return envelope("error", message, null, stackTrace);
    }

    private ByteBuffer envelope(Object... items) {
        // Items keep their order, so encodeError("code", "message", "x") gives
        // ["code","message","x"].
        return encode(new JSONArray(Arrays.asList(items)));
    }
}
