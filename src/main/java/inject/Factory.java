/*
 * Declares nothing of its own; it only narrows providers.Source to the Factory type.
 */
package inject;

public interface Factory extends providers.Source {
}
