/*
 * Only forwards its kind to CollectionFactory, so construct behaves exactly as it does there for
 * the same kind.
 */
package defaults;

/** Kind 27 makes a LinkedTreeMap, 28 a TreeSet, 29 a LinkedHashSet. */
public final class TaggedDefault extends construct.CollectionFactory {
    public TaggedDefault(int kind) {
        super(kind);
    }
}
