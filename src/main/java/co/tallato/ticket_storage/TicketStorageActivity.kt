package co.tallato.ticket_storage

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity

/**
 * Hosts [TicketStorageFragment], where passes are moved between the device and the cloud.
 */
class TicketStorageActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_ticket_storage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.ticket_storage_title))
    }
}
