/*
 * Retrofit turns each method into an HTTP call on the Overture server, sent when the returned
 * Observable is subscribed. Braced path segments are filled from the matching @Path argument, and
 * @Body objects become the request body. Apart from the two filter-result calls, which wrap the
 * reply in Retrofit's Response so callers can also read its HTTP status, each call emits the
 * decoded BMResponse itself.
 */
package co.tallato.data.net;

import co.tallato.domain.model.autoload.PostAutoload;
import co.tallato.domain.model.common.BMResponse;
import co.tallato.domain.model.payments.CreateWalletAutoload;
import co.tallato.domain.model.store.filter.Filter;
import co.tallato.sdk.post_body.PostPaymentMethod;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The Overture API in its RxJava form; every call answers the server's envelope.
 */
public interface OvertureRestApi {

  @GET("/faremedia")
  Observable<BMResponse> getFareMedium();

  /**
   * Contents of one fare medium, named by its uuid in the path.
   */
  @GET("/faremedia/{fareMediumUuid}/contents")
  Observable<BMResponse> getFareMediumContents(@Path("fareMediumUuid") String fareMediumUuid);

  /**
   * Takes the same Filter body as the public variant below, sent to the signed-in path.
   */
  @POST("/filters/results")
  Observable<Response<BMResponse>> getSignedInResults(@Body Filter filter);

  @POST("/filters/results/public")
  Observable<Response<BMResponse>> getSignedOutResults(@Body Filter filter);

  @POST("/voucher_codes")
  Observable<BMResponse> postVoucherCode(@Body Map<String, String> params);

  /**
   * POST creates and PUT updates a fare medium's autoload with the same PostAutoload body; the
   * wallet autoload calls below pair up the same way.
   */
  @POST("/faremedia/autoload")
  Observable<BMResponse> saveAutoload(@Body PostAutoload postAutoload);

  @PUT("/faremedia/autoload")
  Observable<BMResponse> updateAutoload(@Body PostAutoload postAutoload);

  @GET("/faremedia/{fareMediumId}/autoload")
  Observable<BMResponse> getAutoload(@Path("fareMediumId") String fareMediumId);

  @DELETE("/faremedia/{fareMediumId}/autoload")
  Observable<BMResponse> deleteAutoload(@Path("fareMediumId") String fareMediumId);

  @GET("/payment_methods")
  Observable<BMResponse> getPaymentMethods();

  /**
   * A null organizationUuid leaves out the organization_uuid parameter.
   */
  @GET("/v2.0/payment_methods")
  Observable<BMResponse> getPaymentMethodsv2(@Query("organization_uuid") String organizationUuid);

  @POST("/payment_methods")
  Observable<BMResponse> addPaymentMethod(@Body PostPaymentMethod postPaymentMethod);

  @DELETE("/payment_methods/{paymentMethodUuid}")
  Observable<BMResponse> deletePaymentMethod(@Path("paymentMethodUuid") String paymentMethodUuid);

  /**
   * The body is raw JSON, sent as the caller built it.
   */
  @POST("/paypal_accounts")
  Observable<BMResponse> addPayPalAccount(@Body JsonObject jsonObject);

  /**
   * Here the account is named by its PayPal token, not by a uuid.
   */
  @DELETE("/paypal_accounts/{payPalToken}")
  Observable<BMResponse> deletePayPalAccount(@Path("payPalToken") String payPalToken);

  @GET("/wallet/load_config")
  Observable<BMResponse> getLoadMoneyToWalletConfig();

  @GET("/wallet/{walletUuid}/autoload")
  Observable<BMResponse> getAutoloadForWallet(@Path("walletUuid") String walletUuid);

  @POST("/wallet/autoload")
  Observable<BMResponse> setAutoloadForWallet(@Body CreateWalletAutoload createWalletAutoload);

  @PUT("/wallet/autoload")
  Observable<BMResponse> updateAutoloadForWallet(@Body CreateWalletAutoload createWalletAutoload);

  @DELETE("/wallet/{walletUuid}/autoload")
  Observable<BMResponse> deleteAutoloadForWallet(@Path("walletUuid") String walletUuid);
}
