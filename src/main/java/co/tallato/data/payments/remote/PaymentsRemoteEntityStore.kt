/*
 * Declares the remote payment operations, covering payment methods, PayPal accounts, wallet
 * autoload settings, wallet creation and Incomm retailer and barcode lookups. The methods use
 * three calling styles: RxJava 1 Observables, coroutine Deferreds and suspend functions. Callers
 * must therefore consume each method in its own style: subscribe, await, or call from a coroutine.
 */
package co.tallato.data.payments.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.domain.model.incomm.IncommStoreListResponse
import co.tallato.domain.model.payments.CreateWalletAutoload
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.sdk.post_body.PostPaymentMethod
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import rx.Observable

/**
 * @description Interface to store remote data for payment
 */
interface PaymentsRemoteEntityStore: RemoteEntityStore {
    /**
     * Emits the unwrapped Data payload rather than the whole response envelope.
     */
    fun getPayments(): Observable<Data>

    /**
     * The organization UUID may be null, so one declaration covers both the scoped and the
     * unscoped lookup.
     */
    fun getPaymentMethods(organizationUUID: String?):Observable<Data>

    /**
     * Returns the whole BMResponse in a Deferred, so the caller must await it and check the result
     * itself.
     */
    fun getPaymentMethodsAsync(): Deferred<BMResponse>

    fun addV2PaymentMethodAsync(postPaymentMethod: PostPaymentMethod): Deferred<BMResponse>

    fun addPayPalAccount(jsonObject: JsonObject) : Observable<Data>

    /**
     * Unlike the other Observable deletes here, this one emits the full BMResponse rather than its
     * Data.
     */
    fun deletePaymentMethod(paymentMethodUuid: String):Observable<BMResponse>

    fun addPaymentMethod(postPaymentMethod: PostPaymentMethod) : Observable<Data>

    fun deletePayPalAccount(payPalToken: String) : Observable<Data>

    fun getLoadMoneyToWalletConfig(): Observable<Data>

    fun getAutoloadForWallet(walletUuid: String): Observable<Data>

    /**
     * Set and update take the same CreateWalletAutoload body, so the caller must choose between
     * them by whether an autoload already exists.
     */
    fun setAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data>

    fun updateAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data>

    fun deleteAutoloadForWallet(walletUuid: String): Observable<Data>

    fun createWalletAsync(wallet: Wallet): Deferred<BMResponse>

    /**
     * Suspends until the lookup finishes, and the result is nullable, so callers must handle null
     * as well as the response contents.
     */
    suspend fun getIncommRetailerWithLocation(latitude: Double, longitude: Double, radius: Double) : Response<IncommStoreListResponse>?

    suspend fun getIncommRetailerWithAddress(address: String, radius: Double) : Response<IncommStoreListResponse>?

    suspend fun getIncommBarcodeDetails(orderUuid: String) :Response<IncommBarcodeDetail>?


}
