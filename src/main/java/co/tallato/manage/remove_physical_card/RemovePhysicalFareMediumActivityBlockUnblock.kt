/*
 * Reuses the block/unblock card screen to remove a physical fare medium by supplying the removal
 * fragment as its content.
 */
package co.tallato.manage.remove_physical_card

import co.tallato.manage.block_unblock_card.BlockUnblockCardActivity
import co.tallato.manage.block_unblock_card.BlockUnblockCardFragment

class RemovePhysicalFareMediumActivityBlockUnblock : BlockUnblockCardActivity() {

    override fun getFragment(): BlockUnblockCardFragment {
       return RemovePhysicalFareMediumFragment.newInstance()
    }
}
