/*
 * Fulfils the manage remote contract by forwarding each call to one of two network clients held by
 * the OvertureRestApiStore base. Suspend methods go to coroutineOvertureApi and return its result
 * untouched. The autoload methods go to overtureRestApi and are composed with the base class's
 * errorHandlingTransformer before being returned. No state is kept here beyond the clients passed
 * to the base constructor.
 */
package co.tallato.data.manage.remote

import android.app.Application

import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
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
import co.tallato.sdk.TallatoSDK

import javax.inject.Inject

import rx.Observable

/**
 * All three constructor arguments go straight to the base class, which exposes the clients used
 * below as coroutineOvertureApi and overtureRestApi.
 */
class ManageRemoteEntityStoreImpl @Inject constructor(application: Application, overtureRestApi: OvertureRestApi,
                                                      coroutineOvertureApi: CoroutineOvertureApi) : OvertureRestApiStore(application, overtureRestApi, coroutineOvertureApi), ManageRemoteEntityStore {

    /**
     * The return type is narrowed from the interface's nullable Response to non-null, which Kotlin
     * permits for overrides; the other suspend methods do the same except getInitFareCappings.
     */
    override suspend fun linkExistingCardsAsync(linkExistingCard: LinkExistingCard?): Response<AddSmartCard> {
        return coroutineOvertureApi.linkExistingCardsAsync(linkExistingCard)
    }

    override suspend fun getFareMediaCategoriesAsync(): Response<FareCategoryResponse> {
        return coroutineOvertureApi.getFareMediaCategoriesAsync()
    }

    override suspend fun createVirtualCardAsync(virtualCard: VirtualCard?): Response<Data> {
        return coroutineOvertureApi.createVirtualCardAsync(virtualCard)
    }

    override suspend fun getTransactionsAsync(fareMediaId: String?, pageIndex: Int?): Response<TransactionsResponse> {
        // This is the only call here that passes an auth token explicitly. The token is read from
        // TallatoSDK on every call, so each page request uses the current value.
        return coroutineOvertureApi.getTransactionsAsync(TallatoSDK.SDKUtility.getAuthToken(), fareMediaId, pageIndex)
    }

    /**
     * The transformer is applied on every call, so each returned Observable carries the base
     * class's error handling before any subscriber sees it.
     */
    override fun saveAutoload(postAutoload: PostAutoload): Observable<BMResponse> {
        return overtureRestApi.saveAutoload(postAutoload).compose(this.errorHandlingTransformer())
    }

    override fun updateAutoload(postAutoload: PostAutoload): Observable<BMResponse> {
        return overtureRestApi.updateAutoload(postAutoload).compose(this.errorHandlingTransformer())
    }

    override fun getAutoload(fareMediumId: String): Observable<BMResponse> {
        return overtureRestApi.getAutoload(fareMediumId).compose(this.errorHandlingTransformer())
    }
    override fun deleteAutoload(fareMediumId: String): Observable<BMResponse> {
        return overtureRestApi.deleteAutoload(fareMediumId).compose(this.errorHandlingTransformer())
    }

    /**
     * Keeps the nullable return type declared by the interface, unlike its sibling suspend
     * methods.
     */
    override suspend fun getInitFareCappings(fareMediumId: String): Response<InitFareCappingData>? {
        return coroutineOvertureApi.getInitFareCappings(fareMediumId)
    }

    override suspend fun getInstitutionList(): Response<InstitutionListData> {
        return coroutineOvertureApi.getInstitutionList()
    }

    /**
     * The institution id and request body are forwarded in the order received, with no checks
     * here.
     */
    override suspend fun checkUPassEligibility(institutionId: String, uPassEligibilityRequestData: UPassEligibilityRequestData): Response<UPassEligibilityResponseData> {
        return coroutineOvertureApi.checkUPassEligibility(institutionId, uPassEligibilityRequestData)
    }
}
