/*
 * construct never returns. Every call throws a JsonIOException that carries the message given at
 * construction.
 */
package errors;

import com.google.gson.JsonIOException;

/** A factory that can only fail, with its message. */
public final class TaggedError implements construct.InstanceFactory {
    private final String message;
    private final int kind;

    public TaggedError(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object construct() {
        throw new JsonIOException(message);
    }
}
