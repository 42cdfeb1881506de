package co.tallato.base;

import androidx.annotation.Nullable;

import co.tallato.helpers.NavigationUtils;

/**
 * One instance for the app, kept with the NavigationUtils it was first asked with.
 */
public class NavigationDrawerImpl implements NavigationDrawer {

    private static NavigationDrawerImpl instance;

    @Nullable
    private final NavigationUtils navigationUtils;

    private NavigationDrawerImpl(@Nullable NavigationUtils navigationUtils) {
        this.navigationUtils = navigationUtils;
    }

    public static synchronized NavigationDrawerImpl getInstance(@Nullable NavigationUtils navigationUtils) {
        if (instance == null) {
            instance = new NavigationDrawerImpl(navigationUtils);
        }
        return instance;
    }
}
