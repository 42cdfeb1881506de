/*
 * Binds a view model to the card action layout and reacts to its live data: errors go to
 * handleError, a successful state update sets the host activity's result to RESULT_OK, UI
 * configuration is pushed into the binding, and a FinishActivity navigation closes the activity.
 * In onViewCreated the view model is fetched and given the fare medium from the arguments before
 * any observer is registered.
 */
package co.tallato.manage.block_unblock_card

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import co.tallato.CustomerMobileApp
import co.tallato.base.BaseMvvmFragment
import co.tallato.databinding.FragmentCardActionBinding
import co.tallato.domain.model.common.Navigate
import co.tallato.domain.model.fare_medium.FareMedium

open class BlockUnblockCardFragment : BaseMvvmFragment() {

    companion object {
        fun newInstance(): BlockUnblockCardFragment {
            return BlockUnblockCardFragment()
        }
    }

    lateinit var viewModelBlockUnblock: BlockUnblockCardViewModel
    private lateinit var binding: FragmentCardActionBinding
    init {
        CustomerMobileApp.component.inject(this)
    }

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in a field because onViewCreated later sets the view model, lifecycle owner and UI
        // config on it.
        binding = FragmentCardActionBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelBlockUnblock = getViewModel()
        binding.viewModel = viewModelBlockUnblock
        binding.lifecycleOwner = this
        // Null when the arguments lack a "fare_media" parcelable.
        viewModelBlockUnblock.fareMedium = arguments?.getParcelable<FareMedium>("fare_media")
        viewModelBlockUnblock.errorLiveData.observe(viewLifecycleOwner, Observer {
            it?.let { handleError(it) }
        })

        viewModelBlockUnblock.isStateUpdateSuccessful.observe(viewLifecycleOwner, Observer {
            // Comparing with true treats null like false, so the activity result is left untouched
            // in both cases.
            if (it == true)
                activity?.setResult(RESULT_OK)
        })

        viewModelBlockUnblock.cardUiConfigurationLiveData.observe(viewLifecycleOwner, Observer {
            binding.uiConfig = it
        })

        viewModelBlockUnblock.navigationLiveData.observe(viewLifecycleOwner, Observer { navigate ->
            when(navigate){
                is Navigate.FinishActivity -> {
                    activity?.finish()
                }
                else -> Unit
            }
        })

    }

    /**
     * Open so a subclass can supply a different view model.
     */
    open fun getViewModel(): BlockUnblockCardViewModel {
        val blockUnblockCardViewModel: ViewModel = CustomerMobileApp.appComponent.blockUnblockCardViewModel
        // The factory hands out the view model supplied by the app component
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Returns this instance whatever modelClass asks for; the fragment's view model
                // store keeps it, so create is called only when no model is stored yet.
                return blockUnblockCardViewModel as T
            }
        }).get(BlockUnblockCardViewModel::class.java)
    }

}
