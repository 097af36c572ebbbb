/*
 * Immutable holder of one int kind.
 */
package fragment;

public final class EventClock {
    public final int kind;

    public EventClock(int kind) {
        this.kind = kind;
    }
}
