package co.tallato.mvp

/**
 * Marker for the view side of a presenter pair.
 */
interface MvpView
