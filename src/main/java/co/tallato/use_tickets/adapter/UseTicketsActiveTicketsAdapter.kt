/*
 * Feeds the stack view of the active page from two lists set together by setPasses, which notifies
 * the stack observable to redraw. The first section holds the passes with counted uses, the second
 * the unlimited ones, and the third and fourth sections are always empty. Selection events map a
 * section and position back to a pass and hand it, or null, to the constructor callback.
 */
package co.tallato.use_tickets.adapter

import android.view.ViewGroup
import co.tallato.CustomerMobileApp
import co.tallato.sdk.Pass
import co.tallato.use_tickets.PassType
import co.tallato.use_tickets.passview.RowViewHolder
import co.tallato.widgets.stackview.ObservableBaseStackAdapter
import co.tallato.widgets.stackview.StackViewLayout

/**
 * The card stack of the active page: first section the passes in use with uses counted, second the
 * unlimited ones. Selecting a card tells the listener which pass it holds.
 */
class UseTicketsActiveTicketsAdapter(private val onPassSelected: (Pass?) -> Unit) : ObservableBaseStackAdapter<RowViewHolder>() {

    private var activePasses: List<Pass> = emptyList()
    private var unlimitedPasses: List<Pass> = emptyList()

    /**
     * Injects itself; this class has no injected fields of its own.
     */
    init {
        CustomerMobileApp.component.inject(this)
    }

    fun setPasses(active: List<Pass>, unlimited: List<Pass>) {
        activePasses = active
        unlimitedPasses = unlimited
        observable.notifyChanged()
    }

    override fun getSelectionObserver() = object : StackViewLayout.StackSelectionObserver {
        // Any section other than FIRST is read from the unlimited list; an out-of-range position
        // yields null through getOrNull, e.g. position 3 in a two-pass list.
        override fun onStackItemSelected(adapterPosition: Int, position: Int) =
                onPassSelected(if (adapterPosition == StackViewLayout.FIRST) activePasses.getOrNull(position)
                else unlimitedPasses.getOrNull(position))

        // Unselecting any card reports null, clearing the listener's pass.
        override fun onStackItemUnSelected(adapterPosition: Int, position: Int) = onPassSelected(null)
    }

    override fun createView(section: Int, parent: ViewGroup) = RowViewHolder(parent)

    override fun getFirstSectionCount() = activePasses.size

    override fun getSecondSectionCount() = unlimitedPasses.size

    override fun getThirdSectionCount() = 0

    override fun getFourthSectionCount() = 0

    /**
     * Both sections bind as ACTIVE, which makes PassViewFactory append the QR code row to each
     * card.
     */
    override fun bindFirstSectionView(holder: RowViewHolder, position: Int) = holder.bind(activePasses[position], PassType.ACTIVE)

    override fun bindSeconSectionView(holder: RowViewHolder, position: Int) = holder.bind(unlimitedPasses[position], PassType.ACTIVE)

    override fun bindThirdSection(holder: RowViewHolder, position: Int) {}

    override fun bindFourthSection(holder: RowViewHolder, position: Int) {}
}
