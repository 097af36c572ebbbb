/*
 * Keeps two clocks, a Defaults value, a Worker and an initializer Source in final fields, calling
 * none of them itself. Inside package transport, the simple name Runtime means this class, not
 * java.lang.Runtime.
 */
package transport;

import fragment.EventClock;
import fragment.UptimeClock;

public final class Runtime {
    public final EventClock eventClock;
    public final UptimeClock uptimeClock;
    public final Defaults defaults;
    public final Worker worker;
    public final providers.Source initializer;

    public Runtime(EventClock eventClock, UptimeClock uptimeClock, Defaults defaults, Worker worker,
            providers.Source initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.defaults = defaults;
        this.worker = worker;
        this.initializer = initializer;
    }
}
