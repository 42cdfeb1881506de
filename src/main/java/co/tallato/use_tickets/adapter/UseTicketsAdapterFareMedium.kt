/*
 * Lists fare media as cards: setFareMedia replaces the whole list, and each row inflates a pass
 * stack card and binds its fare medium through FareMediumViewHolder.
 */
package co.tallato.use_tickets.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.use_tickets.viewholder.FareMediumViewHolder

/**
 * The user's fare media on the ticket screen.
 */
class UseTicketsAdapterFareMedium : RecyclerView.Adapter<FareMediumViewHolder>() {

    private var fareMedia: List<FareMedium> = emptyList()

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun setFareMedia(fareMedia: List<FareMedium>) {
        this.fareMedia = fareMedia
        // The list is swapped as a whole, so every row is redrawn rather than only changed items.
        notifyDataSetChanged()
    }

    override fun getItemCount() = fareMedia.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FareMediumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pass_stack_card, parent, false))

    override fun onBindViewHolder(holder: FareMediumViewHolder, position: Int) = holder.bind(fareMedia[position])
}
