/*
 * Tests the instance factories that MultiTypeHolder hands out for a type. build wraps a Type in a
 * TypeRef, asks the shared lookup holder for a factory and constructs one object from it. The
 * tests cover four things: the message checkInstantiable gives for classes that cannot be built,
 * enum collections typed by their type argument, using a no-arg constructor versus allocating
 * without one, and the default concrete class chosen for each collection interface. JUnit creates
 * a new test instance per method, so no test sees objects built by another.
 */
package embedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonIOException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import typeinfo.TypeRef;

@RunWith(RobolectricTestRunner.class)
public class ConstructionTest {
    private final MultiTypeHolder lookup = new MultiTypeHolder(new HashMap<>(), 26, new ArrayList<>());

    /**
     * The only constructor is private and sets built, so built being true proves the factory ran
     * this constructor instead of allocating past it.
     */
    static class Hidden {
        final boolean built;

        private Hidden() {
            built = true;
        }
    }

    /**
     * There is no no-arg constructor, so a factory can only allocate the object without running
     * one; value then keeps the int default 0.
     */
    static class NoDefault {
        final int value;

        NoDefault(int value) {
            this.value = value;
        }
    }

    /**
     * Each call asks for a new factory and constructs exactly one object from it.
     */
    private Object build(Type type) {
        return lookup.getInstanceFactory(new TypeRef<>(type)).construct();
    }

    @Test
    public void explainsWhyAClassCantBeInstantiated() {
        // checkInstantiable returns a message for a class that cannot be built, and null for one
        // that can, such as String.
        assertTrue(MultiTypeHolder.checkInstantiable(Runnable.class).startsWith("Interfaces can't be instantiated!"));
        assertTrue(MultiTypeHolder.checkInstantiable(AbstractList.class).endsWith("Troubleshooting.md#r8-abstract-class"));
        assertNull(MultiTypeHolder.checkInstantiable(String.class));
    }

    @Test
    public void buildsEnumCollectionsOfTheirElementType() {
        // complementOf an empty set of a given enum holds every constant of that enum. A size
        // equal to all TimeUnit values therefore shows the set is empty and typed to TimeUnit.
        EnumSet set = (EnumSet) build(new TypeToken<EnumSet<TimeUnit>>() {}.getType());
        assertEquals(TimeUnit.values().length, EnumSet.complementOf(set).size());
        EnumMap map = (EnumMap) build(new TypeToken<EnumMap<TimeUnit, String>>() {}.getType());
        // EnumMap checks each key against its enum class, so a String key throwing
        // ClassCastException shows the map was made for TimeUnit keys.
        assertThrows(ClassCastException.class, () -> map.put("SECONDS", "x"));
        // A raw EnumSet carries no element type, so no set can be made and construction fails.
        assertThrows(JsonIOException.class, () -> build(EnumSet.class));
    }

    @Test
    public void callsTheNoArgConstructorElseAllocates() {
        assertTrue(((Hidden) build(Hidden.class)).built);
        assertEquals(0, ((NoDefault) build(NoDefault.class)).value);
        JsonIOException e = assertThrows(JsonIOException.class, () -> build(Runnable.class));
        // The factory's exception carries the same message checkInstantiable returns for the
        // class.
        assertEquals(MultiTypeHolder.checkInstantiable(Runnable.class), e.getMessage());
    }

    @Test
    public void buildsTheDefaultCollectionOfEachFamily() {
        // types and built are paired by index. Map<Integer, String> gives LinkedHashMap while raw
        // Map gives LinkedTreeMap, so the key's type argument decides between the two.
        Type[] types = {SortedSet.class, Set.class, Queue.class, List.class, ConcurrentNavigableMap.class,
                ConcurrentMap.class, SortedMap.class, new TypeToken<Map<Integer, String>>() {}.getType(), Map.class};
        Class[] built = {TreeSet.class, LinkedHashSet.class, ArrayDeque.class, ArrayList.class,
                ConcurrentSkipListMap.class, ConcurrentHashMap.class, TreeMap.class, LinkedHashMap.class,
                LinkedTreeMap.class};
        for (int index = 0; index < types.length; index++) {
            assertEquals(built[index], build(types[index]).getClass());
        }
    }
}
