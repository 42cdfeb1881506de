/*
 * Fetches the list of institutions and checks whether a fare medium is eligible for a UPass at a
 * chosen institution, then publishes the results through LiveData for a screen to observe. Each
 * request launches a coroutine in viewModelScope, marks itself busy in displayState and awaits its
 * use case. It then posts the data or the first error and resets displayState to NONE. The two
 * requests share displayState and errorLiveData.
 */
package co.tallato.manage.upass

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.tallato.domain.interactor.manage.GetInstitutionListUseCase
import co.tallato.domain.interactor.manage.UPassVerificationUseCaseValue
import co.tallato.domain.interactor.manage.VerifyUPassEligibilityUseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.manage.Institution
import co.tallato.domain.model.manage.UPassEligibilityResponseData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class UPassValidationViewModel @Inject constructor(
        private val getInstitutionListUseCase: GetInstitutionListUseCase,
        private val verifyUPassEligibilityUseCase: VerifyUPassEligibilityUseCase
) : ViewModel() {

    val institutionList: MutableLiveData<List<Institution>> by lazy {
        MutableLiveData<List<Institution>>()
    }
    val errorLiveData: MutableLiveData<BMError> by lazy {
        MutableLiveData<BMError>()
    }
    val displayState: MutableLiveData<DisplayState> by lazy {
        MutableLiveData<DisplayState>()
    }
    val verificationStatus: MutableLiveData<UPassEligibilityResponseData> by lazy {
        MutableLiveData<UPassEligibilityResponseData>()
    }

    /**
     * NONE is posted at the end of each request, whether it succeeded or failed.
     */
    enum class DisplayState {
        LOADING_INSTITUTION,
        VERIFYING_ELIGIBILITY,
        NONE
    }

    /**
     * Returns the launched Job so that a caller can wait for the load or cancel it.
     */
    fun getInstitutionList(): Job = viewModelScope.launch {
        displayState.postValue(DisplayState.LOADING_INSTITUTION)
        val result = getInstitutionListUseCase.invoke(Unit)
        if (result is Result.Success) {
            // A Success with null data posts nothing, so institutionList keeps its earlier value.
            result.data?.let {
                institutionList.postValue(it.institutions)
            }
        } else if (result is Result.Failure) {
            // Only the first error of a failure is reported; any others are dropped.
            errorLiveData.postValue(result.bmError.first())
        }
        displayState.postValue(DisplayState.NONE)
    }

    fun verifyEligibility(instituteId: String, fareMediumUuid: String): Job = viewModelScope.launch {
        displayState.postValue(DisplayState.VERIFYING_ELIGIBILITY)
        // The use case receives the institution id and the fare medium UUID together in one value
        // object.
        val value = UPassVerificationUseCaseValue(instituteId, fareMediumUuid)
        val result = verifyUPassEligibilityUseCase.invoke(value)
        if (result is Result.Success) {
            result.data?.let {
                verificationStatus.postValue(it)
            }
        } else if (result is Result.Failure) {
            errorLiveData.postValue(result.bmError.first())
        }
        displayState.postValue(DisplayState.NONE)
    }
}
