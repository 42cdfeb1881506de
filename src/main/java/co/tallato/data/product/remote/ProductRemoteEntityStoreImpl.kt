/*
 * Remote product store. For each call it gets the request Observable from the Retrofit
 * ProductRestApi and composes the errorHandlingTransformer of its OvertureRestApiStore base onto
 * it. The Application and OvertureRestApi go only to that base, and ProductRestApi is kept here.
 * No method changes its arguments, so the request sent is whatever ProductRestApi declares.
 */
package co.tallato.data.product.remote

import android.app.Application
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.ProductRestApi
import co.tallato.data.net.store.OvertureRestApiStore
import co.tallato.domain.model.common.BMResponse
import co.tallato.domain.model.order.ApplyPromoCode
import co.tallato.sdk.post_body.CreateOrder
import co.tallato.sdk.post_body.MakePayment
import rx.Observable
import javax.inject.Inject

/**
 * ApiModule provides both APIs as singletons, made from the same Overture Retrofit instance.
 */
class ProductRemoteEntityStoreImpl @Inject constructor(
    application: Application,
    overtureRestApi: OvertureRestApi,
    private val productRestApi: ProductRestApi
) :
    OvertureRestApiStore(application, overtureRestApi), ProductRemoteEntityStore {

    /**
     * acceptedPayments is Kotlin's view of the API's Java getter, so each call invokes the getter
     * afresh before the transformer is applied.
     */
    override fun getAcceptedPayments(): Observable<BMResponse> =
        productRestApi.acceptedPayments.compose(errorHandlingTransformer())

    /**
     * compose applies the base class's transformer to the whole stream, so its error handling
     * covers this request as well.
     */
    override fun purchaseProducts(createOrder: CreateOrder, headers: Map<String, String>): Observable<BMResponse> =
        productRestApi.purchaseProducts(createOrder, headers).compose(errorHandlingTransformer())

    /**
     * Same pattern as purchaseProducts, and the headers map again goes through unchanged.
     */
    override fun purchaseProductsForIdeal(createOrder: CreateOrder, headers: Map<String, String>): Observable<BMResponse> =
        productRestApi.purchaseProductsForIdeal(createOrder, headers).compose(errorHandlingTransformer())

    override fun createOrder(createOrder: CreateOrder): Observable<BMResponse> =
        productRestApi.createOrder(createOrder).compose(errorHandlingTransformer())

    /**
     * A null networkId reaches the API as null.
     */
    override fun getAcceptedPaymentMethods(networkId: String?): Observable<BMResponse> =
        productRestApi.getAcceptedPaymentMethods(networkId).compose(errorHandlingTransformer())

    /**
     * orderId and the body go to the API as separate arguments.
     */
    override fun makePayment(orderId: String, makePayment: MakePayment): Observable<BMResponse> =
        productRestApi.makePayment(orderId, makePayment).compose(errorHandlingTransformer())

    override fun applyPromoCode(applyPromoCode: ApplyPromoCode): Observable<BMResponse> =
        productRestApi.applyPromoCode(applyPromoCode).compose(errorHandlingTransformer())

    /**
     * Same getter pattern as acceptedPayments: payPalToken invokes the API's getter on each call.
     */
    override fun getPayPalToken(): Observable<BMResponse> =
        productRestApi.payPalToken.compose(errorHandlingTransformer())
}
