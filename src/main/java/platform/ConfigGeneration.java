/*
 * Holds an int id; equals is not overridden, so instances compare by identity.
 */
package platform;

public final class ConfigGeneration {
    public final int id;

    public ConfigGeneration(int id) {
        this.id = id;
    }
}
