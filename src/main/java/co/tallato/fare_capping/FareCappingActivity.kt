/*
 * Hosts the fare capping screen, titling the toolbar from the intent's "title" extra and placing a
 * FareCappingFragment in the container.
 */
package co.tallato.fare_capping

import android.os.Bundle
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment

class FareCappingActivity : ToolbarActivity() {

  override fun getLayoutRes(): Int = co.tallato.R.layout.activity_fare_capping

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setToolbarTitle(intent.extras?.getString("title"))
    // Only on first creation, so a recreated activity keeps its restored fragment.
    if (savedInstanceState == null) replaceFragment(this, FareCappingFragment()
        , co.tallato.data.R.id.container)
  }

}
