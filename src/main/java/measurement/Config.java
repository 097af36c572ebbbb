/*
 * Stores override values as untyped Objects keyed by flag; a flag with no entry has no override.
 */
package measurement;

import java.util.EnumMap;

public final class Config {
    public final EnumMap<Flags, Object> values = new EnumMap<>(Flags.class);

    // The value set for the flag, else its default.
    public boolean isEnabled(String appId, Flags flag) {
        return (Boolean) flag.get(values.get(flag));
    }
}
