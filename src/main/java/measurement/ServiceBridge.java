/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package measurement;

public final class ServiceBridge {
}
