/*
 * Throws NullPointerException naming the parameter when a required argument is null; otherwise it
 * returns.
 */
package checks;

public final class ParameterChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
