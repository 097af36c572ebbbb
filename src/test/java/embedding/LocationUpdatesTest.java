/*
 * Tests the step that requests location updates. request builds a holder from a CallbackOwner, 25
 * and the LocationRequest, then calls accept with a LocationClient and a TaskSource; the fake
 * LocationServiceHost completes that task. The client's ApiFeature list picks the path. With none,
 * or with location_updates_with_callback at 0, the host records the call in update. With that
 * feature at 1, it records callbackUpdate and request instead. Each test checks which transport is
 * kept in client.listeners under the callback key, and the tag built from the listener's identity
 * hash.
 */
package embedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.measurement.CallbackOwner;
import com.google.android.gms.location.LocationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import features.ApiFeature;
import gmsapi.CallbackHolder;
import gmsapi.CallbackKey;
import location.LocationClient;
import location.LocationService;
import playservices.LocationServiceHost;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesTest {
    private final LocationServiceHost host = new LocationServiceHost();
    private final LocationRequest request = new LocationRequest.Builder(5000).build();
    private final Object listener = new Object();
    /**
     * The key pairs the listener with the name LocationCallback, which becomes the tag's prefix.
     */
    private final CallbackHolder callbacks = new CallbackHolder(listener, new CallbackKey(listener, "LocationCallback"));
    private final CallbackOwner owner = new CallbackOwner(callbacks);

    private LocationClient client(ApiFeature... features) {
        return new LocationClient(new LocationService(host, LocationServiceHost.DESCRIPTOR, 4), features);
    }

    private TaskSource request(LocationClient client, CallbackOwner owner) {
        TaskSource source = new TaskSource();
        new MultiTypeHolder(owner, 25, request).accept(client, source);
        return source;
    }

    @Test
    public void requestsUpdatesAndCompletesTheTask() {
        // The cast makes the varargs a null array, not an array holding one null feature.
        LocationClient client = client((ApiFeature[]) null);
        assertTrue(request(client, owner).task.isSuccessful());
        assertEquals(1, host.update.operation);
        assertEquals(request, host.update.request.request);
        // The transport sent to the host is the same object the client stored under the callback
        // key.
        assertSame(client.listeners.get(callbacks.key), host.update.transport);
        // The tag joins the name and the listener's identity hash; for example, a hash of 12345
        // gives LocationCallback@12345.
        assertEquals("LocationCallback@" + System.identityHashCode(listener), host.update.tag);
    }

    @Test
    public void olderPathReusesTheTransportAndClearsAReplacedHolder() {
        LocationClient client = client(new ApiFeature("location_updates_with_callback", 0));
        request(client, owner);
        location.ListenerTransport transport = client.listeners.get(callbacks.key);
        // A second request with the same owner finds the stored transport and sends it again.
        request(client, owner);
        assertSame(transport, host.update.transport);
        assertSame(callbacks, owner.current);
        // The replacement holder has an equal key built from the same listener and name, so the
        // lookup still finds the first transport.
        CallbackHolder replacement = new CallbackHolder(listener, new CallbackKey(listener, "LocationCallback"));
        request(client, new CallbackOwner(replacement));
        assertSame(transport, host.update.transport);
        // The first owner now holds the replacement, and the replaced holder has had its listener
        // and key cleared.
        assertSame(replacement, owner.current);
        assertNull(callbacks.listener);
        assertNull(callbacks.key);
        // This path never touches the host's callback path.
        assertNull(host.callbackUpdate);
    }

    @Test
    public void callbackPathReplacesTheTransport() {
        // The other feature comes first, so the named feature is found by its name, not by its
        // position in the list.
        LocationClient client = client(new ApiFeature("other", 3), new ApiFeature("location_updates_with_callback", 1));
        assertTrue(request(client, owner).task.isSuccessful());
        location.ListenerTransport first = client.listeners.get(callbacks.key);
        // On the first request there is no earlier transport to replace, so previous is null.
        assertNull(host.callbackUpdate.previous);
        assertSame(first, host.callbackUpdate.transport);
        assertEquals(request, host.request);
        request(client, owner);
        // A repeat request sends the old transport as previous and stores a new one under the same
        // key.
        assertSame(first, host.callbackUpdate.previous);
        assertNotSame(first, client.listeners.get(callbacks.key));
        assertEquals("LocationCallback@" + System.identityHashCode(listener), host.callbackUpdate.tag);
        // The callback path leaves the older update field unset.
        assertNull(host.update);
    }
}
