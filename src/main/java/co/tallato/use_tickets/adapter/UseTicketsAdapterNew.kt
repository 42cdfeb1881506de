/*
 * Shows one kind of pass as rows built by PassViewFactory, plus an optional trailing load-more
 * row. Selection is kept as pass uuids in insertion order, keeps only the uuids still present when
 * a new list arrives, and is turned back into Pass objects on demand in list order. Taps toggle
 * selection only for available passes that are not unavailable, and every tap reports the
 * selection size to the ClickListener.
 */
package co.tallato.use_tickets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.sdk.Pass
import co.tallato.use_tickets.PassType
import co.tallato.use_tickets.passview.PassViewFactory
import co.tallato.use_tickets.viewholder.SingleItemViewHolder
import javax.inject.Inject

/**
 * List of passes of one kind (available, active or expired), with a load-more button at the end
 * when the server has another page. Tapping an available pass selects it for activation.
 */
class UseTicketsAdapterNew(context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ClickListener {
        fun onClick(pass: Pass?, selectedOverlay: LinearLayout?, noOfPasses: Int)
        fun onLoadMoreClick()
        fun onMoreDotsClick(pass: Pass?)
    }

    @Inject
    lateinit var passViewFactory: PassViewFactory

    private var passes: List<Pass> = emptyList()
    /**
     * Uuids rather than Pass objects, so a selection survives a reload that brings new Pass
     * instances.
     */
    private val selected = linkedSetOf<String>()
    private var passType = PassType.AVAILABLE
    private var clickListener: ClickListener? = null
    private var loadMore = false

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun setPassType(passType: PassType) {
        this.passType = passType
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun setPasses(passes: List<Pass>) {
        // Copied so later changes to the caller's list do not alter the rows.
        this.passes = ArrayList(passes)
        // Example: selection {a, b} and a new list [b, c] leave selection {b}.
        selected.retainAll(this.passes.map { it.uuid })
        notifyDataSetChanged()
    }

    fun showLoadMoreButton(show: Boolean) {
        // Notifies only when the flag actually changes.
        if (loadMore != show) {
            loadMore = show
            notifyDataSetChanged()
        }
    }

    /**
     * Returned in list order, not in the order passes were selected.
     */
    fun getSelectedPasses(): List<Pass> = passes.filter { it.uuid in selected }

    fun clearSelection() {
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * Example: 5 passes with loadMore give 6 items, and position 5 is the load-more row.
     */
    override fun getItemCount() = passes.size + if (loadMore) 1 else 0

    override fun getItemViewType(position: Int) = if (position < passes.size) PASS else LOAD_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == PASS) SingleItemViewHolder(inflater.inflate(R.layout.use_tickets_pass_item, parent, false))
        else LoadMoreHolder(inflater.inflate(R.layout.use_tickets_load_more_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadMoreHolder) {
            holder.button.setOnClickListener { clickListener?.onLoadMoreClick() }
            return
        }
        val pass = passes[position]
        with(holder as SingleItemViewHolder) {
            // Rows are recycled, so the previous pass view is removed before the new one is added.
            container.removeAllViews()
            container.addView(passViewFactory.createPassView(container, pass, passType))
            overlay.visibility = if (pass.uuid in selected) View.VISIBLE else View.GONE
            moreDots.setOnClickListener { clickListener?.onMoreDotsClick(pass) }
            itemView.setOnClickListener {
                if (passType == PassType.AVAILABLE && !pass.isUnavailable) {
                    // remove returns false when the uuid was absent, so one tap toggles the pass
                    // in or out.
                    if (!selected.remove(pass.uuid)) selected.add(pass.uuid)
                    // Updated in place, with no notify, so the list does not redraw on each tap.
                    overlay.visibility = if (pass.uuid in selected) View.VISIBLE else View.GONE
                }
                // Also called for taps that cannot select, with the selection size unchanged.
                clickListener?.onClick(pass, overlay, selected.size)
            }
        }
    }

    private class LoadMoreHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button: Button = view.requireViewById(R.id.btn_load_more)
    }

    companion object {
        private const val PASS = 0
        private const val LOAD_MORE = 1
    }
}
