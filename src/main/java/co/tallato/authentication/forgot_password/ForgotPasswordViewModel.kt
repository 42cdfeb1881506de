/*
 * Drives the forgot-password screen. getFormData loads the form definition from configuration into
 * formData, and resetPassword sends the entered fields through the reset use case on uiScope.
 * isLoading blocks repeat submissions, and the outcome lands in either isResetPasswordSuccessful
 * or the inherited errorLiveData.
 */
package co.tallato.authentication.forgot_password

import androidx.lifecycle.MutableLiveData
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.authentication.ResetPasswordUseCase
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import javax.inject.Inject
import kotlinx.coroutines.launch

class ForgotPasswordViewModel @Inject constructor(
        private val resetPasswordUseCase: ResetPasswordUseCase,
        private val confHelper: ConfHelper) : BaseViewModel() {

    var isResetPasswordSuccessful = MutableLiveData(false)

    val formData: MutableLiveData<List<Formly>> by lazy {
        MutableLiveData<List<Formly>>()
    }

    var isLoading = MutableLiveData(false)

    /**
     * Fetches forgot password form from the configuration.
     */
    fun getFormData() {
        formData.value = confHelper.getForgotPasswordForms()
    }

    /**
     * Send password reset request.
     */
    fun resetPassword(params: Map<String, String>) {
        uiScope.launch {
            // A null or true value both skip the call, so a second submit while a request is
            // running does nothing.
            if (isLoading.value != false)
                return@launch

            isLoading.value = true

            val useCaseResponse = resetPasswordUseCase(resetPasswordUseCase.ResetPasswordRequestValues(params))

            if (useCaseResponse is Result.Failure) {
                // Only the first error in the failure list is surfaced. isLoading is reset on both
                // branches so the form can be submitted again.
                errorLiveData.value = useCaseResponse.bmError.first()
                isLoading.value = false
            } else {
                isResetPasswordSuccessful.value = true
                isLoading.value = false
            }
        }
    }
}
