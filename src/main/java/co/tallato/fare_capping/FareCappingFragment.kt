/*
 * Shows the fare cap list inside an EmptyStateLayout that switches between content, loading, empty
 * and error states. onViewCreated gets the view model, starts the fetch, then observes errors, the
 * list and the display state. Each list emission replaces the adapter. The base class's error
 * dialog hooks are redirected into an in-layout error state whose retry button fetches again.
 */
package co.tallato.fare_capping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.databinding.FragmentFareCappingBinding
import co.tallato.domain.model.common.Display
import co.tallato.widgets.emptystateview.EmptyStateLayout
import co.tallato.widgets.util.getViewModel

class FareCappingFragment : BaseMvvmFragment() {

  /**
   * Assigned in onViewCreated; the retry action and observers rely on it being set by then.
   */
  lateinit var viewModel: FareCappingViewModel

  private lateinit var binding: FragmentFareCappingBinding

  init {
    CustomerMobileApp.component.inject(this)
  }

  override fun onInject() {
    CustomerMobileApp.component.inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentFareCappingBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Must come before the fetch and the observers below, which all use viewModel.
    viewModel = getViewModel(CustomerMobileApp.appComponent.fareCappingViewModel)

    // Starting before observing is fine, because LiveData hands its latest value to an observer
    // once it becomes active.
    viewModel.getFareCapping()

    // Null error values are ignored.
    viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { it?.also { handleError(it) } })
    // Each emission builds a fresh adapter from the whole list, using the fragment's current
    // context.
    viewModel.fareCappingLiveData.observe(viewLifecycleOwner, Observer { fareCappingList ->
      binding.adapter = FareCappingAdapter(context, confHelper, fareCappingList)
    })
    viewModel.displayLiveData.observe(viewLifecycleOwner, Observer { display ->
      when (display) {
        is Display.EmptyState.ShowContent -> {
          requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showContent()
        }
        is Display.EmptyState.Loading -> {
          requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showLoading(R.drawable.ic_farecapping, viewModel.getString(R.string.loading))
        }
        is Display.EmptyState.ShowNoData -> {
          showNoData()
        }
        else -> Unit
      }
    })
  }

  /**
   * The empty state's action button closes the host activity rather than retrying.
   */
  internal fun showNoData() {
    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showEmpty(R.drawable.ic_farecapping, getString(R.string.fare_capping_no_fare_caps_found), "", getString(R.string.fare_medium_card_action_done)) {
      activity?.finish()
    }
  }

  /**
   * All dialog parameters are ignored, and a connectivity error is shown in the layout instead.
   */
  override fun connectionErrorDialog(positiveTextId: Int, enableNegativeAction: Boolean, negativeTextId: Int, finishOnDismiss: Boolean, positiveAction: () -> Unit, negativeAction: () -> Unit) {
    showErrorStateWithRetry(R.string.network_connectivity_error, R.string.something_went_wrong)
  }

  /**
   * The given title and message are ignored; the default title and content are shown instead.
   */
  override fun showDefaultErrorDialog(title: String?, errorMsg: String?, finishActivity: Boolean) {
    showErrorStateWithRetry()
  }

  private fun showErrorStateWithRetry(title: Int = R.string.popup_error
                                      , content: Int = R.string.something_went_wrong) {
    // Retry calls getFareCapping again, so the display and list observers update the layout.
    requireView().findViewById<EmptyStateLayout>(R.id.emptyStateLayout).showError(R.drawable.ic_error_alert
        , getString(title), getString(content)
        , getString(R.string.popup_retry)) { viewModel.getFareCapping() }
  }
}
