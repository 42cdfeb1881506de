/*
 * Shows one fare medium's card history: sets the toolbar title from the "title" extra, reads the
 * "fare_media" parcelable, and hosts a CardHistoryFragment built from it in the container.
 */
package co.tallato.card_history

import android.os.Bundle
import co.tallato.base.MasterActivity
import co.tallato.data.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.widgets.util.replaceFragment

class CardHistoryActivity : MasterActivity() {
    override fun getLayoutRes(): Int = co.tallato.R.layout.activity_card_history

    override fun useHamburgerMenu(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(intent?.extras?.getString("title"))
        val fareMedia: FareMedium? = intent?.extras?.getParcelable<FareMedium>("fare_media")
        // On recreation the fragment manager restores the existing fragment itself, so replacing
        // only on first creation keeps a second copy from being built.
        if (savedInstanceState == null) replaceFragment(this, CardHistoryFragment.newInstance(fareMedia), R.id.container)
    }
}
