/*
 * Immutable record of a trigger URI with an int source id and a long timestamp.
 */
package measurement;

public final class TriggerUriRecord {
    public final String uri;
    public final int source;
    public final long timestamp;

    public TriggerUriRecord(String uri, int source, long timestamp) {
        this.uri = uri;
        this.source = source;
        this.timestamp = timestamp;
    }
}
