package co.tallato.base;

/**
 * The navigation drawer the UI module provides.
 */
public interface NavigationDrawer {
}
