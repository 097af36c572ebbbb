/*
 * Tests trigger-URI registration. TriggerRegistrar takes pending TriggerUriRecords in turn,
 * registers each through the fake MeasurementApi and records its URI source in Storage. A holder
 * built from a record, 24 and the registrar saves sources and handles a failed registration.
 * Retriable errors requeue the record and reset the delay. A SecurityException saying the caller
 * is not allowed drops the record and moves on. Other errors double retryDelaySeconds and retry on
 * the main looper until they stop. Flags.TRIGGER_ERROR_CLASSIFICATION in Config turns
 * classification off.
 */
package embedding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adservices.MeasurementApi;
import measurement.Config;
import measurement.Flags;
import measurement.Logger;
import measurement.MeasurementService;
import measurement.Storage;
import measurement.TriggerRegistrar;
import measurement.TriggerUriRecord;

@RunWith(RobolectricTestRunner.class)
public class TriggerTest {
    private final Config config = new Config();
    private final Storage storage = new Storage();
    private final MeasurementApi api = new MeasurementApi();
    private final TriggerRegistrar registrar = new TriggerRegistrar(
            new MeasurementService(config, new Logger(), storage, "app"), api);
    /**
     * The record holds a URI, source 3 and timestamp 100.
     */
    private final TriggerUriRecord record = new TriggerUriRecord("https://a.test/t", 3, 100L);

    /**
     * Its message matches none of the other retriable messages, yet the test below expects it to
     * be retried.
     */
    static class ServiceUnavailableException extends Exception {
        ServiceUnavailableException() {
            super("unavailable");
        }
    }

    private void fail(Throwable error) {
        new MultiTypeHolder(record, 24, registrar).onTriggerFailure(error);
    }

    /**
     * Searches Robolectric's captured log for the Measurement tag, matching both the level and the
     * start of the message.
     */
    private static boolean logged(int priority, String message) {
        return ShadowLog.getLogsForTag("Measurement").stream()
                .anyMatch(item -> item.type == priority && item.msg.startsWith(message));
    }

    @Test
    public void savesUriSources() {
        Bundle stored = new Bundle();
        // Sources and timestamps are parallel arrays: source 3 at 50 and source 7 at 250.
        stored.putIntArray("uriSources", new int[] {3, 7});
        stored.putLongArray("uriTimestamps", new long[] {50L, 250L});
        storage.uriSources.put(stored);
        new MultiTypeHolder(record, 24, registrar).saveUriSources();
        assertArrayEquals(new int[] {3, 7}, storage.uriSources.value.getIntArray("uriSources"));
        // Saving record 3 at 100 replaces its old 50, leaves source 7 at 250, and keeps the array
        // order.
        assertArrayEquals(new long[] {100L, 250L}, storage.uriSources.value.getLongArray("uriTimestamps"));
    }

    @Test
    public void registersEachPendingTrigger() {
        registrar.pendingTriggers().addAll(Arrays.asList(record, new TriggerUriRecord("https://b.test/t", 5, 200L)));
        registrar.retryDelaySeconds = 4;
        // The fake API answers at once with no failure, so one call registers both records in
        // order.
        registrar.processNextTrigger();
        assertEquals(Arrays.asList("https://a.test/t", "https://b.test/t"), api.registered);
        assertEquals(2, storage.getUriSources().size());
        assertFalse(registrar.registering);
        // A success resets the delay from 4 to 1.
        assertEquals(1, registrar.retryDelaySeconds);
    }

    @Test
    public void retriableErrorsRequeueWithTheDelayReset() {
        for (Throwable error : new Throwable[] {new IllegalStateException("Background start not allowed"),
                new RuntimeException("Binder was garbage collected"), new ServiceUnavailableException()}) {
            registrar.retryDelaySeconds = 4;
            registrar.pendingTriggers().clear();
            fail(error);
            assertEquals(Collections.singletonList(record), Arrays.asList(registrar.pendingTriggers().toArray()));
            assertEquals(1, registrar.retryDelaySeconds);
            // Only the background-start error sets backgroundRestricted.
            assertEquals(error instanceof IllegalStateException, registrar.backgroundRestricted);
        }
        // Retriable errors only requeue; they schedule no retry.
        assertNull(registrar.retryTask);
        assertTrue(logged(Log.WARN, "registerTriggerAsync failed with retriable error"));
    }

    @Test
    public void aSecurityExceptionDropsTheUriAndMovesOn() {
        registrar.pendingTriggers().add(new TriggerUriRecord("https://b.test/t", 5, 200L));
        registrar.retryDelaySeconds = 4;
        fail(new SecurityException("Caller not allowed"));
        assertEquals(Collections.singletonList("https://b.test/t"), api.registered);
        // The dropped record's source 3 is still stored with its timestamp of 100.
        assertEquals(Long.valueOf(100L), storage.getUriSources().get(3));
        // The registration of b succeeded, which resets the delay to 1.
        assertEquals(1, registrar.retryDelaySeconds);
        assertTrue(registrar.pendingTriggers().isEmpty());
        assertTrue(logged(Log.ERROR, "registerTriggerAsync failed. Dropping URI"));
    }

    @Test
    public void otherErrorsBackOffUntilTheCap() {
        // This message differs from the one for a caller that is not allowed, so the failure takes
        // the back-off path.
        api.failure = new SecurityException("Missing READ_DEVICE_CONFIG");
        registrar.pendingTriggers().add(record);
        registrar.processNextTrigger();
        // The first failure doubles the delay from 1 to 2.
        assertEquals(2, registrar.retryDelaySeconds);
        // Retries wait 1, 2, 4 and 8 seconds, giving five attempts in all. After the fifth, the
        // delay is reset to 1 and the record stays pending with no retry scheduled, as the extra
        // 60 seconds below confirm.
        for (int delay : new int[] {1, 2, 4, 8}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delay));
        }
        assertEquals(5, api.registered.size());
        assertEquals(1, registrar.retryDelaySeconds);
        assertEquals(1, registrar.pendingTriggers().size());
        assertTrue(logged(Log.WARN, "registerTriggerAsync failed. May try later"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(5, api.registered.size());
    }

    @Test
    public void unclassifiedFailuresBackOff() {
        // A RuntimeException with no message matches no class and backs off, doubling the delay
        // from 1 to 2.
        fail(new RuntimeException());
        assertEquals(2, registrar.retryDelaySeconds);
        config.values.put(Flags.TRIGGER_ERROR_CLASSIFICATION, false);
        // With classification off, even the background-start error backs off from 2 to 4 and
        // leaves backgroundRestricted false.
        fail(new IllegalStateException("Background start not allowed"));
        assertEquals(4, registrar.retryDelaySeconds);
        assertFalse(registrar.backgroundRestricted);
        assertTrue(logged(Log.WARN, "registerTriggerAsync failed. App ID, delay in seconds"));
    }
}
