/*
 * A horizontal strip that shows one image view per drawable resource id, laid out in list order.
 * Each call replaces all the images from the previous call.
 */
package co.tallato.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import co.tallato.widgets.util.Util;

import java.util.List;

public class ImageViewStrip extends LinearLayout {

    public ImageViewStrip(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
    }

    public void setImageResources(List<Integer> resIds) {
        // Earlier images are dropped first, so an empty list leaves the strip empty.
        removeAllViews();
        for (int resId : resIds) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(resId);
            iv.setAdjustViewBounds(true);
            // The image's height matches the strip, and adjustViewBounds lets its width follow the
            // image's aspect ratio.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // A 2 dp margin on each side puts 4 dp between neighboring images.
            lp.setMargins(Util.dpToPx(2.0), 0, Util.dpToPx(2.0), 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(lp);
            addView(iv);
        }
        invalidate();
    }
}
