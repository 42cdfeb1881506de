/*
 * Lets the user check several passes. newInstance stores the list in the arguments, onViewCreated
 * builds a MultiSelectPassAdapter from them, and the Done button gives the adapter's checked
 * passes to the host activity through PassesSelectedListener.
 */
package co.tallato.use_tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.sdk.Pass

/**
 * Lists the passes it is given with a check box each; Done hands the checked ones to the host.
 */
class MultiSelectFragment : BaseMvvmFragment() {

    interface PassesSelectedListener {
        fun onPassesSelected(passes: List<Pass>)
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_multi_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty list instead of a crash. A new adapter is built on each
        // view creation, so checks made before the view was recreated are lost.
        val passesAdapter = MultiSelectPassAdapter(arguments?.getParcelableArrayList<Pass>(ARG_PASSES).orEmpty())
        view.requireViewById<RecyclerView>(R.id.rv_passes).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = passesAdapter
        }
        // If the activity does not implement PassesSelectedListener, Done does nothing. With
        // nothing checked, the listener receives an empty list.
        view.requireViewById<Button>(R.id.btn_done).setOnClickListener {
            (activity as? PassesSelectedListener)?.onPassesSelected(passesAdapter.getSelectedPasses())
        }
    }

    companion object {
        private const val ARG_PASSES = "passes"

        fun newInstance(passes: List<Pass>) = MultiSelectFragment().apply {
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            arguments = Bundle().apply { putParcelableArrayList(ARG_PASSES, ArrayList(passes)) }
        }
    }
}
