/*
 * Hosts the available-passes fragment below a toolbar whose title comes from the launching
 * intent's "title" extra.
 */
package co.tallato.manage

import android.os.Bundle
import android.transition.Slide
import co.tallato.base.ToolbarActivity
import co.tallato.data.R
import co.tallato.widgets.util.replaceFragment

class AvailablePassesActivity : ToolbarActivity() {
  override fun getLayoutRes(): Int = co.tallato.R.layout.activity_available_passes
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val title = intent?.extras?.getString("title")

    setToolbarTitle(title)

    // Replace fragment and add slide up animation transition
    if (savedInstanceState == null) AvailablePassesFragment.newInstance().apply {
      // Slide gives the fragment an entry animation. The block runs only on a fresh start, because
      // after recreation the fragment manager restores the existing fragment.
      enterTransition = Slide()
    }.let {
      replaceFragment(this, it, R.id.container)
    }
  }

}
