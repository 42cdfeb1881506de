/*
 * Declares what the payment step of the shopping cart asks of its screen: loading and listing
 * payment methods, promo code results, order placement progress and outcome, error dialogs, and
 * handing off to Google Pay, Braintree or a web checkout. Each method declared here is a void
 * command except getActivityContext, which hands a Context back to the caller. It extends MvpView,
 * and the interface fixes no order in which these calls must arrive.
 */
package co.tallato.shopping_cart;

import android.content.Context;

import co.tallato.domain.interactor.product.order.PurchaseRequestValues;
import co.tallato.domain.model.incomm.IncommBarcodeDetail;
import co.tallato.domain.model.order.OfferServe;
import co.tallato.mvp.MvpView;
import co.tallato.sdk.model.common.Data;
import co.tallato.sdk.model.payment_methods.Card;
import co.tallato.sdk.model.payment_methods.Issuer;
import co.tallato.sdk.model.product_search.entity.EntityResult;
import co.tallato.sdk.post_body.PaymentTypes;

import java.util.ArrayList;
import java.util.List;

interface AcceptPaymentView extends MvpView {

    void showLoadingPaymentMethodsErrorDialog();

    /**
     * Overload of the no-argument version that lets the caller supply the message to show.
     */
    void showLoadingPaymentMethodsErrorDialog(String errorMessage);

    void showReloadValueFetchError();

    void showNoPaymentMethodsView();

    void setPaymentMethods(Data paymentMethods);

    void setAcceptedPaymentMethods(ArrayList<String> types);

    Context getActivityContext();

    void showStripView(List<Integer> colorList, List<String> stripTitlesList);

    void showDeviceTimeErrorDialog();

    void showDeviceLostOrStolenError();

    void showDeviceLostOrStolenErrorDialog();

    void showPlacingOrderWithDeviceTimeError();

    /**
     * Takes the domain-layer Data class, not the sdk-layer Data used by setPaymentMethods; the two
     * are distinct types that share a simple name.
     */
    void setWalletLoadMoneyConfig(co.tallato.domain.model.common.Data data);

    void showPromoCodeSuccess(OfferServe offerServe);

    void showPlacingOrderView();

    void setPromoCodeProgressViewVisibility(int visibility);

    void showPromoCodeError(String description);

    void showPlacingOrderWithError();

    void showDefaultError(String accountName);

    void showPlacingOrderWithError(String errorTitle, String errorDescription);

    void hidePlacingOrderView();

    void showOrderSuccessful(List<EntityResult> entityResultList, PaymentTypes paymentType, IncommBarcodeDetail barcodeDetail);

    void showIssuerPopUp(String issuerDisplayName, List<Issuer> issuers, PurchaseRequestValues purchaseRequestValues);

    void showCvvRequiredEditTextDialog(Card card);

    void showLoadingPaymentMethods();

    void setAddPaymentMethodsScreenPresent(boolean isAddPaymentMethodsSupport);

    void setGooglePayReady(boolean isGooglePayReady);

    void initializeBrainTree(String clientToken);

    void launchWebViewPaymentsFlow(PaymentTypes type, String hostedCheckoutId, String endPoint);

    void showSessionExpiredError(String errorMessage);

    void showAppUpdateDialog();
}
