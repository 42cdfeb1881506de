/*
 * Swipe-to-refresh layout that colors its progress spinner from app configuration. Both
 * constructors run the same setup, which fills the injected field before reading the two colors
 * from it.
 */
package co.tallato.widgets.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.tallato.CustomerMobileApp;
import co.tallato.helpers.ConfHelper;

import javax.inject.Inject;

public class BmSwipeRefreshLayout extends SwipeRefreshLayout {
    @Inject ConfHelper confHelper;

    public BmSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public BmSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run before the colors are read, or confHelper is still null.
        CustomerMobileApp.Companion.getComponent().inject(this);
        setColorSchemeColors(
                confHelper.getAccentThemeBacgroundColor(),
                confHelper.getAccentThemeAccentColor()
        );
    }
}
