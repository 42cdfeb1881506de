/*
 * Server-side contract for product orders, payments, promo codes and the PayPal token. Every call
 * returns an rx Observable of BMResponse.
 */
package co.tallato.data.product.remote

import co.tallato.data.data_store.remote.RemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.order.ApplyPromoCode
import co.tallato.sdk.post_body.CreateOrder
import co.tallato.sdk.post_body.MakePayment
import rx.Observable

interface ProductRemoteEntityStore : RemoteEntityStore {
    fun getAcceptedPayments(): Observable<BMResponse>
    fun purchaseProducts(createOrder: CreateOrder, headers: Map<String, String>): Observable<BMResponse>
    fun purchaseProductsForIdeal(createOrder: CreateOrder, headers: Map<String, String>): Observable<BMResponse>
    fun createOrder(createOrder: CreateOrder): Observable<BMResponse>
    /**
     * The nullable networkId lets a caller ask without naming a network.
     */
    fun getAcceptedPaymentMethods(networkId: String?): Observable<BMResponse>
    fun makePayment(orderId: String, makePayment: MakePayment): Observable<BMResponse>
    fun applyPromoCode(applyPromoCode: ApplyPromoCode): Observable<BMResponse>
    fun getPayPalToken(): Observable<BMResponse>
}
