/*
 * Immutable link from a node to the FragmentRegistry it belongs to, read through getOwnerRegistry.
 */
package fragment;

public final class FragmentNode {
    private final FragmentRegistry ownerRegistry;

    public FragmentNode(FragmentRegistry ownerRegistry) {
        this.ownerRegistry = ownerRegistry;
    }

    public FragmentRegistry getOwnerRegistry() {
        return ownerRegistry;
    }
}
