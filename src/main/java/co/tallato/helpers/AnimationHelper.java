/*
 * Holds a single eagerly created instance; the private constructor prevents any other.
 */
package co.tallato.helpers;

/**
 * One instance for the app.
 */
public class AnimationHelper {

    private static final AnimationHelper INSTANCE = new AnimationHelper();

    private AnimationHelper() {
    }

    public static AnimationHelper getInstance() {
        return INSTANCE;
    }
}
