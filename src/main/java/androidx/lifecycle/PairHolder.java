/*
 * Holds two untyped values. The static factory pairs a Context with the styled attributes it reads
 * for the given set, attrs and default style attribute, with 0 as the default style resource.
 * getColorStateList and recycle cast first to Context and second to TypedArray, so they work only
 * on pairs built by that factory.
 */
package androidx.lifecycle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A merged holder of two values. As a tinted attribute array first is the context and second the
 * styled attributes; as settings first is the queue of config generations; as a keyboard responder
 * first is a KeyResponder[].
 */
public final class PairHolder {
    public Object first;
    public Object second;

    public PairHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static PairHolder obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new PairHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) second;
        // A nonzero resource id is resolved through the context, so a color list file is loaded
        // the usual way. With 0 there is no resource reference, so the array's own color list is
        // read.
        int resourceId = array.getResourceId(index, 0);
        return resourceId != 0 ? ((Context) first).getColorStateList(resourceId) : array.getColorStateList(index);
    }

    /**
     * After this call the array must not be read again, so getColorStateList cannot follow it.
     */
    public void recycle() {
        ((TypedArray) second).recycle();
    }
}
