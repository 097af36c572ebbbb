/*
 * Interface with no methods; KeyboardStateTracker implements it.
 */
package embedding;

public interface KeyResponder {
}
