/*
 * Describes navigation as values: start an activity, optionally for a result, add or replace a
 * fragment in a container, or finish.
 */
package co.tallato.domain.model.common

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

sealed class Navigate {

    class StartActivity(val intent: Intent) : Navigate()

    class StartActivityForResult(val intent: Intent, val requestCode: Int) : Navigate()

    class ReplaceFragment(val fragment: Fragment, val containerId : Int, val addToBackStack : Boolean = false) : Navigate()

    class AddFragment(val fragment: Fragment, val containerId : Int, val addToBackStack : Boolean = false) : Navigate()

    /**
     * With no result given, the activity finishes as RESULT_CANCELED.
     */
    class FinishActivity(val result : Int = Activity.RESULT_CANCELED) : Navigate()


}
