/*
 * A stack card that remembers its pass and rebuilds the pass view on every bind, clearing the
 * container first so a reused card never holds two pass views.
 */
package co.tallato.use_tickets.passview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.sdk.Pass
import co.tallato.use_tickets.PassType
import co.tallato.widgets.stackview.ViewHolder
import javax.inject.Inject

/**
 * A card of the pass stack: the pass view built by PassViewFactory inside a card.
 */
class RowViewHolder(parent: ViewGroup) : ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.pass_stack_card, parent, false)) {

    @Inject
    lateinit var passViewFactory: PassViewFactory

    private val container: FrameLayout = rootView.requireViewById(R.id.pass_container)

    /**
     * Readable by others, such as stack selection handling, but set only through bind.
     */
    var pass: Pass? = null
        private set

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun bind(pass: Pass, passType: PassType) {
        this.pass = pass
        container.removeAllViews()
        container.addView(passViewFactory.createPassView(container, pass, passType))
    }
}
