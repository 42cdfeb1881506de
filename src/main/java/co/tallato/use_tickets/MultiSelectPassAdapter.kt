/*
 * Shows passes with check boxes, keeping the checked state in a set of pass UUIDs rather than in
 * the rows. Binding a row removes its old listener, sets the box from the set, then listens again.
 * This lets recycled rows show the right state. getSelectedPasses returns the checked passes in
 * list order.
 */
package co.tallato.use_tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.sdk.Pass
import co.tallato.use_tickets.passview.PassViewFactory
import javax.inject.Inject

/**
 * The passes to choose from, each with a check box; tapping a row toggles it.
 */
class MultiSelectPassAdapter(private val passes: List<Pass>) : RecyclerView.Adapter<MultiSelectPassAdapter.ViewHolder>() {

    @Inject
    lateinit var passViewFactory: PassViewFactory

    /**
     * Insertion order does not matter, because getSelectedPasses filters the passes list. Passes
     * sharing a UUID are checked and returned together.
     */
    private val selected = linkedSetOf<String>()

    init {
        CustomerMobileApp.component.inject(this)
    }

    fun getSelectedPasses(): List<Pass> = passes.filter { it.uuid in selected }

    override fun getItemCount() = passes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.multi_select_pass_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pass = passes[position]
        with(holder) {
            container.removeAllViews()
            // Old pass views are removed first so a recycled row holds just one.
            container.addView(passViewFactory.createPassView(container, pass, PassType.AVAILABLE))
            // Detached first so that setting isChecked on a recycled row cannot fire the previous
            // pass's listener and change that pass's selection.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = pass.uuid in selected
            checkBox.setOnCheckedChangeListener { _, checked -> if (checked) selected.add(pass.uuid) else selected.remove(pass.uuid) }
            itemView.setOnClickListener { checkBox.toggle() }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: FrameLayout = view.requireViewById(R.id.pass_container)
        val checkBox: CheckBox = view.requireViewById(R.id.cb_selected)
    }
}
