/*
 * Loads the support form definitions and sends a support request, reporting progress and outcome
 * through LiveData. getForms copies the forms held by the configuration helper into
 * nativeAppSupportFormsLiveData. sendAppSupportMail runs on uiScope: it posts a loading state,
 * runs the use case with the field map, then shows content again and either flags success or
 * publishes an error. Both dependencies are injected in init, during construction.
 */
package co.tallato.nativeappsupport

import androidx.lifecycle.MutableLiveData
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.native_app_support.NativeAppSupportRequestValues
import co.tallato.domain.interactor.native_app_support.NativeAppSupportUseCase
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NativeAppSupportViewModel @Inject constructor() : BaseViewModel() {

    @Inject
    lateinit var confHelper: ConfHelper

    @Inject
    lateinit var nativeAppSupportUseCase: NativeAppSupportUseCase

    val nativeAppSupportFormsLiveData by lazy { MutableLiveData<List<Formly>>() }

    val sentAppSupportMailLiveData by lazy { MutableLiveData<Boolean>() }

    val displayLiveData by lazy { MutableLiveData<Display>() }

    init {
        // Injection must happen here because reading either lateinit field before this would
        // throw.
        CustomerMobileApp.component.inject(this)
    }


    fun getForms() {
        nativeAppSupportFormsLiveData.value = confHelper.nativeAppSupportForms
    }


    /**
     * Returns the launched Job, so a caller can cancel or join the request.
     */
    fun sendAppSupportMail(params: Map<String, String>) = uiScope.launch {
            displayLiveData.value = Display.EmptyState.Loading(
                R.drawable.notification_material,R.string.loading)

            val requestValues = NativeAppSupportRequestValues(params)
            val result = nativeAppSupportUseCase.invoke(requestValues)

            if (result is Result.Success) {
                displayLiveData.value = Display.EmptyState.ShowContent()
                sentAppSupportMailLiveData.value = true
            } else if (result is Result.Failure) {
                // Content is shown again on failure too, so the loading state does not stay up;
                // only the first error in bmError reaches errorLiveData.
                displayLiveData.value = Display.EmptyState.ShowContent()
                errorLiveData.value = result.bmError.first()
            }
        }
}
