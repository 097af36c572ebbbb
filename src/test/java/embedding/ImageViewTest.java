/*
 * Tests MultiTypeHolder wrapped around an ImageView. loadFromAttributes reads the drawable and
 * tint from the view's theme. applyImageTint applies the TintInfo held in holder.extra to whatever
 * drawable the view has at that moment. Each view gets its theme through a ContextThemeWrapper
 * whose style is looked up by name in the test app's resources.
 */
package embedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.TintInfo;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {
    private final Context application = RuntimeEnvironment.getApplication();

    // A view whose theme is the test style of that name.
    private ImageView view(String style) {
        // The style is found by name at run time, so TintedImage and PlainImage must exist as
        // styles in the test resources.
        int theme = application.getResources().getIdentifier(style, "style", application.getPackageName());
        return new ImageView(new ContextThemeWrapper(application, theme));
    }

    @Test
    public void loadsTheDrawableAndTintFromTheTheme() {
        ImageView view = view("TintedImage");
        new MultiTypeHolder(view).loadFromAttributes(0);
        // The TintedImage theme must supply a red color drawable, a blue tint and the multiply
        // mode.
        assertEquals(Color.RED, ((ColorDrawable) view.getDrawable()).getColor());
        assertEquals(Color.BLUE, view.getImageTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, view.getImageTintMode());
    }

    @Test
    public void keepsTheViewsDrawableAndTintWhenTheThemeLacksThem() {
        // The PlainImage theme lacks these attributes, so loading must leave the drawable set
        // below and the null tint in place.
        ImageView view = view("PlainImage");
        Drawable own = new ColorDrawable(Color.GREEN);
        view.setImageDrawable(own);
        new MultiTypeHolder(view).loadFromAttributes(0);
        assertSame(own, view.getDrawable());
        assertNull(view.getImageTintList());
    }

    @Test
    public void tintsTheDrawableForItsState() {
        ImageView view = new ImageView(application);
        MultiTypeHolder holder = new MultiTypeHolder(view);
        // Tinting with an empty TintInfo before any drawable is set must complete without an
        // exception.
        holder.extra = new TintInfo();
        holder.applyImageTint();
        view.setImageDrawable(new ColorDrawable(Color.RED));
        TintInfo tint = new TintInfo();
        tint.tintList = ColorStateList.valueOf(Color.BLUE);
        tint.hasTintList = true;
        holder.extra = tint;
        holder.applyImageTint();
        // Only a tint list is set, so the filter uses SRC_IN, the mode applied when none is given.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), view.getDrawable().getColorFilter());
        tint.tintMode = PorterDuff.Mode.SCREEN;
        tint.hasTintMode = true;
        holder.applyImageTint();
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SCREEN), view.getDrawable().getColorFilter());
        // With no TintInfo at all, the filter already on the drawable stays as it was.
        holder.extra = null;
        holder.applyImageTint();
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SCREEN), view.getDrawable().getColorFilter());
        // A TintInfo with no tint list clears the filter instead.
        holder.extra = new TintInfo();
        holder.applyImageTint();
        assertNull(view.getDrawable().getColorFilter());
    }
}
