/*
 * Empty class; ReflectionHelper keeps one shared instance of it.
 */
package records;

public final class RecordAccessor {
}
