/*
 * Declares no members beyond a constructor that forwards kind and value.
 */
package location;

/** The same merged holder as wrappers.TaggedValue, under the kinds the location side gives it. */
public class TaggedObject extends wrappers.TaggedValue {
    public TaggedObject(int kind, Object value) {
        super(kind, value);
    }
}
