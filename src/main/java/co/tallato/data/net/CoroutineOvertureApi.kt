/*
 * Declares the Retrofit endpoints for fare media, passes, orders and receipts, retailer lookup,
 * product search, vouchers, subscriptions, payment methods, notifications, institution
 * eligibility, user photos, security questions and balance transfer. Each method's annotations
 * alone define the request. The HTTP verb and path come first, then @Path segments, @Query
 * parameters and an @Body that the configured converter serialises. The response is deserialised
 * into the declared model. Suspend methods return that model and throw on a non-2xx status. The
 * Async methods return a Deferred, which needs a Deferred call adapter registered on the Retrofit
 * instance.
 */
package co.tallato.data.net

import co.tallato.domain.interactor.fare_capping.FareCappingResponse
import co.tallato.domain.interactor.fare_medium.TransferBalanceRequestData
import co.tallato.domain.interactor.userphoto.UserPhotoResponse
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.LoadConfig
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.fare_medium.TransactionsResponse
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.domain.model.incomm.IncommStoreListResponse
import co.tallato.domain.model.init_fare_capping.InitFareCappingData
import co.tallato.domain.model.manage.AddSmartCard
import co.tallato.domain.model.manage.FareCategoryResponse
import co.tallato.domain.model.manage.InstitutionListData
import co.tallato.domain.model.manage.LinkExistingCard
import co.tallato.domain.model.manage.UPassEligibilityRequestData
import co.tallato.domain.model.manage.UPassEligibilityResponseData
import co.tallato.domain.model.manage.VirtualCard
import co.tallato.domain.model.notification.NotificationResponse
import co.tallato.domain.model.notificationSettings.NotificationSettingTypes
import co.tallato.domain.model.notificationSettings.NotificationSettingsResponse
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.domain.model.store.filter.SearchResponseData
import co.tallato.domain.model.userphoto.UserPhoto
import co.tallato.domain.model.voucher_code.VoucherCodeData
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.sdk.model.securityquestions.UpdateSecurityQuestion
import co.tallato.sdk.model.send_pass.SendPassRequest
import co.tallato.sdk.model.voucher_code.TVMVoucherRedeemRequest
import co.tallato.sdk.post_body.PostPaymentMethod
import co.tallato.sdk.post_body.PostSearch
import com.google.gson.JsonObject
import kotlin.Unit
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface CoroutineOvertureApi {

    @GET("/notifications")
    suspend fun getNotifications(): Response<NotificationResponse>

    @POST("/faremedia/add_faremedia_card")
    suspend fun linkExistingCardsAsync(@Body body: LinkExistingCard?): Response<AddSmartCard>

    @POST("/faremedia/category_faremedia")
    suspend fun createVirtualCardAsync(@Body virtualCard: VirtualCard?): Response<Data>

    @GET("/faremedia/virtualcards")
    fun getAllVirtualCardsAsync(): Deferred<BMResponse>

    /**
     * The fareMediumId value is URL-encoded before it replaces the {fareMediumId} segment, so it
     * cannot add extra path segments.
     */
    @GET("/faremedia/{fareMediumId}/fare_cappingpots")
    suspend fun getInitFareCappings(@Path(value = "fareMediumId") fareMediumId: String): Response<InitFareCappingData>

    @GET("/wallet/merchant/load_config")
    suspend fun getAutoLoadConfig(): Response<LoadConfig>

    @PUT("/faremedia/update_state")
    suspend fun updateFareMediaState(@Body params: Map<String, String>): Response<Any>

    @DELETE("/faremedia/delete_physical_card/{fareMediumId}")
    suspend fun removeFareMedia(@Path(value = "fareMediumId") fareMediumId: String): Response<Any>

    /**
     * Paging and sorting go as query parameters in declaration order; for example perPage 20 and
     * pageNo 2 produce per_page=20&page=2, followed by sort_by and order with the given strings.
     */
    @GET("/v4.0/orders")
    fun getReceiptsAsync(
        @Query("per_page") perPage: Int,
        @Query("page") pageNo: Int,
        @Query("sort_by") sortBy: String,
        @Query("order") order: String
    ): Deferred<BMResponse>


    /**
     * This retailer lookup and getRetailerWithAddress below call the same endpoint. They differ
     * only in whether the location goes as lat and lon coordinates or as a free-text address, and
     * both send the radius.
     */
    @GET("/v4.0/incomm_stores?")
    suspend fun getRetailerWithLocation(@Query("lat") latitude: Double,
                        @Query("lon") longitude: Double,
                        @Query("radius") radius: Double): Response<IncommStoreListResponse>
    @GET("/v4.0/incomm_stores?")
    suspend fun getRetailerWithAddress(@Query("address") address: String,
                        @Query("radius") radius: Double): Response<IncommStoreListResponse>

    @GET("/v4.0/incomm_barcode/{orderUuid}")
    suspend fun getIncommBarcodeDetails(@Path("orderUuid") orderUuid: String): Response<IncommBarcodeDetail>

    /**
     * This fetches the first page of ticket history filtered by status. Later pages go through
     * getTicketHistoryPaginatedDataAsync.
     */
    @GET("/v4.0/passes")
    fun getTicketHistoryAsync(@Query("per_page") perPage: Int, @Query("status") status: String): Deferred<BMResponse>

    @GET
    fun getTicketHistoryPaginatedDataAsync(@Url nextPageURL: String): Deferred<BMResponse>

    /**
     * This method and postProductSearch below post the same body to the same endpoint. They differ
     * only in the model the response JSON is converted into, so the caller picks whichever shape
     * it needs.
     */
    @POST("/v3.0/product/search")
    suspend fun postSearch(@Body postSearch: PostSearch): Response<SearchResponseData>

    @POST("/v3.0/product/search")
    suspend fun postProductSearch(@Body postSearch: PostSearch): Response<co.tallato.sdk.model.common.Data>

    @PUT("/v3.0/voucher_orders")
    suspend fun redeemVoucherCodeAsync(@Body tvmVoucherRedeemRequest: TVMVoucherRedeemRequest):
            Response<VoucherCodeData>



    /**
     * Both path values are URL-encoded, so a destination containing "/" is sent as %2F inside a
     * single segment rather than splitting the path.
     */
    @PUT("/passes/{passUuid}/locations/{destination}")
    fun transferPassAsync(@Path("passUuid") passUuid: String,
                          @Path("destination") destination: String): Deferred<JsonObject>

    @POST("/faremedia/{fareMediumId}/transfer")
    fun transferVirtualCardAsync(
        @Path("fareMediumId") fareMediumId: String,
        @Body data: Unit
    ): Deferred<BMResponse>



    @PUT("/notification_permissions")
    suspend fun updateNotificationPermissions(@Body notificationSettingTypes: NotificationSettingTypes): Response<BMResponse>

    @GET("/notification_settings")
    suspend fun getNotificationSettings(): Response<NotificationSettingsResponse>

    @POST("/v4.0/orders/{order_uuid}/receipt_emails")
    fun resendReceiptAsync(@Path("order_uuid") orderUUID: String): Deferred<BMResponse>


    /**
     * Retrofit leaves out a query parameter whose value is null. For example, a null pageIndex
     * sends no page_index at all, and a null authToken sends no oauth_token. Any token given goes
     * in the URL, not in a header.
     */
    @GET("/orders/transactions")
    suspend fun getTransactionsAsync(@Query("oauth_token") authToken: String?,
                                     @Query("faremedia_id") fareMediaId: String?,
                                     @Query("page_index") pageIndex: Int?): Response<TransactionsResponse>

    @GET("/v4.0/customer/farecappings")
    suspend fun getFareCapping(): Response<FareCappingResponse>

    @PUT("/subscriptions/{subscription_uuid}")
    fun cancelSubscriptionsAsync(
        @Path("subscription_uuid") subscriptionUUID: String,
        @Body body: JsonObject
    ): Deferred<BMResponse>

    /**
     * A null fareMediaId drops the faremedia_id parameter, so the request carries no faremedia_id
     * filter.
     */
    @GET("/subscriptions")
    fun getSubscriptionsAsync(@Query("faremedia_id") fareMediaId: String?): Deferred<BMResponse>


    @POST("/v3.0/passes/{pass_uuid}/sendPass")
    fun sendPassAsync(@Path("pass_uuid") passUuid: String, @Body sendPassRequest: SendPassRequest): Deferred<BMResponse>

    @GET("/faremedia/farecategories")
    suspend fun getFareMediaCategoriesAsync(): Response<FareCategoryResponse>

    @GET("/payment_methods")
    fun getPaymentMethodsAsync(): Deferred<BMResponse>

    @POST("/wallet")
    fun createWalletAsync(@Body wallet: Wallet): Deferred<BMResponse>

    @POST("/v4.0/customer_support_emails")
    suspend fun sendAppSupportEmailAsync(@Body params: Map<String, String>): Response<BMResponse>

    //v2 payment method
    @POST("/v2.0/payment_methods")
    fun addV2PaymentMethodAsync(@Body postPaymentMethod: PostPaymentMethod): Deferred<BMResponse>

    /**
     * The institution id fills the {institution_account_id} segment, and the eligibility data
     * travels as the JSON body of the PUT.
     */
    @PUT("/institution_accounts/{institution_account_id}/validate")
    suspend fun checkUPassEligibility(
        @Path("institution_account_id") institutionId: String,
        @Body uPassEligibilityRequestData: UPassEligibilityRequestData
    ): Response<UPassEligibilityResponseData>

    @GET("/institution_accounts")
    suspend fun getInstitutionList(): Response<InstitutionListData>

    @GET("/user_photos")
    suspend fun getUserPhoto(): Response<UserPhotoResponse>

    @POST("/user_photos")
    suspend fun setUserPhoto(@Body userPhoto: UserPhoto?): Response<UserPhotoResponse>

    /**
     * These three security-question paths lack a leading slash, so Retrofit resolves them relative
     * to the base URL, keeping any path it carries. The slash-prefixed paths elsewhere resolve
     * from the host root and drop that base path.
     */
    @GET("security_questions")
    suspend fun getSecurityQuestions(): Response<SecurityQuestionsResponse>

    @GET("users/security_questions")
    suspend fun getSecurityQuestionsOfUser(): Response<SecurityQuestionsResponse>

    @PUT("users/security_questions")
    suspend fun updateSecurityQuestions(@Body securityQuestion: UpdateSecurityQuestion)
            : Response<SecurityQuestionsResponse>


    //transfer balance
    @PUT("/faremedia/balance_transfer")
    suspend fun transferBalance(@Body transferBalanceRequestData: TransferBalanceRequestData)
            : Response<Unit>

}
