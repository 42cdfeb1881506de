/*
 * An image view that paints a one-circle border over its image, inset by the stroke width and
 * centered in the view. The border color follows the default color of the image tint list when one
 * is set, and otherwise the last color it used. The stroke width can be changed at runtime, and
 * the paint and the radius both pick up the new width.
 */
package co.tallato.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import co.tallato.widgets.util.Util;

public class CircleBorderImageView extends AppCompatImageView {
    @ColorInt
    int strokeColor = Color.BLACK;
    /**
     * Starts at 2 dp, converted to pixels when the view is constructed.
     */
    int strokeWidth = Util.dpToPx(2.0);

    private Paint strokePaint;

    public CircleBorderImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        strokePaint.setColor(getCurrentTintedColor());
        // Integer arithmetic: a 100x80 view with a 6 px stroke gives radius 40 - 6 = 34, centered
        // at (50, 40).
        int radius = Math.min(getWidth(), getHeight()) / 2;
        radius -= strokeWidth;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
    }

    /**
     * Reads the tint's default color and stores it in strokeColor, so if the tint list is later
     * cleared, the border keeps the last tint color instead of black.
     */
    private int getCurrentTintedColor() {
        if (getImageTintList() == null) {
            return strokeColor;
        }
        strokeColor = getImageTintList().getDefaultColor();
        return strokeColor;
    }

    /**
     * The field must change as well as the paint, because onDraw subtracts strokeWidth from the
     * radius.
     */
    public void setBorderStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        this.strokeWidth = width;
        invalidate();
    }
}
