/*
 * Keeps one stored Bundle and rebuilds from it a map of source id to timestamp.
 */
package measurement;

import android.os.Bundle;
import android.util.SparseArray;

public final class Storage {
    public final StoredBundle uriSources = new StoredBundle();

    // Source id to timestamp, from the stored "uriSources" and "uriTimestamps" arrays.
    public SparseArray<Long> getUriSources() {
        SparseArray<Long> sources = new SparseArray<>();
        Bundle bundle = uriSources.value;
        // When no bundle is stored, an empty SparseArray is returned.
        if (bundle != null) {
            int[] ids = bundle.getIntArray("uriSources");
            long[] timestamps = bundle.getLongArray("uriTimestamps");
            // The ids array sets the count, and each id pairs with the timestamp at the same
            // index. A repeated id keeps its last timestamp: ids {3, 3} with {10, 20} give 3 → 20.
            for (int index = 0; index < ids.length; index++) {
                sources.put(ids[index], timestamps[index]);
            }
        }
        return sources;
    }

    public static final class StoredBundle {
        public Bundle value;

        public void put(Bundle value) {
            this.value = value;
        }
    }
}
