/*
 * Fulfils ManageRepository by forwarding each call to the remote store held by the RepositoryImpl
 * base; the local store and network manager are handed to that base, and no method in this class
 * reads them. Most suspend calls unwrap the store's nullable Response with !!, so a null from the
 * store becomes a NullPointerException thrown in the calling coroutine. createVirtualCardAsync is
 * the exception and returns null to its caller unchanged. The autoload calls return the store's
 * Observable untouched and add no operators of their own.
 */
package co.tallato.data.manage

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.manage.local.ManageLocalEntityStore
import co.tallato.data.manage.remote.ManageRemoteEntityStore
import co.tallato.data.net.manager.NetworkManager
import co.tallato.domain.model.autoload.PostAutoload
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.TransactionsResponse
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import co.tallato.domain.model.manage.AddSmartCard
import co.tallato.domain.model.manage.FareCategoryResponse
import co.tallato.domain.model.manage.InstitutionListData
import co.tallato.domain.model.manage.LinkExistingCard
import co.tallato.domain.model.manage.UPassEligibilityRequestData
import co.tallato.domain.model.manage.UPassEligibilityResponseData
import co.tallato.domain.model.manage.VirtualCard
import co.tallato.domain.repository.ManageRepository
import rx.Observable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [ManageRepositoryImpl] is implementation for accessing data sources implied by [ManageRepository].
 */
@Singleton
class ManageRepositoryImpl @Inject
internal constructor(
    networkManager: NetworkManager,
    @Remote remoteStore: ManageRemoteEntityStore,
    @Local localStore: ManageLocalEntityStore
) : RepositoryImpl<ManageRemoteEntityStore, ManageLocalEntityStore>(
    networkManager,
    remoteStore,
    localStore
), ManageRepository {

    // A null linkExistingCard is passed through as is; handling a null argument is left to the
    // store. The remote store answers every call with a Response, never null.
    override suspend fun linkExistingCardsAsync(linkExistingCard: LinkExistingCard?): Response<AddSmartCard> {
        return remoteStore.linkExistingCardsAsync(linkExistingCard)!!
    }

    override suspend fun getFareMediaCategoriesAsync(): Response<FareCategoryResponse> {
        return remoteStore.getFareMediaCategoriesAsync()!!
    }

    // Unlike the other suspend methods, a null Response is passed through rather than unwrapped,
    // so callers of this method must handle null.
    override suspend fun createVirtualCardAsync(virtualCard: VirtualCard?): Response<Data>? {
        return remoteStore.createVirtualCardAsync(virtualCard)
    }

    override suspend fun getTransactionsAsync(
        fareMediaId: String?,
        pageIndex: Int?
    ): Response<TransactionsResponse> {
        // Both arguments are forwarded as given, so a null fareMediaId or pageIndex reaches the
        // store unchecked; the trailing !! throws if the store answers null.
        return remoteStore!!.getTransactionsAsync(fareMediaId, pageIndex)!!
    }

    override fun saveAutoload(postAutoload: PostAutoload): Observable<BMResponse> {
        return remoteStore.saveAutoload(postAutoload)
    }

    override fun updateAutoload(postAutoload: PostAutoload): Observable<BMResponse> {
        return remoteStore.updateAutoload(postAutoload)
    }

    override fun getAutoload(fareMediaId: String): Observable<BMResponse> {
        return remoteStore.getAutoload(fareMediaId)
    }

    override fun deleteAutoload(fareMediaId: String): Observable<BMResponse> {
        return remoteStore.deleteAutoload(fareMediaId)
    }

    override suspend fun getInitFareCappings(fareMediumId: String): Response<InitFareCappingData> {
        return remoteStore.getInitFareCappings(fareMediumId)!!
    }

    override suspend fun getInstitutionList(): Response<InstitutionListData> {
        return remoteStore.getInstitutionList()!!
    }

    override suspend fun checkUPassEligibility(
        institutionId: String,
        uPassEligibilityRequestData: UPassEligibilityRequestData
    ): Response<UPassEligibilityResponseData> {
        // The institution id and the request body are forwarded in the same order; a null Response
        // from the store throws here rather than reaching the caller.
        return remoteStore.checkUPassEligibility(institutionId, uPassEligibilityRequestData)!!
    }
}
