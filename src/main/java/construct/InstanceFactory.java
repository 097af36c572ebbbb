/*
 * Contract for building one object per construct call. The factories here throw JsonIOException
 * when they cannot build one.
 */
package construct;

public interface InstanceFactory {
    Object construct();
}
