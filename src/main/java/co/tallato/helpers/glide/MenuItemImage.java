/*
 * Holds an icon key and a color as a mutable model for the menu icon loader, with equality, hash
 * and text form all built from both values.
 */
package co.tallato.helpers.glide;

import androidx.annotation.ColorInt;

public class MenuItemImage {
    public String imageKey;
    @ColorInt public int color;

    public static MenuItemImage from(String imageKey, @ColorInt int color) {
        MenuItemImage image = new MenuItemImage();
        image.imageKey = imageKey;
        image.color = color;
        return image;
    }

    @Override
    public String toString() {
        return imageKey + "-" + color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuItemImage image = (MenuItemImage) o;

        return color == image.color && imageKey.equals(image.imageKey);

    }

    @Override
    public int hashCode() {
        // imageKey must be non-null here and in equals; for a key hash h and color 5, the result
        // is 31*h + 5.
        int result = imageKey.hashCode();
        result = 31 * result + color;
        return result;
    }
}
