/*
 * A spinner that hides its real selection for the duration of a click, so code run inside the
 * click sees position 0. Outside a click, the real selected position is returned.
 */
package co.tallato.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A {@link androidx.appcompat.widget.AppCompatSpinner} that reports position 0 as the selected item
 * while a click is being handled.
 */

public class CustomSpinnerSelection extends AppCompatSpinner {

    /**
     * True except while performClick runs.
     */
    private boolean mToggleFlag = true;

    public CustomSpinnerSelection(Context context) {
        super(context);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getSelectedItemPosition() {
        return mToggleFlag ? super.getSelectedItemPosition() : 0;
    }

    @Override
    public boolean performClick() {
        // While the superclass handles the click, position 0 is reported. For example, with item 3
        // selected, a getSelectedItemPosition call made inside that handling returns 0, and it
        // returns 3 again once the flag is reset.
        mToggleFlag = false;
        boolean result = super.performClick();
        mToggleFlag = true;
        return result;
    }
}
