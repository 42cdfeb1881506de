/*
 * Hosts the fare capping screen. It reads a fare medium and a title from the intent extras, shows
 * the title in the toolbar and puts the fragment for that medium in the container.
 */
package co.tallato.init_fare_capping

import android.os.Bundle
import co.tallato.base.MasterActivity
import co.tallato.data.R
import co.tallato.domain.model.fare_medium.FareMedium

class InitFareCappingActivity : MasterActivity() {

    override fun useHamburgerMenu(): Boolean = false

    override fun getLayoutRes(): Int = co.tallato.R.layout.activity_init_fare_capping

    private var fareMedium: FareMedium? = null

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fareMedium = intent?.extras?.getParcelable("fare_media")
        title = intent?.extras?.getString("title")
        setToolbarTitle(title)
        // Replace removes any fragment already in the container, so a recreated activity keeps
        // just one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, InitFareCappingFragment.newInstance(fareMedium))
            .commit()
    }

}
