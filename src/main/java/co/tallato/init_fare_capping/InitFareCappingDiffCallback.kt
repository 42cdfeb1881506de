/*
 * Lets a list adapter diff fare capping entries: entries with the same potId are one item, and
 * that item rebinds unless oldItem equals newItem.
 */
package co.tallato.init_fare_capping

import androidx.recyclerview.widget.DiffUtil
import co.tallato.domain.model.init_fare_capping.InitFareCapping

class InitFareCappingDiffCallback : DiffUtil.ItemCallback<InitFareCapping>() {
    override fun areItemsTheSame(oldItem: InitFareCapping, newItem: InitFareCapping): Boolean =
            oldItem.potId == newItem.potId

    override fun areContentsTheSame(oldItem: InitFareCapping, newItem: InitFareCapping): Boolean =
            oldItem == newItem
}
