/*
 * Immutable wrapper around one TileOverlayDelegate reference.
 */
package mapmodel;

public final class TileOverlayHandle {
    public final parcels.TileOverlayDelegate delegate;

    public TileOverlayHandle(parcels.TileOverlayDelegate delegate) {
        this.delegate = delegate;
    }
}
