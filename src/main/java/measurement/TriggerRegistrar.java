/*
 * Drains a queue of trigger records one at a time. processNextTrigger polls a record, marks
 * registering and asks the API to register its URI. On success the callback clears registering,
 * saves the URI sources, resets the delay and calls processNextTrigger for the next record. On
 * error the failure goes to the holder, and the queue stops until processNextTrigger is called
 * again. An empty queue returns at once and leaves registering unchanged.
 */
package measurement;

import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Queue;

import embedding.MultiTypeHolder;

/** Registers pending trigger URIs with the ad-services measurement API, one at a time, on the main looper. */
public final class TriggerRegistrar {
    public final MeasurementService service;
    public final adservices.MeasurementApi api;
    public boolean registering;
    public boolean backgroundRestricted;
    /**
     * Starts at 1 and goes back to 1 after each successful registration.
     */
    public int retryDelaySeconds = 1;
    public RetryTask retryTask;
    /**
     * ArrayDeque rejects null elements, so a null from poll always means the queue is empty.
     */
    private final ArrayDeque<TriggerUriRecord> pending = new ArrayDeque<>();

    public TriggerRegistrar(MeasurementService service, adservices.MeasurementApi api) {
        this.service = service;
        this.api = api;
    }

    public Queue<TriggerUriRecord> pendingTriggers() {
        return pending;
    }

    public void checkOnWorkerThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void processNextTrigger() {
        // Throws unless the current thread runs the main looper; RetryTask posts its calls there.
        checkOnWorkerThread();
        TriggerUriRecord record = pending.poll();
        if (record == null) {
            return;
        }
        registering = true;
        MultiTypeHolder holder = new MultiTypeHolder(record, 24, this);
        api.registerTrigger(record.uri, error -> {
            if (error != null) {
                holder.onTriggerFailure(error);
                return;
            }
            registering = false;
            holder.saveUriSources();
            retryDelaySeconds = 1;
            // Each success starts the next record itself, so the records go out strictly one after
            // another, in queue order.
            processNextTrigger();
        });
    }
}
