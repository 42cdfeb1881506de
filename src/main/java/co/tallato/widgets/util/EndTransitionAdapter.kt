package co.tallato.widgets.util

import android.transition.Transition

/**
 * Transition listener that runs the given runnable when the transition ends.
 */
class EndTransitionAdapter(private val runnable: Runnable) : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) = runnable.run()

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
