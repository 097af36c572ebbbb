/*
 * Maps "Brightness.light" to 1 and "Brightness.dark" to 2 by exact, case-sensitive match; null or
 * any other string throws.
 */
package fragment;

public final class BrightnessParser {
    // An unknown name ends in NoSuchFieldException, thrown undeclared as the decoders throw it.
    public static int parse(String name) {
        if ("Brightness.light".equals(name)) {
            return 1;
        }
        if ("Brightness.dark".equals(name)) {
            return 2;
        }
        throw BrightnessParser.<RuntimeException>sneakyThrow(new NoSuchFieldException("No such Brightness: " + name));
    }

    /**
     * The cast to T is erased, so the checked exception leaves parse without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
