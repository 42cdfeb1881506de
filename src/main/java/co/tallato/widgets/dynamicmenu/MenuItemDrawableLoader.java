package co.tallato.widgets.dynamicmenu;

import androidx.annotation.DrawableRes;

import co.tallato.R;

/**
 * Resolves the image name of a menu item to the app drawable of that name.
 */
public class MenuItemDrawableLoader {

    /**
     * Throws IllegalArgumentException when the app has no drawable of this name.
     */
    @DrawableRes
    public static int getDrawableIdRes(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("No drawable named " + name, e);
        }
    }
}
