/*
 * Shows a card block or unblock screen whose toolbar title and fragment arguments come from the
 * launching intent's extras; subclasses override getFragment to host another fragment.
 */
package co.tallato.manage.block_unblock_card

import android.os.Bundle

import co.tallato.base.ToolbarActivity
import co.tallato.data.R
import co.tallato.widgets.util.replaceFragment

open class BlockUnblockCardActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(intent.extras?.getString("title"))
        // Skipped after recreation, when the fragment manager restores the fragment that was
        // already added.
        if (savedInstanceState == null) getFragment().apply {
            arguments = intent.extras
        }.apply {
            replaceFragment(this, R.id.container)
        }
    }

    override fun getLayoutRes(): Int {
        return co.tallato.R.layout.activity_card_action
    }

    open fun getFragment(): BlockUnblockCardFragment {
        return BlockUnblockCardFragment.newInstance()
    }
}
