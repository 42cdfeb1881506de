/*
 * Implements the payment remote store by forwarding each call to one of two API clients inherited
 * from OvertureRestApiStore. Every Observable call is piped through errorHandlingTransformer(),
 * and all of them except deletePaymentMethod then map the response to its data field. The Deferred
 * and suspend methods return the coroutine client's result unchanged, with no error transformer
 * applied, so failures and null results reach the caller as the client produces them. The
 * constructor is injected and only passes its three dependencies to the superclass, which owns the
 * clients.
 */
package co.tallato.data.payments.remote

import android.app.Application
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.domain.model.incomm.IncommStoreListResponse
import co.tallato.domain.model.payments.CreateWalletAutoload
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.sdk.post_body.PostPaymentMethod
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import rx.Observable

class PaymentsRemoteEntityStoreImpl @Inject constructor(application: Application,
                                                        overtureRestApi: OvertureRestApi,
                                                        coroutineOvertureApi: CoroutineOvertureApi) :
        OvertureRestApiStore(application, overtureRestApi,coroutineOvertureApi), PaymentsRemoteEntityStore {
    /**
     * Function to get the available payments
     */
    override fun getPayments(): Observable<Data> {
        // The error transformer is composed before map, so it sees the whole response envelope
        // before the payload is pulled out.
        return overtureRestApi.paymentMethods.compose(errorHandlingTransformer()).map { it.data }
    }

    override fun getPaymentMethods(organizationUUID: String?): Observable<Data> {
        // The nullable organization UUID is passed through as-is, so a null reaches
        // getPaymentMethodsv2 without any local check or default.
        return overtureRestApi.getPaymentMethodsv2(organizationUUID).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun getPaymentMethodsAsync(): Deferred<BMResponse> {
        // The Deferred is handed back without awaiting it, so any error comes out only when the
        // caller awaits it.
        return coroutineOvertureApi.getPaymentMethodsAsync()
    }

    override fun addV2PaymentMethodAsync(postPaymentMethod: PostPaymentMethod): Deferred<BMResponse> {
        return coroutineOvertureApi.addV2PaymentMethodAsync(postPaymentMethod)
    }

    override fun addPayPalAccount(jsonObject: JsonObject): Observable<Data>{
        // The JsonObject body is forwarded unchanged, so any shaping of the PayPal payload must
        // happen before this call.
        return overtureRestApi.addPayPalAccount(jsonObject).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun deletePaymentMethod(paymentMethodUuid: String): Observable<BMResponse> {
        // There is no map step, so callers get the full BMResponse once the error transformer has
        // run.
        return overtureRestApi.deletePaymentMethod(paymentMethodUuid).compose(errorHandlingTransformer())
    }

    override fun addPaymentMethod(postPaymentMethod: PostPaymentMethod): Observable<Data>{
        return overtureRestApi.addPaymentMethod(postPaymentMethod).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun deletePayPalAccount(payPalToken: String): Observable<Data>{
        return overtureRestApi.deletePayPalAccount(payPalToken).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun getLoadMoneyToWalletConfig(): Observable<Data> {
        return overtureRestApi.getLoadMoneyToWalletConfig().compose(errorHandlingTransformer()).map { it.data }
    }

    override fun getAutoloadForWallet(walletUuid: String): Observable<Data> {
        // This and the other autoload calls share one pattern: the error transformer runs first,
        // then the data field is extracted.
        return overtureRestApi.getAutoloadForWallet(walletUuid).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun setAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data> {
        return overtureRestApi.setAutoloadForWallet(createWalletAutoload).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun updateAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data> {
        return overtureRestApi.updateAutoloadForWallet(createWalletAutoload).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun deleteAutoloadForWallet(walletUuid: String): Observable<Data> {
        return overtureRestApi.deleteAutoloadForWallet(walletUuid).compose(errorHandlingTransformer()).map { it.data }
    }

    override fun createWalletAsync(wallet: Wallet): Deferred<BMResponse> {
        // Like the other Deferred methods, this one bypasses errorHandlingTransformer, so the
        // caller handles failures itself.
        return coroutineOvertureApi.createWalletAsync(wallet)
    }

    override suspend fun getIncommRetailerWithLocation(latitude: Double, longitude: Double, radius: Double): Response<IncommStoreListResponse>? {
        // The interface name says Incomm, but this delegates to getRetailerWithLocation. The three
        // values are passed in the same order, with no range checks on the coordinates or the
        // radius.
        return coroutineOvertureApi.getRetailerWithLocation(latitude,longitude,radius)
    }

    override suspend fun getIncommRetailerWithAddress(address: String, radius: Double): Response<IncommStoreListResponse>? {
        return coroutineOvertureApi.getRetailerWithAddress(address,radius)
    }

    override suspend fun getIncommBarcodeDetails(orderUuid: String): Response<IncommBarcodeDetail>? {
        // A nullable response from the client is returned directly, so a null result reaches the
        // caller unchanged.
        return coroutineOvertureApi.getIncommBarcodeDetails(orderUuid)
    }
}
