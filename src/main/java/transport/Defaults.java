/*
 * Enum with a single constant, passed to Runtime's constructor.
 */
package transport;

public enum Defaults {
    INSTANCE
}
