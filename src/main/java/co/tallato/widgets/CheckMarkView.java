/*
 * A check mark view that draws its mark through BMWLIcons.drawCheckmarkMaterial and animates the
 * drawn length of the mark when the selected state changes. The color and stroke width come from
 * the CheckMarkView styled attributes, and either can be changed later through the setters. Each
 * size change rebuilds the frame the mark is fitted into with AspectFit. Each setSelected call
 * cancels any running animator and starts a new 200 ms one that writes checkLength and redraws on
 * every frame.
 */
package co.tallato.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import co.tallato.R;
import co.tallato.stylekit.BMWLIcons;

public class CheckMarkView extends View {

    /**
     * Full length of the mark: the selected animation ends here and the deselected one starts
     * here, and the value is passed straight to drawCheckmarkMaterial.
     */
    private static final int MAX_CHECK_LENGTH = 50;
    private RectF targetFrame;
    private float materialWidth;
    private int materialColor;
    private ValueAnimator anim;
    private float checkLength;

    public CheckMarkView(Context context) {
        super(context);
        init(null, 0);
    }

    public CheckMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CheckMarkView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The new width is only read at the next onDraw; this setter does not request a redraw itself.
     */
    public void setMaterialWidth(int materialWidth) {
        this.materialWidth = materialWidth;
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Load attributes
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CheckMarkView, defStyle, 0);

        // Index 1 of the styleable holds the width, defaulting to 0, and index 0 holds the color,
        // defaulting to the app's colorPrimary.
        materialWidth = a.getDimension(1, 0);
        materialColor = a.getColor(0,
                ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The TypedArray must be recycled once its values are copied into the fields.
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame always covers the whole view, and onDraw fits the mark inside it while keeping
        // its aspect ratio.
        targetFrame = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BMWLIcons.drawCheckmarkMaterial(canvas, targetFrame, BMWLIcons.ResizingBehavior.AspectFit, materialColor, checkLength, materialWidth);
    }

    public void setCheckmarkColor(@ColorInt int materialColor) {
        this.materialColor = materialColor;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Cancelling first stops an older animator from writing checkLength while the new one
        // runs.
        if (anim != null) {
            anim.cancel();
        }

        // The new animation always starts from an end value, not from the current length:
        // deselecting halfway through a select animation, at a length of 20, jumps to 50 and then
        // shrinks to 0.
        if (selected) {
            anim = ValueAnimator.ofFloat(0, MAX_CHECK_LENGTH);
            anim.addUpdateListener(valueAnimator -> {
                checkLength = (float) valueAnimator.getAnimatedValue();
                invalidate();
            });
        } else {
            anim = ValueAnimator.ofFloat(MAX_CHECK_LENGTH, 0);
            anim.addUpdateListener(valueAnimator -> {
                checkLength = (float) valueAnimator.getAnimatedValue();
                invalidate();
            });
        }
        // The accelerate-decelerate curve eases both the start and the end of the 200 ms run.
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200);
        anim.start();
    }
}
