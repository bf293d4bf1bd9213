/*
 * Checks that MaterialButtonHelper installs a ripple as the button's background. It also checks
 * that one shape model reaches the outer, inner and mask drawables, both at first and again after
 * an update. Last, it checks that vertical insets are applied as padding that replaces the earlier
 * inset instead of adding to it.
 */
package app.material.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import runapp4u.androidapp.com.doratarjumaquran.R;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {

    @Test
    public void buildsTheRippleBackgroundAndKeepsShapesAndInsets() {
        // MaterialButton needs a MaterialComponents theme, which the wrapper adds on top of the
        // Robolectric application.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
        MaterialButton button = new MaterialButton(context);
        ShapeAppearanceModel model = ShapeAppearanceModel.builder().setAllCornerSizes(8f).build();
        MaterialButtonHelper helper = new MaterialButtonHelper(button, model);

        helper.updateInternalBackground();
        assertTrue(button.getBackground() instanceof RippleDrawable);
        assertSame(helper.layerDrawable, button.getBackground());
        assertSame(model, helper.getShapeDrawable().getShapeAppearanceModel());
        assertSame(model, helper.getInnerShapeDrawable().getShapeAppearanceModel());

        ShapeAppearanceModel rounder = ShapeAppearanceModel.builder().setAllCornerSizes(20f).build();
        helper.updateShapeAppearance(rounder);
        assertSame(rounder, helper.getShapeDrawable().getShapeAppearanceModel());
        assertSame(rounder, helper.getInnerShapeDrawable().getShapeAppearanceModel());
        // The cast shows that getMaskDrawable is declared with a wider type than
        // MaterialShapeDrawable.
        assertSame(rounder, ((MaterialShapeDrawable) helper.getMaskDrawable()).getShapeAppearanceModel());

        int top = button.getPaddingTop();
        helper.setVerticalInsets(6, 0);
        assertEquals(top + 6, button.getPaddingTop());
        // With 6 and then 2, padding ends at top + 2, not top + 8, because the earlier inset is
        // taken out before the new one is added.
        helper.setVerticalInsets(2, 0);
        assertEquals(top + 2, button.getPaddingTop());
    }
}
