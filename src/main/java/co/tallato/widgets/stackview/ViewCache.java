package co.tallato.widgets.stackview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Views a StackViewLayout keeps for reuse; dropped when the layout leaves the window.
 */
class ViewCache {
    private final List<View> views = new ArrayList<>();

    static ViewCache newInstance() {
        return new ViewCache();
    }

    void dropCache() {
        views.clear();
    }
}
