/*
 * Loads fare capping data through the injected use case and publishes it on two LiveData streams:
 * one carries the list, the other the screen state. getFareCapping starts a coroutine in uiScope
 * that sets Loading, waits for the use case and passes its result to handleResult. handleResult
 * turns success, empty data or failure into a matching state.
 */
package co.tallato.fare_capping

import androidx.lifecycle.MutableLiveData
import co.tallato.CustomerMobileApp
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.fare_capping.FareCappingResponse
import co.tallato.domain.interactor.fare_capping.GetFareCappingUseCase
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_capping.FareCapping
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [ViewModel] to handle the communication with Use case
 * and exposing [LiveData] objects to Fragment/Activity
 *
 */
class FareCappingViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var fareCappingUseCase: GetFareCappingUseCase

    val fareCappingLiveData: MutableLiveData<List<FareCapping>> by lazy {
        MutableLiveData<List<FareCapping>>()
    }

    val displayLiveData: MutableLiveData<Display> by lazy {
        MutableLiveData<Display>()
    }

    init {
        // Fills fareCappingUseCase from the app component during construction, so the lateinit
        // field is ready before getFareCapping can be called.
        CustomerMobileApp.component.inject(this)
    }


    fun getFareCapping(): Job {
        return uiScope.launch {
            // Loading is set before the use case runs, so observers see a loading state first.
            displayLiveData.value = Display.EmptyState.Loading()
            val fareCappingResponseResult =
                fareCappingUseCase(Unit)
            handleResult(fareCappingResponseResult)
        }
    }

    fun handleResult(result: Result<FareCappingResponse>) {
        if (result is Result.Success) {
            // A Success whose data is null changes nothing, so the display stays on Loading.
            result.data?.let {
                if (it.fareCappingList.isNullOrEmpty()) {
                    displayLiveData.value = Display.EmptyState.ShowNoData()
                } else {
                    fareCappingLiveData.value = it.fareCappingList
                    displayLiveData.value = Display.EmptyState.ShowContent()
                }
            }
        } else if (result is Result.Failure) {
            // Only the first error of the failure is passed to the inherited errorLiveData.
            errorLiveData.value = result.bmError.first()
            displayLiveData.value = Display.EmptyState.Error()
        }
    }
}
