package parcels;

public final class TileOverlayStub {
    public static int classInit;
}
