/*
 * Declares one method per fragment lifecycle callback, with matching arguments, so a fragment can
 * forward each callback to a delegate.
 */
package co.tallato.mvp

import android.app.Activity
import android.os.Bundle
import android.view.View

interface FragmentMvpDelegate<V : MvpView, P : MvpPresenter<V>> {

    /**
     * Takes an Activity, matching the older fragment attach callback, rather than a Context.
     */
    fun onAttach(activity: Activity?)
    fun onCreate(saved: Bundle?)
    fun onViewCreated(view: View?, savedInstanceState: Bundle?)
    fun onActivityCreated(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onSaveInstanceState(outState: Bundle?)
    fun onDestroyView()
    fun onDestroy()
    fun onDetach()
}
