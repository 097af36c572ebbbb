/*
 * Holds a registry's parent node, its view host and a holder built around this registry.
 */
package fragment;

import embedding.MultiTypeHolder;

/** The fragments of one host; lifecycle events go to its dispatcher and on up the parent chain. */
public final class FragmentRegistry {
    public final FragmentNode parent;
    public final views.ViewHost host;
    /**
     * This initializer runs before the constructor body, so when the holder receives this, parent
     * and host are still null.
     */
    public final MultiTypeHolder lifecycleDispatcher = new MultiTypeHolder(this);

    public FragmentRegistry(FragmentNode parent, views.ViewHost host) {
        this.parent = parent;
        this.host = host;
    }
}
