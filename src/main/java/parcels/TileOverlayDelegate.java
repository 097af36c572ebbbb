/*
 * Binder interface type that adds no methods to IInterface.
 */
package parcels;

public interface TileOverlayDelegate extends android.os.IInterface {
}
