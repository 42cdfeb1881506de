/*
 * Shows the schedules screen by supplying its layout to MasterActivity and marking the
 * "native_schedule" navigation item as selected.
 */
package co.tallato.schedules

import android.os.Bundle
import co.tallato.R
import co.tallato.base.MasterActivity

class SchedulesActivity : MasterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationViewCheckedItem("native_schedule")
    }

    override fun getLayoutRes(): Int = R.layout.activity_schedules
}
