/*
 * Holds the remote location service proxy, the feature array it reported and a map from
 * CallbackKey to ListenerTransport. The map is public and unsynchronized. Because keys match by
 * listener reference and type, putting the same listener with the same type again replaces its
 * transport.
 */
package location;

import java.util.HashMap;

/** A connection to the location service: the features it reports and the transports per listener key. */
public final class LocationClient {
    public final HashMap<gmsapi.CallbackKey, ListenerTransport> listeners = new HashMap<>();
    private final LocationService service;
    private final features.ApiFeature[] availableFeatures;

    public LocationClient(LocationService service, features.ApiFeature[] availableFeatures) {
        this.service = service;
        this.availableFeatures = availableFeatures;
    }

    // null when the service reported no features, which means the older calls.
    public features.ApiFeature[] getAvailableFeatures() {
        return availableFeatures;
    }

    public LocationService getService() {
        return service;
    }
}
