// Stand-in for the platform's ad-services measurement API: records each trigger URI it is asked to
// register, then answers null, or the Throwable a test set in failure.
package adservices;

import java.util.ArrayList;
import java.util.function.Consumer;

public class MeasurementApi {
    public final ArrayList<String> registered = new ArrayList<>();
    public Throwable failure;

    public void registerTrigger(String uri, Consumer<Throwable> outcome) {
        registered.add(uri);
        // Answers before returning; the platform measurement API reports the outcome later,
        // through the executor it is given.
        outcome.accept(failure);
    }
}
