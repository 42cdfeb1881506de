/*
 * Holds the attached view only through a weak reference, so getView returns null after detachView
 * or once the view is garbage collected.
 */
package co.tallato.mvp

import java.lang.ref.WeakReference

open class MvpBasePresenter<V : MvpView> : MvpPresenter<V> {

    private var viewRef: WeakReference<V>? = null

    override fun attachView(view: V) {
        viewRef = WeakReference(view)

    }

    fun getView(): V? {
        return if (viewRef == null) null else viewRef!!.get()
    }

    fun isViewAttached(): Boolean {
        return viewRef != null && viewRef!!.get() != null
    }

    /**
     * The retainInstance flag is ignored here; detaching always clears and drops the reference.
     */
    override fun detachView(retainInstance: Boolean) {
        if (viewRef != null) {
            viewRef!!.clear()
            viewRef = null
        }
    }
}
