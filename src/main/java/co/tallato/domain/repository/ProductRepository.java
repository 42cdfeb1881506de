/*
 * Declares the data-source contract for payment and ordering calls. These cover listing accepted
 * payments and methods, creating orders, paying, applying promo codes and getting a PayPal token.
 * Each call returns an rx Observable of BMResponse, so callers subscribe to receive the server
 * outcome. makePayment needs an order id, and the caller must supply it.
 */
package co.tallato.domain.repository;

import androidx.annotation.NonNull;

import co.tallato.domain.model.common.BMResponse;
import co.tallato.domain.model.order.ApplyPromoCode;
import co.tallato.sdk.post_body.CreateOrder;
import co.tallato.sdk.post_body.MakePayment;

import java.util.Map;

import rx.Observable;

public interface ProductRepository extends Repository {

    @NonNull
    Observable<BMResponse> getAcceptedPayments();

    /**
     * Unlike createOrder, the purchase calls also take a map of extra headers, which
     * implementations receive alongside the order body.
     */
    @NonNull
    Observable<BMResponse> purchaseProducts(CreateOrder createOrderJSONRequestBody, Map<String, String> headers);

    @NonNull
    Observable<BMResponse> purchaseProductsForIdeal(CreateOrder createOrderJSONRequestBody, Map<String, String> headers);

    @NonNull
    Observable<BMResponse> createOrder(CreateOrder createOrderJSONRequestBody);

    @NonNull
    Observable<BMResponse> getAcceptedPaymentMethods(String networkId);

    @NonNull
    Observable<BMResponse> makePayment(String orderId, MakePayment makePaymentJSONRequestBody);

    Observable<BMResponse> applyPromoCode(ApplyPromoCode requestBody);

    @NonNull
    Observable<BMResponse> getPayPalToken();
}
