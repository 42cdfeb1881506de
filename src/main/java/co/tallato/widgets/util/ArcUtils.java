package co.tallato.widgets.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Arcs given by centre and radius rather than by bounding box.
 */
public class ArcUtils {

    /**
     * Draws the arc of the circle around center, from startAngle through sweepAngle degrees
     * (clockwise from 3 o'clock), without joining it to the centre.
     */
    public static void drawArc(Canvas canvas, PointF center, float radius, float startAngle, float sweepAngle,
                               Paint paint) {
        RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
