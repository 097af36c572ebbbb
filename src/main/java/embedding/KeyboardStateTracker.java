/*
 * The map is public, unsynchronized and starts empty; callers add and remove entries directly.
 */
package embedding;

import java.util.HashMap;

/** Tracks the keys held down: physical key to logical key. */
public final class KeyboardStateTracker implements KeyResponder {
    public final HashMap<Long, Long> pressedKeys = new HashMap<>();
}
