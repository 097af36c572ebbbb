/*
 * Keeps the embedding.HostContext it was created with.
 */
package views;

public class ViewHost {
    public final embedding.HostContext context;

    public ViewHost(embedding.HostContext context) {
        this.context = context;
    }
}
