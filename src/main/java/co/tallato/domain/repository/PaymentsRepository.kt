/*
 * Payment operations: retailer lookups by location or address, barcode details, payment methods,
 * wallets and wallet autoload. Most calls return rx Observables of Data and a few return a
 * Deferred BMResponse, while the retailer and barcode calls are suspend functions, so callers mix
 * rx and coroutine handling.
 */
package co.tallato.domain.repository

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

interface PaymentsRepository : Repository {

    /**
     * Searches around a coordinate pair within radius, while the next method searches around an
     * address string.
     */
    suspend fun getIncommRetailerWithLocation(
        latitude: Double, longitude: Double,
        radius: Double
    ): Response<IncommStoreListResponse>

    suspend fun getIncommRetailerWithAddress(
        address: String,
        radius: Double
    ): Response<IncommStoreListResponse>

    suspend fun getIncommBarcodeDetails(orderUuid: String): Response<IncommBarcodeDetail>

    /**
     * organizationUUID may be null; getPaymentMethodsAsync below takes no organization at all.
     */
    fun getPaymentMethods(organizationUUID: String?): Observable<Data>

    fun deletePaymentMethod(paymentMethodUuid: String): Observable<BMResponse>

    fun addPaymentMethod(postPaymentMethod: PostPaymentMethod): Observable<Data>

    fun addPayPalAccount(jsonObject: JsonObject): Observable<Data>

    fun deletePayPalAccount(payPalToken: String): Observable<Data>

    fun getWalletLoadMoneyConfiguration(): Observable<Data>

    fun addV2PaymentMethodAsync(postPaymentMethod: PostPaymentMethod): Deferred<BMResponse>

    fun getPaymentMethodsAsync(): Deferred<BMResponse>

    /**
     * Setting and updating wallet autoload take the same CreateWalletAutoload body, while getting
     * and deleting take only the wallet uuid.
     */
    fun getAutoloadForWallet(walletUuid: String): Observable<Data>

    fun setAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data>

    fun updateAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data>

    fun deleteAutoloadForWallet(walletUuid: String): Observable<Data>

    fun createWalletAsync(wallet: Wallet): Deferred<BMResponse>

    fun getPayments(): Observable<Data>
}
