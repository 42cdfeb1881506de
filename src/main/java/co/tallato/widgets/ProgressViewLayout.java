/*
 * A FrameLayout that draws a circular ring behind its children, painted with a sweep gradient that
 * spins once per second while the view is attached. The colors come from the ProgressViewLayout
 * attributes or from setProgressColor. The gradient is built for the view's center and size in
 * onSizeChanged. Each animator frame sets startAngle and rotates the gradient to match, and
 * dispatchDraw paints the ring before the children so they appear on top of it.
 */
package co.tallato.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import co.tallato.R;
import co.tallato.widgets.util.ArcUtils;
import co.tallato.widgets.util.Util;

public class ProgressViewLayout
        extends FrameLayout
        implements ValueAnimator.AnimatorUpdateListener {

    public ProgressViewLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ProgressViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ProgressViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * startAngle is written by every animator frame; a sweep of 360 draws a full circle.
     */
    private int startAngle = 0;
    private int sweepAngle = 360;

    @ColorInt
    int strokeColor = Color.BLACK;
    @ColorInt
    int trailColor = Color.TRANSPARENT;
    int strokeWidth = Util.dpToPx(2.0);

    private Paint progressPaint;
    private ValueAnimator arcAnimator;
    private Matrix rotationMatrix;
    private Shader shader;
    private PointF center = new PointF();
    private float radius;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressViewLayout, defStyle, 0);


        // Attribute index 0 is the ring color and index 1 the trail color; each falls back to its
        // field default, black and transparent.
        strokeColor = a.getColor(0, strokeColor);
        trailColor = a.getColor(1, trailColor);

        progressPaint = new Paint();
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The plain color is used only until onSizeChanged sets a shader, which then supplies the
        // colors.
        progressPaint.setColor(strokeColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 0 to 360 over 1000 ms, linear, repeating without end: one steady turn per second.
        arcAnimator = ValueAnimator.ofInt(0, 360);
        arcAnimator.setDuration(1000);
        arcAnimator.setInterpolator(new LinearInterpolator());
        arcAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arcAnimator.addUpdateListener(this);

        // Placeholder until onSizeChanged builds the rotation around the real center.
        rotationMatrix = new Matrix();

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division before the float store: a 120x80 view with a 6 px stroke gives center
        // (60, 40) and radius 40 - 6 = 34.
        center.x = w / 2;
        center.y = h / 2;
        radius = Math.min(w, h) / 2;
        radius -= strokeWidth;
        // With no positions given, the three colors are spread evenly, so the first half of the
        // circle fades from the trail color to the stroke color and the second half is solid.
        shader = new SweepGradient(center.x, center.y, new int[] {trailColor, strokeColor, strokeColor}, null);
        rotationMatrix = new Matrix();
        // Turns the gradient 270 degrees so its start sits at the top of the circle.
        rotationMatrix.postRotate(270, center.x, center.y);
        shader.setLocalMatrix(rotationMatrix);

        progressPaint.setShader(shader);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before super.dispatchDraw places the ring under the child views.
        ArcUtils.drawArc(canvas, center, radius, startAngle, sweepAngle, progressPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        arcAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        arcAnimator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        startAngle = (int) valueAnimator.getAnimatedValue();
        // The shader stays null until the first size change, so frames before then only store
        // startAngle and redraw.
        if (shader != null) {
            // setRotate replaces the whole matrix instead of adding to it, so the gradient's start
            // always lines up with startAngle.
            rotationMatrix.setRotate(startAngle, center.x, center.y);
            shader.setLocalMatrix(rotationMatrix);
        }
        invalidate();
    }

    public void setProgressColor(@ColorInt int strokeColor, @ColorInt int trailColor) {
        this.trailColor = trailColor;
        this.strokeColor = strokeColor;
        // Rebuild the gradient so the new colors take effect without a size change
        shader = new SweepGradient(center.x, center.y, new int[] {trailColor, strokeColor, strokeColor}, null);
        shader.setLocalMatrix(rotationMatrix);
        progressPaint.setShader(shader);
        invalidate();
        requestLayout();
    }
}
