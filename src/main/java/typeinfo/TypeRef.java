/*
 * Pairs a reflected Type with its raw class, computed once by GsonTypes.getRawType; a List<String>
 * type gives List.
 */
package typeinfo;

import java.lang.reflect.Type;

import com.google.gson.internal.GsonTypes;

public class TypeRef<T> {
    public final Type type;
    public final Class<?> rawType;

    public TypeRef(Type type) {
        this.type = type;
        this.rawType = GsonTypes.getRawType(type);
    }
}
