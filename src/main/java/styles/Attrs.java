/*
 * Exposes the ImageView styleable array from R under a shorter name.
 */
package styles;

public final class Attrs {
    // {android:src, srcCompat, tint, tintMode}
    public static final int[] IMAGE_VIEW = R.styleable.ImageView;
}
