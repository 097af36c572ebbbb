/*
 * Each constant carries a default. get returns a non-null argument as it is and the default
 * otherwise, so MAX_RETRY_DELAY_SECONDS.get(null) returns 8.
 */
package measurement;

public enum Flags {
    TRIGGER_ERROR_CLASSIFICATION(Boolean.TRUE),
    MAX_RETRY_DELAY_SECONDS(8);

    private final Object defaultValue;

    Flags(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object get(Object value) {
        return value != null ? value : defaultValue;
    }
}
