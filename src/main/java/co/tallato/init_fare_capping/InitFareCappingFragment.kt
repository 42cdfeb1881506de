/*
 * Shows the fare caps for one fare medium. newInstance stores the medium in the arguments, and
 * onCreate obtains the view model from the app component through a custom factory. onViewCreated
 * fills the header, attaches the adapter, observes the view model's fare capping data and starts
 * the load. Each result then drives the empty-state layout: loading, the list, an empty message
 * with a way back, or an error. Analytics are logged for both success and failure.
 */
package co.tallato.init_fare_capping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseMvvmFragment
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_init_fare_capping.*

class InitFareCappingFragment : BaseMvvmFragment() {

    companion object {
        const val ARG_FAREMEDIUM = "FareMedium"

        /**
         * The medium may be null; a null argument later makes onViewCreated skip the header,
         * adapter and load entirely.
         */
        fun newInstance(fareMedium: FareMedium?): InitFareCappingFragment {
            val initFareCappingFragment = InitFareCappingFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_FAREMEDIUM, fareMedium)
            initFareCappingFragment.arguments = bundle
            return initFareCappingFragment
        }
    }

    @Inject
    lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    private lateinit var fareCappingAdapter: InitFareCappingAdapter

    val fareMedium: FareMedium? = null

    lateinit var viewModel: InitFareCappingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(
            this, object : ViewModelProvider.Factory {
                // The cast is unchecked but holds because only the view model class itself is
                // accepted; any other class throws.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    if (modelClass == InitFareCappingViewModel::class.java) {
                        return CustomerMobileApp.appComponent.initFareCappingViewModel as T
                    }
                    throw IllegalArgumentException("Unexpected argument: $modelClass")
                }
            }).get(InitFareCappingViewModel::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_init_fare_capping, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered only after the adapter is assigned, so loadFareCapping never
        // sees the lateinit adapter uninitialised.
        arguments?.getParcelable<FareMedium>(ARG_FAREMEDIUM)?.let {
            textViewFareMediaNickname.text = it.nickname
            textViewId.text = String.format(getString(R.string.fare_medium_id), it.printedCardNumber)

            fareCappingAdapter = InitFareCappingAdapter(confHelper)
            recyclerViewFareCapping.adapter = fareCappingAdapter

            // The observer is bound to the view lifecycle, so updates stop when the view is
            // destroyed and are not delivered to stale views.
            viewModel.fareCappingData.observe(viewLifecycleOwner, Observer {
                loadFareCapping(it)
            })

            viewModel.loadFareCappings(it.fareMediumId)
        }
    }

    private fun loadFareCapping(fareCappingResult: Result<InitFareCappingData>?) {
        // A null result is ignored. showContent runs first so that each state starts from the
        // content view before switching.
        fareCappingResult?.let {
            emptyStateLayout.showContent()

            when (fareCappingResult) {
                is Result.Loading -> {
                    emptyStateLayout.showLoading()
                }
                is Result.Success -> {
                    // Success is logged whether or not the list turns out to be empty.
                    analyticsPlatformAdapter.fareCappingLoaded("success", "")
                    // Null data and an empty list both fall through to the empty state; the return
                    // skips that state when the list is shown.
                    if (!fareCappingResult.data?.fareCappingList.isNullOrEmpty()) {
                        fareCappingAdapter.submitList(fareCappingResult.data?.fareCappingList)
                        return
                    }

                    // No fare caps for this fare medium: offer to go back
                    emptyStateLayout.showError(
                        R.drawable.available_passes_empty_state,
                        getString(R.string.fare_capping_unavailable),
                        null,
                        getString(R.string.use_tickets_go_back),
                        View.OnClickListener {
                            activity?.finish()
                        })
                }
                is Result.Failure -> {
                    // Only the first error is reported to analytics and passed to handleError.
                    val error = fareCappingResult.bmError.first()
                    analyticsPlatformAdapter.fareCappingLoaded("failure", error.message)
                    handleError(error)
                }
                else -> {
                }
            }
        }
    }

    // Connection errors are shown in the empty-state layout with a fixed icon, title and body.
    override fun connectionErrorDialog(
        positiveTextId: Int,
        enableNegativeAction: Boolean,
        negativeTextId: Int,
        finishOnDismiss: Boolean,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        emptyStateLayout.showError(
            R.drawable.error_material,
            R.string.change_password_popup_conErrorTitle,
            R.string.change_password_Popup_con_error_body
        )
    }

    // The error message is shown under the generic popup error title in the empty-state layout.
    override fun showDefaultErrorDialog(
        title: String?,
        errorMsg: String?,
        finishActivity: Boolean
    ) {
        emptyStateLayout.showError(
            R.drawable.error_material,
            R.string.popup_error,
            errorMsg
        )
    }
}
