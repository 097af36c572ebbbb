/*
 * Tests MultiTypeHolder as a map wrapper over a MapDelegate that talks to the fake MapService
 * binder. The service's fields serve two roles: they set the answers a call gets back, and they
 * record what a call sent. The tests check reading the camera, wrapping the projection and
 * UI-settings binders, setting an option, adding a tile overlay, and turning a failed transaction
 * into an unchecked exception.
 */
package embedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.DeadObjectException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mapmodel.TileOverlaySpec;
import maps.MapDelegate;
import maps.ProjectionDelegate;
import maps.UiSettingsDelegate;
import parcels.TileOverlayProxy;
import playservices.MapService;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final MapService service = new MapService();
    private final MultiTypeHolder map = new MultiTypeHolder(new MapDelegate(service, MapService.DESCRIPTOR, 4));

    @Test
    public void readsTheCameraPosition() {
        // The camera must come back equal after a round trip through the service.
        service.camera = new CameraPosition(new LatLng(52.5, 13.4), 11f, 30f, 90f);
        assertEquals(service.camera, map.getCameraPosition());
    }

    @Test
    public void wrapsTheProjection() {
        ProjectionDelegate projection = (ProjectionDelegate) map.getProjection().value;
        assertSame(service.projection, projection.asBinder());
        // A null projection binder still yields a TaggedObject, with a null value rather than a
        // null result.
        service.projection = null;
        assertNull(map.getProjection().value);
    }

    @Test
    public void fetchesUiSettingsOnce() {
        location.TaggedObject settings = map.getUiSettings();
        assertSame(service.uiSettings, ((UiSettingsDelegate) settings.value).asBinder());
        // The first wrapper is kept: after the service's binder is cleared, the same object comes
        // back, so the service is not asked a second time.
        service.uiSettings = null;
        assertSame(settings, map.getUiSettings());
    }

    @Test
    public void setsTheMapOption() {
        map.setMapOption(true);
        assertTrue(service.option);
        map.setMapOption(false);
        assertEquals(false, service.option);
    }

    @Test
    public void addsATileOverlay() {
        mapmodel.TileOverlayHandle handle = map.addTileOverlay(new TileOverlaySpec(2f, true));
        // The spec's z-index of 2 and its visible flag must reach the service unchanged.
        assertEquals(2f, service.tileOverlay.zIndex, 0f);
        assertTrue(service.tileOverlay.visible);
        assertTrue(handle.delegate instanceof TileOverlayProxy);
        // A null spec gives a null handle.
        assertNull(map.addTileOverlay(null));
    }

    @Test
    public void aFailedTransactionSurfacesUnchecked() {
        // DeadObjectException is a checked RemoteException. Every call below must surface it as
        // the unchecked RuntimeRemoteException. Each test gets a fresh map, so getUiSettings has
        // nothing cached here and must reach the service.
        service.failure = new DeadObjectException();
        assertThrows(RuntimeRemoteException.class, map::getCameraPosition);
        assertThrows(RuntimeRemoteException.class, map::getProjection);
        assertThrows(RuntimeRemoteException.class, map::getUiSettings);
        assertThrows(RuntimeRemoteException.class, () -> map.setMapOption(true));
        assertThrows(RuntimeRemoteException.class, () -> map.addTileOverlay(new TileOverlaySpec(0f, false)));
    }
}
