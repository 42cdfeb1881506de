/*
 * doOnEnd wraps a Runnable in EndTransitionAdapter and adds it as a listener on this
 * AutoTransition.
 */
package co.tallato.widgets.transition

import android.transition.AutoTransition

import co.tallato.widgets.util.EndTransitionAdapter

class SuperAutoTransition : AutoTransition() {
    fun doOnEnd(runnable: Runnable){
        addListener(EndTransitionAdapter(runnable))
    }
}
