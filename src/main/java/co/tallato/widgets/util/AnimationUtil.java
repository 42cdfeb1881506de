/*
 * Builds animations that move, scale and lift views, either as a list of ready ObjectAnimators or
 * as PropertyValuesHolder arrays that the caller combines into one animator. Each builder that
 * takes a view adds a cardElevation target only when that view is a CardView, because that
 * property is set by name on the view. Most builders also switch the view to a hardware layer, and
 * none switches it back.
 */
package co.tallato.widgets.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtil {
    private final static AccelerateDecelerateInterpolator AC_DC_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    @Deprecated
    public static List<Animator> getPropertyAnimators(@NonNull View animatingView, float toY, float toSize, float toElevation) {
        List<Animator> animatorList = new ArrayList<>();
        // The hardware layer stays set after the animation ends unless the caller resets it.
        animatingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Only the translation gets this interpolator. Each animator runs from the view's current
        // value to the target.
        Animator translationY = ObjectAnimator.ofFloat(animatingView, View.TRANSLATION_Y, toY);
        translationY.setInterpolator(AC_DC_INTERPOLATOR);
        animatorList.add(translationY);
        animatorList.add(ObjectAnimator.ofFloat(animatingView, View.SCALE_X, toSize));
        animatorList.add(ObjectAnimator.ofFloat(animatingView, View.SCALE_Y, toSize));

        // Elevation is animated by property name, so it is added only for CardView, which has a
        // card elevation setter.
        if (animatingView instanceof CardView) {
            animatorList.add(ObjectAnimator.ofFloat(animatingView, "cardElevation", toElevation));
        }
        return animatorList;
    }

    public static PropertyValuesHolder[] calcPropertyHolders(@NonNull View animatingView, float toY, float toSize, float toElevation) {
        animatingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        PropertyValuesHolder[] valueHolders = null;
        // The array is 5 long for a CardView and 4 otherwise, so the elevation slot exists only
        // when it is filled.
        boolean isCardView = animatingView instanceof CardView;
        if(isCardView) {
            valueHolders = new PropertyValuesHolder[5];
        } else {
            valueHolders = new PropertyValuesHolder[4];
        }
        valueHolders[0] = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, toY);
        // Resets any sideways shift, for example one made with calcXPropertyHolders, while the
        // view moves vertically.
        valueHolders[1] = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f);
        // Both axes get the same scale. For example, toSize 0.9 shrinks width and height to 90%
        // around the pivot.
        valueHolders[2] = PropertyValuesHolder.ofFloat(View.SCALE_X, toSize);
        valueHolders[3] = PropertyValuesHolder.ofFloat(View.SCALE_Y, toSize);

        if (isCardView) {
            valueHolders[4] = PropertyValuesHolder.ofFloat("cardElevation", toElevation);
        }
        return valueHolders;
    }

    /**
     * Moves X to toX and resets Y to 0. The array holds 3 entries for a CardView and 2 otherwise,
     * and this overload leaves the layer type unchanged.
     */
    public static PropertyValuesHolder[] calcXPropertyHolders(@NonNull View animatingView, float toX, float toElevation) {
        PropertyValuesHolder[] valueHolders = null;
        boolean isCardView = animatingView instanceof CardView;
        if(isCardView) {
            valueHolders = new PropertyValuesHolder[3];
        } else {
            valueHolders = new PropertyValuesHolder[2];
        }
        valueHolders[0] = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, toX);
        valueHolders[1] = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f);

        if (isCardView) {
            valueHolders[2] = PropertyValuesHolder.ofFloat("cardElevation", toElevation);
        }
        return valueHolders;
    }

    /**
     * Its float argument becomes the target translation X.
     */
    public static PropertyValuesHolder[] calcXPropertyHolders(@NonNull View animatingView, float toY) {
        animatingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        PropertyValuesHolder[] valueHolders = new PropertyValuesHolder[1];
        valueHolders[0] = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, toY);
        return valueHolders;
    }

    /**
     * Needs no view, since holders are bound to a target only when the animator is built.
     * Translation Y comes first, alpha second.
     */
    public static PropertyValuesHolder[] calcPropertyHolderYandAlpha(float toY, @FloatRange(from = 0.0, to = 255.0) float toAlpha) {
        PropertyValuesHolder[] valueHolders = new PropertyValuesHolder[2];
        valueHolders[0] = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, toY);
        valueHolders[1] = PropertyValuesHolder.ofFloat(View.ALPHA, toAlpha);
        return valueHolders;
    }
}
