/*
 * Creates instances reflectively. With kind 26, value must be a Constructor, which is called with
 * no arguments. With any other kind, value must be a Class, which Gson's UnsafeAllocator allocates
 * without running a constructor.
 */
package factories;

import java.lang.reflect.Constructor;

import com.google.gson.JsonIOException;
import com.google.gson.internal.UnsafeAllocator;

/** Kind 26 calls the no-arg constructor in value; kind 27 allocates the class in value without one. */
public final class TaggedFactory implements construct.InstanceFactory {
    private final int kind;
    private final Object value;

    public TaggedFactory(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object construct() {
        try {
            return kind == 26 ? ((Constructor) value).newInstance() : UnsafeAllocator.INSTANCE.newInstance((Class) value);
        } catch (Exception e) {
            throw new JsonIOException("Unable to create instance of " + value, e);
        }
    }
}
