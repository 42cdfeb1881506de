/*
 * Presenters attach a view of type V and later detach it.
 */
package co.tallato.mvp

interface MvpPresenter<V : MvpView> {

    fun attachView(view: V)

    fun detachView(retainInstance: Boolean)
}
