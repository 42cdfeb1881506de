/*
 * Fulfils the resend-receipt remote contract by delegating to the coroutine API inherited from
 * OvertureRestApiStore, which is built from the application and both API objects.
 */
package co.tallato.data.resend_receipt.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse
import kotlinx.coroutines.Deferred
import javax.inject.Inject

class ResendReceiptRemoteRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                                   overtureRestApi: OvertureRestApi,
                                                                   coroutineOvertureApi: CoroutineOvertureApi) :

    OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
    ResendReceiptRemoteEntityStore {

    override fun resendReceiptAsync(orderUUID: String): Deferred<BMResponse> {
        // The order UUID is passed as given; the Deferred goes back for the repository's caller to
        // await.
        return coroutineOvertureApi.resendReceiptAsync(orderUUID)
    }
}
