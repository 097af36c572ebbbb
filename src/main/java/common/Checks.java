/*
 * Throws NullPointerException with a fixed message when the value is null; otherwise it does
 * nothing.
 */
package common;

public final class Checks {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }
}
