/*
 * Shows details for one Pass taken from the launching intent by placing a TicketDetailsFragment in
 * its container.
 */
package co.tallato.use_tickets

import android.os.Bundle

import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.sdk.Pass

class TicketDetailsActivity : MasterActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_ticket_details

    override fun useHamburgerMenu(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.ticket_details))

        val pass = intent.getParcelableExtra<Pass>("pass")
        // The fragment_type extra is assigned to a non-null String, so the intent must carry it or
        // this line throws.
        val fragmentType: String = intent.getStringExtra("fragment_type")

        // Without a pass extra, no fragment is added.
        pass?.let { passObj ->
            supportFragmentManager.beginTransaction().replace(R.id.ticket_detail_container, TicketDetailsFragment.newInstance(passObj, fragmentType)).commit()
        }
    }

}
