/*
 * Card management calls: linking or creating cards, transactions, fare categories, eligibility
 * checks, institutions, initial fare capping and autoload settings. The autoload reads and writes
 * return rx Observables of BMResponse, while the rest are suspend functions returning Response, so
 * one feature may need both styles.
 */
package co.tallato.domain.repository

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

interface ManageRepository : Repository {

    suspend fun linkExistingCardsAsync(linkExistingCard: LinkExistingCard?): Response<AddSmartCard>

    /**
     * pageIndex is nullable, so callers may omit the page; both arguments may be null.
     */
    suspend fun getTransactionsAsync(fareMediaId: String?, pageIndex: Int?): Response<TransactionsResponse>

    /**
     * Both the Response and the Data inside it may be null.
     */
    suspend fun createVirtualCardAsync(virtualCard: VirtualCard?): Response<Data?>?

    suspend fun getFareMediaCategoriesAsync(): Response<FareCategoryResponse?>

    /**
     * Takes the institution id separately from the request body, which names the fare medium.
     * Both are required.
     */
    suspend fun checkUPassEligibility(institutionId: String, uPassEligibilityRequestData: UPassEligibilityRequestData): Response<UPassEligibilityResponseData>

    /**
     * The get, save, update and delete autoload calls share one rx style; save and update both
     * take a full PostAutoload.
     */
    fun getAutoload(fareMediaId: String): Observable<BMResponse>

    fun saveAutoload(postAutoload: PostAutoload): Observable<BMResponse>

    fun updateAutoload(postAutoload: PostAutoload): Observable<BMResponse>

    suspend fun getInitFareCappings(fareMediumId: String): Response<InitFareCappingData>

    suspend fun getInstitutionList(): Response<InstitutionListData>

    fun deleteAutoload(fareMediaId: String): Observable<BMResponse>
}
