/*
 * Gives the domain layer payment method, PayPal, wallet, autoload and Incomm retailer operations
 * by forwarding each call to the remote store. Three call styles are mixed: RxJava 1 Observables,
 * Deferred values and suspend functions. Callers must subscribe, await or suspend to match each
 * one.
 */
package co.tallato.data.payments

import androidx.annotation.NonNull
import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.payments.local.PaymentsLocalEntityStore
import co.tallato.data.payments.remote.PaymentsRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.common.Data
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.incomm.IncommBarcodeDetail
import co.tallato.domain.model.incomm.IncommStoreListResponse
import co.tallato.domain.model.payments.CreateWalletAutoload
import co.tallato.domain.repository.PaymentsRepository
import co.tallato.sdk.model.payment_methods.Wallet
import co.tallato.sdk.post_body.PostPaymentMethod
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Deferred
import rx.Observable

@Singleton
class PaymentsRepositoryImpl @Inject constructor(networkManager: NetworkManager,
                                                 @NonNull @Remote remoteStore: PaymentsRemoteEntityStore,
                                                 @NonNull @Local localStore: PaymentsLocalEntityStore) :
        RepositoryImpl<PaymentsRemoteEntityStore, PaymentsLocalEntityStore>(networkManager, remoteStore, localStore),
        PaymentsRepository {

    override fun getPayments(): Observable<Data> = remoteStore.getPayments()


    /**
     * organizationUUID may be null and is forwarded as is. The remote store decides what null
     * means.
     */
    override fun getPaymentMethods(organizationUUID: String?): Observable<Data> = remoteStore.getPaymentMethods(organizationUUID)

    /**
     * The Deferred is returned without being awaited, so a failed request shows up only when the
     * caller awaits it.
     */
    override fun getPaymentMethodsAsync(): Deferred<BMResponse> {
        return remoteStore.getPaymentMethodsAsync()
    }

    /**
     * Payment methods can be added in two ways: this Deferred form and the Observable
     * addPaymentMethod below. Both take the same PostPaymentMethod.
     */
    override fun addV2PaymentMethodAsync(postPaymentMethod: PostPaymentMethod): Deferred<BMResponse> {
        return remoteStore.addV2PaymentMethodAsync(postPaymentMethod)
    }

    override fun addPaymentMethod(postPaymentMethod: PostPaymentMethod): Observable<Data> = remoteStore.addPaymentMethod(postPaymentMethod)


    override fun deletePaymentMethod(paymentMethodUuid: String): Observable<BMResponse> = remoteStore.deletePaymentMethod(paymentMethodUuid)

    override fun addPayPalAccount(jsonObject: JsonObject): Observable<Data> = remoteStore.addPayPalAccount(jsonObject)

    override fun deletePayPalAccount(payPalToken: String): Observable<Data> = remoteStore.deletePayPalAccount(payPalToken)

    /**
     * The repository name and the store name differ (getLoadMoneyToWalletConfig). Search for both
     * when renaming.
     */
    override fun getWalletLoadMoneyConfiguration(): Observable<Data> {
        return remoteStore.getLoadMoneyToWalletConfig()
    }

    override fun getAutoloadForWallet(walletUuid: String): Observable<Data> {
        return remoteStore.getAutoloadForWallet(walletUuid)
    }

    /**
     * Set and update take the same CreateWalletAutoload, so the method chosen alone decides which
     * remote operation runs.
     */
    override fun setAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data> {
        return remoteStore.setAutoloadForWallet(createWalletAutoload)
    }

    override fun updateAutoloadForWallet(createWalletAutoload: CreateWalletAutoload): Observable<Data> {
        return remoteStore.updateAutoloadForWallet(createWalletAutoload)
    }

    /**
     * Delete needs only the wallet UUID, the same key getAutoloadForWallet reads by.
     */
    override fun deleteAutoloadForWallet(walletUuid: String): Observable<Data> {
        return remoteStore.deleteAutoloadForWallet(walletUuid)
    }

    override fun createWalletAsync(wallet: Wallet): Deferred<BMResponse> {
        return remoteStore.createWalletAsync(wallet)
    }

    /**
     * The store's result is nullable. The !! turns a null into a NullPointerException thrown from
     * this suspend call, so callers get a Response or an exception, never null.
     */
    override suspend fun getIncommRetailerWithLocation(latitude: Double, longitude: Double, radius: Double): Response<IncommStoreListResponse> {
        return remoteStore.getIncommRetailerWithLocation(latitude, longitude, radius)!!
    }

    /**
     * Same null rule as above: a null from the store becomes a NullPointerException.
     */
    override suspend fun getIncommRetailerWithAddress(address: String, radius: Double): Response<IncommStoreListResponse> {
        return remoteStore.getIncommRetailerWithAddress(address, radius)!!
    }

    /**
     * Same null rule: a null barcode result for orderUuid throws a NullPointerException instead of
     * returning.
     */
    override suspend fun getIncommBarcodeDetails(orderUuid: String): Response<IncommBarcodeDetail> {
        return remoteStore.getIncommBarcodeDetails(orderUuid)!!
    }

}
