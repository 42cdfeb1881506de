/*
 * Declares the remote calls for managing fare media, such as linking cards, paging transactions,
 * autoload setup and UPass eligibility, in two styles: suspend functions that return a nullable
 * Response, and Rx Observables for the autoload operations.
 */
package co.tallato.data.manage.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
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

import rx.Observable

interface ManageRemoteEntityStore : RemoteEntityStore {

    /**
     * A null return is allowed by this contract, so callers must handle it even though the shown
     * implementation narrows most suspend results to non-null.
     */
    suspend fun linkExistingCardsAsync(linkExistingCard: LinkExistingCard?): Response<AddSmartCard>?

    suspend fun getFareMediaCategoriesAsync(): Response<FareCategoryResponse>?

    suspend fun createVirtualCardAsync(virtualCard: VirtualCard?): Response<Data>?

    suspend fun getTransactionsAsync(fareMediaId: String?, pageIndex: Int?): Response<TransactionsResponse>?

    fun saveAutoload(postAutoload: PostAutoload): Observable<BMResponse>

    fun updateAutoload(postAutoload: PostAutoload): Observable<BMResponse>

    /**
     * Get and delete need only the fare medium id, while save and update carry the full
     * PostAutoload body.
     */
    fun getAutoload(fareMediumId: String): Observable<BMResponse>

    fun deleteAutoload(fareMediumId: String): Observable<BMResponse>

    /**
     * Unlike most suspend calls here, the implementation keeps this result nullable as well.
     */
    suspend fun getInitFareCappings(fareMediumId: String): Response<InitFareCappingData>?

    suspend fun getInstitutionList(): Response<InstitutionListData>?

    suspend fun checkUPassEligibility(institutionId: String, uPassEligibilityRequestData: UPassEligibilityRequestData): Response<UPassEligibilityResponseData>?
}
