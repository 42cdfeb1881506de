package co.tallato.mvp

interface BaseMvpDelegateCallback<V : MvpView, P : MvpPresenter<V>> {
    var presenter: P?

    var mvpView: V

    var isRetainInstance: Boolean

    /**
     * Must return a non-null presenter, because P's bound MvpPresenter<V> is not nullable.
     */
    fun createPresenter(): P

    /**
     * This method checks, if Presenter instance must be retained between config changes.
     *
     * @return 'true' if Presenter instance must be retained between config changes, 'false' else.
     */
    fun shouldInstanceBeRetained(): Boolean
}
