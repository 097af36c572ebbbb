/*
 * Sets or clears a drawable's colour filter from a TintInfo and the given state.
 */
package widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintHelper {
    // The tint's colour for state, in its mode (SRC_IN when unset); neither part set clears the filter.
    public static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.hasTintList && !tint.hasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        // A mode with no usable list, or a flagged but null list, sets a null filter, which
        // removes any tint; getColorForState falls back to 0 when no state matches.
        drawable.setColorFilter(tint.hasTintList && tint.tintList != null
                ? new PorterDuffColorFilter(tint.tintList.getColorForState(state, 0), mode) : null);
    }
}
