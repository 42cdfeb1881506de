/*
 * Removal screen built on the block/unblock card fragment. It supplies the removal view model from
 * the app component, so the inherited flow runs a removal instead. It also recolours the confirm
 * button once the inherited layout exists.
 */
package co.tallato.manage.remove_physical_card

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.manage.block_unblock_card.BlockUnblockCardFragment
import co.tallato.manage.block_unblock_card.BlockUnblockCardViewModel
import co.tallato.widgets.util.getViewModel

class RemovePhysicalFareMediumFragment : BlockUnblockCardFragment() {

    companion object {
        fun newInstance(): RemovePhysicalFareMediumFragment {
            return RemovePhysicalFareMediumFragment()
        }
    }

    override fun getViewModel(): BlockUnblockCardViewModel {
        // The inherited fragment logic works through this view model, so swapping it changes which
        // operation runs.
        return getViewModel(CustomerMobileApp.appComponent.removePhysicalFareMediumViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the inherited layout, with positiveActionButton, is
        // already in place.
        val positiveActionButton = this.view!!.findViewById<Button>(R.id.positiveActionButton)
        positiveActionButton.backgroundTintList = ColorStateList.valueOf(confHelper.indicatorsError)
    }

}
