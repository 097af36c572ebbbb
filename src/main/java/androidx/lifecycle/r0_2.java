package androidx.lifecycle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A merged holder of two values. As a tinted attribute array p_3 is the context and q the styled
 * attributes; as settings p_3 is the queue of config generations; as a keyboard responder p_3 is a
 * KeyResponder[].
 */
public final class r0_2 {
    public Object p_3;
    public Object q;

    public r0_2(Object p_3, Object q) {
        this.p_3 = p_3;
        this.q = q;
    }

    public static r0_2 K(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new r0_2(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public ColorStateList B(int index) {
        TypedArray array = (TypedArray) q;
        int resourceId = array.getResourceId(index, 0);
        return resourceId != 0 ? ((Context) p_3).getColorStateList(resourceId) : array.getColorStateList(index);
    }

    public void N() {
        ((TypedArray) q).recycle();
    }
}
