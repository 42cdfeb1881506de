/*
 * Hosts the transfer-virtual-card screen with its own toolbar title and no hamburger menu, and
 * lets the embedded TransferVirtualCardFragment veto the back press.
 */
package co.tallato.transfer_virtual_card

import android.os.Bundle

import co.tallato.R
import co.tallato.base.MasterActivity

class TransferVirtualCardActivity : MasterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.transfer_existing_virtual_card))
    }

    override fun getLayoutRes(): Int = R.layout.activity_transfer_virtual_card

    override fun useHamburgerMenu(): Boolean = false

    override fun onBackPressed() {

        val fragment = supportFragmentManager.findFragmentById(R.id.transferVirtualCardFragment)

        // Back is consumed without leaving when the fragment is missing or canGoBack returns
        // false; the cast requires the container to hold a TransferVirtualCardFragment.
        if (fragment != null) {
            if ((fragment as TransferVirtualCardFragment).canGoBack()) {
                super.onBackPressed()
            }
        }
    }

}
