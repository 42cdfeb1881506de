/*
 * Implements the remote receipt-history store on top of OvertureRestApiStore, which receives the
 * application and both API objects.
 */
package co.tallato.data.purchase_history.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse
import kotlinx.coroutines.Deferred
import javax.inject.Inject

class OrderHistoryRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                                    overtureRestApi: OvertureRestApi,
                                                                    coroutineOvertureApi: CoroutineOvertureApi) :

    OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi),
    OrderHistoryRemoteEntityStore {

    override fun getReceiptsAsync(perPage: Int, pageNo: Int, sortBy: String, order: String)
            : Deferred<BMResponse> {
        // Returns the coroutine API's Deferred as it is, with the arguments in the same order;
        // this method does not use the OvertureRestApi instance.
        return coroutineOvertureApi.getReceiptsAsync(perPage, pageNo, sortBy, order)    }
}
