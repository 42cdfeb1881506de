/*
 * Fetches barcode details for an order on the UI coroutine scope and publishes them, along with
 * progress and error state, through LiveData for observers. Dependencies are filled by the app
 * component when the view model is built.
 */
package co.tallato.receipt

import android.view.View

import androidx.lifecycle.MutableLiveData

import co.tallato.CustomerMobileApp
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.payments.IncommBarcodeDetailUseCase
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.incomm.IncommBarcodeDetail

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReceiptViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var incommBarcodeDetailUseCase: IncommBarcodeDetailUseCase

    val displayLiveData: MutableLiveData<Display> by lazy { MutableLiveData<Display>() }

    val barcodeDetailsLiveData: MutableLiveData<IncommBarcodeDetail> by lazy { MutableLiveData<IncommBarcodeDetail>() }

    init {
        // Must run before getBarcodeDetails, which reads the injected use case.
        CustomerMobileApp.component.inject(this)

    }


    /**
     * Shows the progress bar and waits for the use case. It then posts either the details or only
     * the first error, hiding the bar in both cases. Any other result leaves the bar visible.
     */
    fun getBarcodeDetails(orderUuid: String): Job = uiScope.launch {
        displayLiveData.value = Display.ProgressBar(View.VISIBLE)

        when (
            val result =
                incommBarcodeDetailUseCase.invoke(orderUuid)
        ) {
            is Result.Success -> {
                barcodeDetailsLiveData.value = result.data
                displayLiveData.value = Display.ProgressBar(View.GONE)
            }
            is Result.Failure -> {
                errorLiveData.value = result.bmError.first()
                displayLiveData.value = Display.ProgressBar(View.GONE)

            }

            else -> {}
        }

    }

}
