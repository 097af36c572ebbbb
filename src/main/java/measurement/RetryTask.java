/*
 * Posts the registrar's processNextTrigger to a main-looper handler. Each schedule call adds
 * another post, so two calls run it twice.
 */
package measurement;

import android.os.Handler;
import android.os.Looper;

/** Runs the registrar's next trigger on the main looper once a delay has passed. */
public final class RetryTask {
    private final TriggerRegistrar registrar;
    /**
     * Bound to the main looper, which processNextTrigger's looper check requires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RetryTask(TriggerRegistrar registrar, MeasurementService service, int kind) {
        this.registrar = registrar;
    }

    public void schedule(long delayMillis) {
        handler.postDelayed(registrar::processNextTrigger, delayMillis);
    }
}
