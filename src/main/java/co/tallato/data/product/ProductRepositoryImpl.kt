/*
 * Product repository that hands each order and payment call to the remote entity store and returns
 * its Observable as it is. Nothing here caches, retries or maps. The network manager and both
 * qualified stores go up to the RepositoryImpl base, and no method here calls the local store.
 * Subscribers therefore get values and errors exactly as the remote store emits them.
 */
package co.tallato.data.product

import co.tallato.data.RepositoryImpl
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.manager.NetworkManager
import co.tallato.data.product.local.ProductLocalEntityStore
import co.tallato.data.product.remote.ProductRemoteEntityStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.order.ApplyPromoCode
import co.tallato.domain.repository.ProductRepository
import co.tallato.sdk.post_body.CreateOrder
import co.tallato.sdk.post_body.MakePayment
import rx.Observable
import javax.inject.Inject

/**
 * Orders and payments always go to the server.
 */
class ProductRepositoryImpl @Inject constructor(
    networkManager: NetworkManager,
    @Remote remoteEntityStore: ProductRemoteEntityStore,
    @Local localEntityStore: ProductLocalEntityStore
) : RepositoryImpl<ProductRemoteEntityStore, ProductLocalEntityStore>(networkManager, remoteEntityStore, localEntityStore),
    ProductRepository {

    /**
     * Takes no argument, unlike getAcceptedPaymentMethods, which narrows by a network id.
     */
    override fun getAcceptedPayments(): Observable<BMResponse> = remoteStore.getAcceptedPayments()

    /**
     * The headers map goes to the store unchanged, next to the order body.
     */
    override fun purchaseProducts(createOrder: CreateOrder, headers: Map<String, String>): Observable<BMResponse> =
        remoteStore.purchaseProducts(createOrder, headers)

    /**
     * Same inputs as purchaseProducts, sent to the store's own purchaseProductsForIdeal call.
     */
    override fun purchaseProductsForIdeal(createOrder: CreateOrder, headers: Map<String, String>): Observable<BMResponse> =
        remoteStore.purchaseProductsForIdeal(createOrder, headers)

    /**
     * Unlike the two purchase calls, it passes no extra headers.
     */
    override fun createOrder(createOrder: CreateOrder): Observable<BMResponse> = remoteStore.createOrder(createOrder)

    /**
     * networkId may be null and is passed on as null.
     */
    override fun getAcceptedPaymentMethods(networkId: String?): Observable<BMResponse> =
        remoteStore.getAcceptedPaymentMethods(networkId)

    /**
     * orderId picks the order, and the payment body travels beside it as a separate argument.
     */
    override fun makePayment(orderId: String, makePayment: MakePayment): Observable<BMResponse> =
        remoteStore.makePayment(orderId, makePayment)

    override fun applyPromoCode(applyPromoCode: ApplyPromoCode): Observable<BMResponse> = remoteStore.applyPromoCode(applyPromoCode)

    /**
     * Takes no input; the store alone decides how the token is fetched.
     */
    override fun getPayPalToken(): Observable<BMResponse> = remoteStore.getPayPalToken()
}
