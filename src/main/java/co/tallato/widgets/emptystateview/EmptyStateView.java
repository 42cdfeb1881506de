package co.tallato.widgets.emptystateview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty state layout under the other name the DI graph injects it by.
 */
public class EmptyStateView extends EmptyStateLayout {

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
