/*
 * Shows the nickname, printed number and passes of the fare medium that the hosting activity
 * received in its "fare_media" extra. onViewCreated reads that extra and fills the header views.
 * It then either gives the fares to a FaresAdapter or switches the EmptyStateLayout to an error
 * state whose button closes the activity. Both outcomes are reported to analytics, and the empty
 * case also schedules a delayed accessibility focus.
 */
package co.tallato.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fares.Fare
import co.tallato.widgets.LinearDividerRecyclerView
import co.tallato.widgets.emptystateview.EmptyStateLayout
import javax.inject.Inject

/**
 * A basic [BaseMvvmFragment] that displays information on the passes on a particular fare medium.
 *
 * If there are passes (in other words, the fare medium contents' fares aren't null
 * and have a size greater than 0), then the passes are displayed,
 * otherwise an empty state is shown.
 */

class AvailablePassesFragment : BaseMvvmFragment() {

  /**
   * Injected through the app component in onInject and used only to report the load outcome.
   */
  @Inject lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter
  override fun onInject() {
    CustomerMobileApp.component.inject(this)
  }

  companion object {
    fun newInstance(): AvailablePassesFragment {
      return AvailablePassesFragment()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    LayoutInflater.from(context).inflate(R.layout.fragment_available_passes, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // If the extra is missing, nothing below runs, so the layout keeps its inflated defaults and
    // no adapter is set.
    val fareMedia = activity?.intent?.getParcelableExtra<FareMedium>("fare_media")

    fareMedia?.let { fareMedium ->

      requireView().findViewById<TextView>(R.id.textViewFareMediaNickname).text = fareMedium.nickname
      with(requireView().findViewById<TextView>(R.id.textViewId)) {
        text = context.getString(R.string.fare_medium_id).format(fareMedium.printedCardNumber)
      }

      // Each branch must assign this. Null in the empty case leaves the list without an adapter.
      val faresAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?
      val fares = fareMedium.fareMediumContents?.fares

      if (!fares.isNullOrEmpty()) {

        faresAdapter = FaresAdapter(confHelper, fareMedium.fareMediumContents?.fares as MutableList<Fare>)
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
        requireView().findViewById<LinearDividerRecyclerView>(R.id.recyclerViewFares).visibility = View.VISIBLE

        // Both branches report "success". The second argument carries the empty-state message, or
        // an empty string when passes exist.
        analyticsPlatformAdapter.availablePassesLoaded("success", "")

      }
      else {
        val errorMessage = getString(R.string.use_tickets_no_available_passes)
        analyticsPlatformAdapter.availablePassesLoaded("success", errorMessage)

        faresAdapter = null
        requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showError(
          R.drawable.available_passes_empty_state,
          errorMessage,
          null,
          getString(R.string.use_tickets_go_back)
        ) {
          // The button callback finishes the hosting activity.
          activity?.finish()
        }
        requireView().findViewById<LinearDividerRecyclerView>(R.id.recyclerViewFares).visibility = View.GONE
        setAccessibilityForEmptyView()
      }

      requireView().findViewById<LinearDividerRecyclerView>(R.id.recyclerViewFares).adapter = faresAdapter
    }
  }
  private fun setAccessibilityForEmptyView() {
    // After 5000 ms the empty state is made focusable and a focus event is sent to it. The
    // activity check and the nullable view lookups skip this if the fragment was detached or its
    // view was destroyed in the meantime.
    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.postDelayed({
      activity?.let {
        view?.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.isFocusable = true
        view?.findViewById<EmptyStateLayout>(R.id.emptyStateLayout)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      }
    }, 5000)
  }
}
