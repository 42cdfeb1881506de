/*
 * Loads and uploads the account photo through two injected use cases, running each call in uiScope
 * and publishing the outcome to LiveData for the UI to observe. Loading writes
 * setUserPhotoLiveData and uploading writes the uploadUserPhoto property, while upload errors go
 * to the errorLiveData inherited from BaseViewModel.
 */
package co.tallato.userphoto

import androidx.lifecycle.MutableLiveData

import co.tallato.CustomerMobileApp
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.interactor.userphoto.GetUserPhoto
import co.tallato.domain.interactor.userphoto.PhotoRequestValues
import co.tallato.domain.interactor.userphoto.SetUserPhoto
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.userphoto.UserPhoto

import javax.inject.Inject

import kotlinx.coroutines.launch

class AccountPhotoViewModel @Inject constructor(private val getUserPhoto: GetUserPhoto,
                                                private val setUserPhoto: SetUserPhoto) : BaseViewModel() {

    init {
        // Fields are also filled by the app component here, on top of the constructor injection.
        CustomerMobileApp.component.inject(this)
    }


    val setUserPhotoLiveData: MutableLiveData<UserPhoto> by lazy {
        MutableLiveData<UserPhoto>()
    }

    val uploadUserPhoto: MutableLiveData<UserPhoto> by lazy {
        MutableLiveData<UserPhoto>()
    }

    fun uploadUserPhoto(filePath: String) = uiScope.launch {
        val result = setUserPhoto.invoke(PhotoRequestValues(filePath))
        if (result is Result.Success) {
            val data = (result.data as UserPhotoResponse?)
            uploadUserPhoto.value = data?.userPhoto
        } else if (result is Result.Failure) {
            // Only the first error is reported; first() throws if the failure carries no errors.
            errorLiveData.value = (result.bmError.first())
        }
    }

    fun loadUserPhoto() = uiScope.launch {
        val result = getUserPhoto(UseCase.EmptyRequestValues())
        if (result is Result.Success) {
            val data = (result.data as UserPhotoResponse?)
            setUserPhotoLiveData.value = data?.userPhoto
        } else if (result is Result.Failure) {
            // A failed load still emits a photo, with status MISSING, so observers get a value
            // instead of nothing.
            setUserPhotoLiveData.value = UserPhoto(status = "MISSING")
        }
    }
}
