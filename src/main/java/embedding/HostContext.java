/*
 * Empty class that declares no fields or methods.
 */
package embedding;

public final class HostContext {
}
