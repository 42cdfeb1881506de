/*
 * Implements the user photo remote store by handing each call straight to the coroutine API, with
 * no mapping, caching or error handling of its own.
 */
package co.tallato.data.userphoto.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.userphoto.UserPhoto
import javax.inject.Inject

class UserPhotoRemoteEntityStoreImpl @Inject constructor(
    application: Application,
    overtureRestApi: OvertureRestApi,
    coroutineOvertureApi: CoroutineOvertureApi
) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
    UserPhotoRemoteEntityStore {

    /**
     * The constructor parameters are not properties, so coroutineOvertureApi here is the member
     * inherited from OvertureRestApiStore.
     */
    override suspend fun setUserPhoto(userPhoto: UserPhoto): Response<UserPhotoResponse> {
       return coroutineOvertureApi.setUserPhoto(userPhoto)
    }

    override suspend fun getUserPhoto(): Response<UserPhotoResponse> {
        return coroutineOvertureApi.getUserPhoto()
    }
}
