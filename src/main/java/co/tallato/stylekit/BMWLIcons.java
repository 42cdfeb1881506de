package co.tallato.stylekit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The animated check mark. The artwork is not part of this build: the mark is a plain bar in the
 * given colour and stroke width that grows with checkLength (0 to 50).
 */
public class BMWLIcons {

    public enum ResizingBehavior {
        AspectFit, AspectFill, Stretch, Center
    }

    public static void drawCheckmarkMaterial(Canvas canvas, RectF targetFrame, ResizingBehavior resizing,
                                             int color, float checkLength, float width) {
        if (targetFrame == null) return;
        RectF frame = Icons.resize(targetFrame, Icons.ResizingBehavior.valueOf(resizing.name()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        float fraction = Math.max(0f, Math.min(1f, checkLength / 50f));
        canvas.drawLine(frame.left, frame.centerY(), frame.left + frame.width() * fraction, frame.centerY(), paint);
    }
}
