/*
 * Mutable tint settings; each has flag marks its value as set, and TintHelper checks the flags
 * before the values.
 */
package widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
    public ColorStateList tintList;
    public boolean hasTintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;
}
