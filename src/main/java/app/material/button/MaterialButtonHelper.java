/*
 * Builds and updates the background drawable of a MaterialButton from the settings held in its
 * public fields. updateInternalBackground creates an outer shape that carries the tint and stroke,
 * an inner shape whose stroke is transparent or the surface color, and a ripple mask, then stacks
 * them one way on API 21 and up and another way below it. The result is stored in layerDrawable,
 * and the getters walk that stack back to the shapes. Because of this, updateShapeAppearance and
 * updateTint change nothing until a background has been built. setVerticalInsets rebuilds the
 * background unless backgroundSet is true.
 */
package app.material.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import runapp4u.androidapp.com.doratarjumaquran.R;

import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public class MaterialButtonHelper {
    /**
     * Chooses the drawable layout: a native RippleDrawable on API 21 and up, or an emulated ripple
     * layer below it.
     */
    public static final boolean LOLLIPOP_OR_ABOVE = Build.VERSION.SDK_INT >= 21;
    public final MaterialButton button;
    /**
     * One model is shared by all three drawables, and updateShapeAppearance reapplies it to each
     * of them.
     */
    public ShapeAppearanceModel shapeModel;
    /**
     * When true, the inner shape is stroked with the theme's colorSurface instead of a transparent
     * color.
     */
    public boolean useSurfaceColor = false;
    /**
     * When true, setVerticalInsets keeps the existing background instead of rebuilding it.
     */
    public boolean backgroundSet = false;
    public boolean checkable = false;
    public int elevation;
    public int strokeWidth;
    public ColorStateList strokeColor;
    public Drawable maskDrawable;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    /**
     * Root of the built stack: the RippleDrawable on API 21 and up, or the three-layer
     * LayerDrawable below it; null until updateInternalBackground has run.
     */
    public LayerDrawable layerDrawable;
    public boolean pressed;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeModel = shapeAppearanceModel;
    }

    /**
     * Stores the model for later rebuilds and pushes it to whichever of the outer, inner and mask
     * drawables already exist; invalidateSelf makes the shapes redraw with the new corners.
     */
    public void updateShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeModel = shapeAppearanceModel;
        if (this.getShapeDrawable() != null) {
            MaterialShapeDrawable shapeDrawable = this.getShapeDrawable();
            shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
            shapeDrawable.invalidateSelf();
        }

        if (this.getInnerShapeDrawable() != null) {
            MaterialShapeDrawable innerShapeDrawable = this.getInnerShapeDrawable();
            innerShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
            innerShapeDrawable.invalidateSelf();
        }

        if (this.getMaskDrawable() != null) {
            this.getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }

    }

    public final MaterialShapeDrawable getInnerShapeDrawable() {
        return this.getLayerShape(true);
    }

    public MaterialShapeDrawable getShapeDrawable() {
        return this.getLayerShape(false);
    }

    /**
     * Returns the outer shape when isInner is false and the inner one when it is true. Layer 0 of
     * the shape stack is the surface shape and layer 1 the tinted shape, matching the order used
     * in updateInternalBackground; the result is null before any background is built.
     */
    public final MaterialShapeDrawable getLayerShape(boolean isInner) {
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
            // On Lollipop+ the shapes sit in a LayerDrawable inside an InsetDrawable inside the ripple
            LayerDrawable layers = LOLLIPOP_OR_ABOVE ? (LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable() : this.layerDrawable;
            return (MaterialShapeDrawable) layers.getDrawable(!isInner ? 1 : 0);
        } else {
            return null;
        }
    }

    /**
     * On API 21 and up the ripple has two layers, content and mask, so the mask is at index 1; the
     * older stack has three layers, with the mask at index 2.
     */
    public Shapeable getMaskDrawable() {
        Shapeable shapeable = null;
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
            if (this.layerDrawable.getNumberOfLayers() > 2) {
                shapeable = (Shapeable) this.layerDrawable.getDrawable(2);
            } else {
                shapeable = (Shapeable) this.layerDrawable.getDrawable(1);
            }
        }

        return shapeable;
    }

    /**
     * Padding is read before the background is replaced. For example, if the top inset goes from 6
     * to 10 and paddingTop is 12, the new padding top is 16, so the content keeps its distance
     * from the inset background.
     */
    public final void setVerticalInsets(int top, int bottom) {
        int paddingStart = ViewCompat.getPaddingStart(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.backgroundSet) {
            this.updateInternalBackground();
        }
        // Keep the content position by shifting the padding by the inset change
        ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop + top - oldInsetTop, paddingEnd, paddingBottom + bottom - oldInsetBottom);
    }

    /**
     * Reapplies the stroke width and color to the built shapes without rebuilding them, and does
     * nothing if no background exists. The inner stroke uses color 0, which is fully transparent,
     * unless useSurfaceColor is set.
     */
    public final void updateTint() {
        MaterialShapeDrawable shapeDrawable = this.getShapeDrawable();
        MaterialShapeDrawable innerShapeDrawable = this.getInnerShapeDrawable();
        if (shapeDrawable != null) {
            shapeDrawable.setStroke(this.strokeWidth, this.strokeColor);
            if (innerShapeDrawable != null) {
                int color = 0;
                if (this.useSurfaceColor) {
                    color = MaterialColors.getColor(this.button, R.attr.colorSurface);
                }

                innerShapeDrawable.setStroke(this.strokeWidth, color);
            }
        }

    }

    /**
     * Rebuilds the whole background from the current fields, so it must run after they are set.
     * The surface shape is drawn under the tinted shape. On API 21 and up the inset wraps only the
     * shapes inside the ripple; below that, the inset wraps the whole stack, including the ripple
     * layer.
     */
    public final void updateInternalBackground() {
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(this.shapeModel);
        drawable.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(drawable, this.backgroundTint);
        if (this.tintMode != null) {
            DrawableCompat.setTintMode(drawable, this.tintMode);
        }

        drawable.setStroke(this.strokeWidth, this.strokeColor);
        MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(this.shapeModel);
        // Tint 0 makes the fill transparent, so only the stroke of this shape shows.
        surfaceDrawable.setTint(0);
        surfaceDrawable.setStroke(this.strokeWidth, this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0);
        Drawable background;
        if (LOLLIPOP_OR_ABOVE) {
            this.maskDrawable = new MaterialShapeDrawable(this.shapeModel);
            // A ripple mask uses only its opaque area, so a white fill marks the full shape as the
            // ripple bounds.
            DrawableCompat.setTint(this.maskDrawable, Color.WHITE);
            RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, drawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
            background = rippleDrawable;
            this.layerDrawable = rippleDrawable;
        } else {
            // Before Lollipop the ripple is emulated by an extra layer
            this.maskDrawable = new RippleDrawableCompat(this.shapeModel);
            DrawableCompat.setTintList(this.maskDrawable, RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
            this.layerDrawable = new LayerDrawable(new Drawable[]{surfaceDrawable, drawable, this.maskDrawable});
            background = new InsetDrawable(this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }

        this.button.setBackground(background);
        // layerDrawable was assigned just above, so the outer shape can be found here and given
        // the elevation.
        MaterialShapeDrawable shapeDrawable = this.getShapeDrawable();
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
        }

    }
}
