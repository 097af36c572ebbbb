/*
 * Only the first element is looked at. A non-null one throws ClassCastException, a null one throws
 * NullPointerException through throw null, and an empty list returns normally.
 */
package construct;

import java.util.ArrayList;
import java.util.Iterator;

/** No access filter type exists here, so, as with the dispatchers' callbacks, any entry fails. */
public final class AccessFilters {
    public static void check(ArrayList filters) {
        Iterator iterator = filters.iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            throw null;
        }
    }
}
