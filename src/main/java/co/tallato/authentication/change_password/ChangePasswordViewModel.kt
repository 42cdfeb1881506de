/*
 * Thin view model that hands a change-password request to its use case and reads the form
 * definitions for the screen from configuration.
 */
package co.tallato.authentication.change_password

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tallato.domain.interactor.authentication.ChangePasswordRequestValues
import co.tallato.domain.interactor.authentication.ChangePasswordUseCase
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import javax.inject.Inject

class ChangePasswordViewModel @Inject constructor(
        val confHelper: ConfHelper,
        private val changePasswordUseCase: ChangePasswordUseCase) : ViewModel() {

    /**
     * Returns whatever LiveData the use case builds for these values; nothing is stored here, so
     * the caller must observe the returned instance.
     */
    fun changePassword(changePasswordRequestValues: ChangePasswordRequestValues): LiveData<Result<Boolean>> =
            changePasswordUseCase.getLiveData(changePasswordRequestValues)

    fun getForms(): List<Formly> = confHelper.getChangePasswordForms()
}
