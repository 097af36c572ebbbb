/*
 * Instance factory that returns a new empty collection on every construct call. The collection
 * type is chosen by an int kind fixed at construction.
 */
package construct;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import com.google.gson.internal.LinkedTreeMap;

/** Makes the empty collection its kind names. */
public class CollectionFactory implements InstanceFactory {
    private final int kind;

    public CollectionFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        // Kinds 0 to 5 give ArrayDeque, ArrayList, ConcurrentSkipListMap, ConcurrentHashMap,
        // TreeMap and LinkedHashMap. 27 gives Gson's LinkedTreeMap and 28 gives TreeSet.
        switch (kind) {
            case 0:
                return new ArrayDeque<>();
            case 1:
                return new ArrayList<>();
            case 2:
                // TreeMap, TreeSet and ConcurrentSkipListMap are built without a comparator, so
                // their keys or elements must be Comparable.
                return new ConcurrentSkipListMap<>();
            case 3:
                return new ConcurrentHashMap<>();
            case 4:
                return new TreeMap<>();
            case 5:
                return new LinkedHashMap<>();
            case 27:
                return new LinkedTreeMap<>();
            case 28:
                return new TreeSet<>();
            // Every other kind, 29 included, ends here, so an unlisted kind never fails and yields
            // a LinkedHashSet.
            default:
                return new LinkedHashSet<>();
        }
    }
}
