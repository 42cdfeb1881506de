/*
 * Holds one fare medium row. On each bind its pass container is emptied and refilled with the view
 * that the injected factory builds for that fare medium.
 */
package co.tallato.use_tickets.viewholder

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.use_tickets.passview.PassViewFactory
import javax.inject.Inject

/**
 * A fare medium card in the fare medium list, drawn with the configured rows.
 */
class FareMediumViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @Inject
    lateinit var passViewFactory: PassViewFactory

    private val container: FrameLayout = view.requireViewById(R.id.pass_container)

    init {
        // Injection runs in init, so passViewFactory is set before any bind call can use it.
        CustomerMobileApp.component.inject(this)
    }

    fun bind(fareMedium: FareMedium) {
        // Emptying first keeps a recycled row from showing the previous item's view next to the
        // new one.
        container.removeAllViews()
        container.addView(passViewFactory.createFareMediumView(container, fareMedium))
    }
}
