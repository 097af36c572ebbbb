/*
 * Writes measurement log lines through android.util.Log under the "Measurement" tag, on an error
 * channel and a warning channel. Each channel joins its message and arguments as "message: a, b"
 * using each argument's toString. SafeArg's toString gives String.valueOf of its value, so a null
 * prints as "null".
 */
package measurement;

import android.util.Log;

public final class Logger {
    public final Channel errorChannel = new Channel(Log.ERROR);
    public final Channel warningChannel = new Channel(Log.WARN);

    // Marks a value safe to log as it is.
    public static Object safeArg(Object value) {
        return new SafeArg(value);
    }

    public static final class SafeArg {
        public final Object value;

        /**
         * The constructor is package-private, so code outside the package gets a SafeArg only
         * through safeArg.
         */
        SafeArg(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /** Writes to android.util.Log at its priority. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void logPair(Object first, Object second, String message) {
            Log.println(priority, "Measurement", message + ": " + first + ", " + second);
        }

        public void logTriple(String message, Object first, Object second, Object third) {
            Log.println(priority, "Measurement", message + ": " + first + ", " + second + ", " + third);
        }
    }
}
