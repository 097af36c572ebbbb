/*
 * Immutable wrapper around one long id.
 */
package embedding;

public final class MotionEventMarker {
    public final long id;

    public MotionEventMarker(long id) {
        this.id = id;
    }
}
