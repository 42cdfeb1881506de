/*
 * Draws menu icons onto a Canvas. Each of the 32 public draw methods (16 Empty/Filled pairs)
 * forwards its arguments unchanged to drawPlaceholder, so every icon currently paints the same
 * thing: a solid square in the caller's colour. drawPlaceholder calls resize to turn the target
 * frame into that square, according to the ResizingBehavior, and then fills it with a fresh
 * anti-aliased Paint. No state is kept between calls, so the methods can be called in any order
 * and on any canvas.
 */
package co.tallato.stylekit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Menu icons drawn into a frame. The artwork is not part of this build: each icon is a plain
 * square placeholder in the given colour, sized by the resizing behaviour.
 */
public class Icons {

    /**
     * Selects the square's size in resize. A null value matches none of the checks there, so it
     * gets the AspectFit size.
     */
    public enum ResizingBehavior {
        AspectFit, AspectFill, Stretch, Center
    }

    /**
     * The square the icon takes inside the frame: the largest that fits (AspectFit), the smallest
     * that covers it (AspectFill), the whole frame (Stretch), or half the short side (Center).
     */
    static RectF resize(RectF frame, ResizingBehavior behavior) {
        // Stretch is the only case that returns a non-square: a copy of the whole frame. Because
        // it is a copy, callers cannot change the frame through the result.
        if (behavior == ResizingBehavior.Stretch) return new RectF(frame);
        // For a frame 100 wide and 60 high, the short side is 60.
        float shortSide = Math.min(frame.width(), frame.height());
        // For that 100×60 frame, AspectFit gives a side of 60, AspectFill 100 and Center 30. The
        // AspectFill square therefore spills past the frame's short side.
        float side = behavior == ResizingBehavior.AspectFill ? Math.max(frame.width(), frame.height())
                : behavior == ResizingBehavior.Center ? shortSide / 2 : shortSide;
        // Centres the square on the frame. For a 100×60 frame at the origin, AspectFit gives (20,
        // 0, 80, 60), AspectFill (0, -20, 100, 80) and Center (35, 15, 65, 45).
        return new RectF(frame.centerX() - side / 2, frame.centerY() - side / 2,
                frame.centerX() + side / 2, frame.centerY() + side / 2);
    }

    /**
     * Every public draw method ends here. The color int is applied as the Paint colour, so its
     * alpha also sets the square's transparency.
     */
    static void drawPlaceholder(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        // A new Paint per call shares nothing between draws. Its default fill style makes drawRect
        // paint the square solid rather than outline it.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Nothing here clips to targetFrame, so an AspectFill square draws outside it unless the
        // canvas itself clips.
        canvas.drawRect(resize(targetFrame, resizing), paint);
    }

    /**
     * Same output as drawAddToCartFilled and every other draw method here: the icon name and the
     * Empty/Filled choice do not change the pixels.
     */
    public static void drawAddToCartEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawAddToCartFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawAwardEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawAwardFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawCartEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawCartFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawCloudEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawCloudFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawConnectionsEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawConnectionsFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawDocumentEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawDocumentFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawEnterEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawEnterFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawExitEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawExitFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    /**
     * Like each method in this class, this only delegates, so a caller that wants distinct artwork
     * per icon gets the same square.
     */
    public static void drawGearEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawGearFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawInfo_empty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawInfo_filled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawMapPointsEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawMapPointsFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawMultipleTicketsEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawMultipleTicketsFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawNotificationEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawNotificationFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawPaymentCardEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawPaymentCardFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawProfileEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawProfileFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    public static void drawUnlockedEmpty(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }

    /**
     * Last of the 16 pairs. A new icon pair would follow the same signature so callers can swap
     * icons freely.
     */
    public static void drawUnlockedFilled(Canvas canvas, RectF targetFrame, ResizingBehavior resizing, int color) {
        drawPlaceholder(canvas, targetFrame, resizing, color);
    }
}
