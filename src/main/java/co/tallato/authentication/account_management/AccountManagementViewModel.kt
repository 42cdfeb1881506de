/*
 * Exposes loading and updating of the user profile to the account management screen as LiveData,
 * passing each request to its interactor. It also reads the account management form definitions
 * from configuration without blocking the caller's thread.
 */
package co.tallato.authentication.account_management

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tallato.domain.interactor.authentication.GetUser
import co.tallato.domain.interactor.authentication.UpdateUser
import co.tallato.domain.interactor.authentication.UpdateUserRequestValues
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.common.api_response_data.UserProfileData
import co.tallato.helpers.ConfHelper

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountManagementViewModel @Inject constructor(val confHelper: ConfHelper, private val updateUser: UpdateUser, private val getUser: GetUser) : ViewModel() {
    fun getUser(): LiveData<Result<UserProfileData>> {
       // Passes null as request values to the interactor, and callers observe the returned
       // LiveData for Result states.
       return getUser.getLiveData(null)
    }

    fun updateUser(updateUserRequestValues: UpdateUserRequestValues): LiveData<Result<UserProfileData>> {
        return updateUser.getLiveData(updateUserRequestValues)
    }

    suspend fun getFormly(): MutableList<Formly> {
        // Switches to the IO dispatcher so that a suspending caller on the main thread is not
        // blocked while the config is read.
        return withContext(Dispatchers.IO) {
            confHelper.getAccountManagementForms()
        }
    }
}
