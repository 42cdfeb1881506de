/*
 * Static drawing calls for card faces and payment marks, one pair per brand plus a default pair.
 * All fourteen methods do the same thing: they pass the canvas and target frame to
 * Icons.drawPlaceholder with ResizingBehavior.Stretch and one shared colour. As a result, cards
 * and marks of every brand come out identical, and only the caller's frame sets where each one
 * lands. Changing one method's body changes only that asset.
 */
package co.tallato.stylekit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * Payment card faces and marks. The artwork is not part of this build: each is a plain grey
 * placeholder filling the frame.
 */
public class BMWLPaymentAssets {
    /**
     * Shared by every method, so changing it recolours all fourteen assets at once.
     */
    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;

    /**
     * Cards and marks pass the same arguments, so the caller's targetFrame alone decides the size
     * and place of the drawing.
     */
    public static void drawAmericanExpressCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawAmericanExpressPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawDiscoverCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawDiscoverPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawDinersClubCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawDinersClubPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawJCBCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawJCBPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawVisaCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawVisaPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawMasterCardCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawMasterCardPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    /**
     * The default pair goes through the same call as the brand pairs, so nothing tells it apart
     * once drawn.
     */
    public static void drawDefaultCard(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }

    public static void drawDefaultPaymentMark(Canvas canvas, RectF targetFrame) {
        Icons.drawPlaceholder(canvas, targetFrame, Icons.ResizingBehavior.Stretch, PLACEHOLDER_COLOR);
    }
}
