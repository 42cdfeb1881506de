package co.tallato.data.net;

import co.tallato.domain.model.common.BMResponse;
import co.tallato.domain.model.order.ApplyPromoCode;
import co.tallato.sdk.post_body.CreateOrder;
import co.tallato.sdk.post_body.MakePayment;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The Overture API's order and payment calls, in RxJava form.
 */
public interface ProductRestApi {

  @GET("/accepted_payments")
  Observable<BMResponse> getAcceptedPayments();

  /**
   * The headers go with the order, e.g. the payment processor's device data.
   */
  @POST("/v4.0/orders")
  Observable<BMResponse> purchaseProducts(@Body CreateOrder createOrder, @HeaderMap Map<String, String> headers);

  @POST("/v4.0/orders/ideal")
  Observable<BMResponse> purchaseProductsForIdeal(@Body CreateOrder createOrder, @HeaderMap Map<String, String> headers);

  @POST("/v4.0/orders/create")
  Observable<BMResponse> createOrder(@Body CreateOrder createOrder);

  /**
   * A null networkId leaves out the network_id parameter.
   */
  @GET("/accepted_payment_methods")
  Observable<BMResponse> getAcceptedPaymentMethods(@Query("network_id") String networkId);

  @POST("/v4.0/orders/{orderId}/payments")
  Observable<BMResponse> makePayment(@Path("orderId") String orderId, @Body MakePayment makePayment);

  @POST("/v4.0/promo_codes/apply")
  Observable<BMResponse> applyPromoCode(@Body ApplyPromoCode applyPromoCode);

  @GET("/braintree/client_token")
  Observable<BMResponse> getPayPalToken();
}
