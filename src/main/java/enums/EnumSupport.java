/*
 * values(3) returns {1, 2, 3} and ordinal(3) returns 2. A count of 0 gives an empty array, and a
 * negative count throws NegativeArraySizeException.
 */
package enums;

/** Enums compiled to ints: the values are 1 to count, and a value's ordinal is one less. */
public final class EnumSupport {
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int index = 0; index < count; index++) {
            values[index] = index + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
