/*
 * Runs a PIN change through the change-PIN use case and reports progress, success and the first
 * error through three LiveData returned by getter methods. Each changePin call launches its own
 * coroutine on uiScope and returns that Job.
 */
package co.tallato.authentication.manage_pin

import androidx.lifecycle.MutableLiveData
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.authentication.ChangePinRequest
import co.tallato.domain.interactor.authentication.ChangePinUseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ManagePinViewModel @Inject constructor(val changePinUseCase: ChangePinUseCase) : BaseViewModel() {

    private val resultData = MutableLiveData<Boolean>()
    private val displayLoading = MutableLiveData<Boolean>()
    private val errorData = MutableLiveData<BMError>()

    /**
     * Nothing prevents overlapping calls, and each one posts its own loading and result values.
     */
    fun changePin(pin: String, confirmPin: String): Job = uiScope.launch {
                displayLoading.postValue(true)
                val response = changePinUseCase(ChangePinRequest(pin, confirmPin))
                // Loading is cleared before the outcome is posted, whatever the result. Because
                // postValue dispatches later, observers receive these updates asynchronously.
                displayLoading.postValue(false)
                if (response is Result.Success) {
                    resultData.postValue(true)
                } else if (response is Result.Failure) {
                    errorData.postValue(response.bmError.first())
                }
        }

    public fun getDisplayLoading(): MutableLiveData<Boolean> {
        return displayLoading
    }

    public fun getErrorData(): MutableLiveData<BMError> {
        return errorData
    }

    public fun getResultData(): MutableLiveData<Boolean> {
        return resultData
    }
}
