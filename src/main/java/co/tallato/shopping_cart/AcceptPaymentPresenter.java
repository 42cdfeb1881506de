/*
 * Drives the cart's payment screen for an attached AcceptPaymentView. It loads the stored and
 * configured ways to pay, checks promo codes, and places orders by card, wallet, cash barcode,
 * iDEAL, hosted page, Google Pay or PayPal. Most order paths build a PurchaseOrderRequestValues,
 * often through cartOrder, and hand it to purchase, which shows progress, runs the purchase use
 * case and sends success or failure to the view. Hosted payments take two calls:
 * launchHostedPayment records the new order in the hosted fields, and completeHostedPayment pays
 * that recorded order once the page returns. Callbacks touch the view only while it is attached.
 */
package co.tallato.shopping_cart;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.domain.error.TallatoException;
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCase;
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCaseValue;
import co.tallato.domain.interactor.payments.IncommBarcodeDetailUseCase;
import co.tallato.domain.interactor.product.GetAcceptedPaymentMethodsUseCase;
import co.tallato.domain.interactor.product.GetAcceptedPaymentMethodsUseCaseValue;
import co.tallato.domain.interactor.product.GetPayPalTokenRequestValue;
import co.tallato.domain.interactor.product.PurchaseOrderRequestValues;
import co.tallato.domain.interactor.product.PurchaseOrderUseCase;
import co.tallato.domain.interactor.product.order.PurchaseRequestValues;
import co.tallato.domain.model.common.BMResponse;
import co.tallato.domain.model.common.Result;
import co.tallato.domain.model.incomm.IncommBarcodeDetail;
import co.tallato.domain.interactor.product.order.paypal.GetPayPalTokenUseCase;
import co.tallato.domain.model.order.ApplyPromoCode;
import co.tallato.domain.model.order.OfferServe;
import co.tallato.domain.repository.PaymentsRepository;
import co.tallato.domain.repository.ProductRepository;
import co.tallato.helpers.ConfHelper;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.sdk.model.common.Data;
import co.tallato.sdk.model.common.Order;
import co.tallato.sdk.model.config.SupportedPaymentType;
import co.tallato.sdk.model.payment_methods.Card;
import co.tallato.sdk.model.payment_methods.DotPay;
import co.tallato.sdk.model.payment_methods.Incomm;
import co.tallato.sdk.model.payment_methods.Issuer;
import co.tallato.sdk.model.payment_methods.PaymentMethods;
import co.tallato.sdk.model.payment_methods.PaymentsOrderName;
import co.tallato.sdk.model.payment_methods.Wallet;
import co.tallato.sdk.model.common.Google3DSPaylaod;
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod;
import co.tallato.sdk.model.payment_methods.GooglePay;
import co.tallato.sdk.model.product_search.entity.EntityResult;
import co.tallato.sdk.passcache.PassCacheManager;
import co.tallato.sdk.post_body.Ideal;
import co.tallato.sdk.post_body.Item;
import co.tallato.sdk.post_body.MakePayment;
import co.tallato.sdk.post_body.PayNearMe;
import co.tallato.sdk.post_body.Payment;
import co.tallato.sdk.post_body.PaymentTypes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import rx.Observable;
import rx.Scheduler;

/**
 * Loads the payment methods, applies promo codes and places the order of the payment screen.
 */
public class AcceptPaymentPresenter extends MvpBasePresenter<AcceptPaymentView> {

    /**
     * Status codes of a TallatoException that showOrderError sends to their own dialogs instead of
     * the generic order error.
     */
    private static final int SESSION_EXPIRED = 50020;
    private static final int DEVICE_LOST_OR_STOLEN = 50011;
    private static final int DEVICE_TIME = 122;
    private static final int APP_UPDATE = 10000;

    @Inject
    GetPaymentMethodsUseCase getPaymentMethodsUseCase;
    @Inject
    GetAcceptedPaymentMethodsUseCase getAcceptedPaymentMethodsUseCase;
    @Inject
    PurchaseOrderUseCase purchaseOrderUseCase;
    @Inject
    ProductRepository productRepository;
    @Inject
    PaymentsRepository paymentsRepository;
    @Inject
    IncommBarcodeDetailUseCase incommBarcodeDetailUseCase;
    @Inject
    ConfHelper confHelper;
    @Inject
    GetPayPalTokenUseCase getPayPalTokenUseCase;
    /**
     * Repository calls made straight from this class add subscribeOn(threadScheduler) and
     * observeOn(postExecutionScheduler) themselves; use case observables are subscribed as they
     * come.
     */
    @Inject
    @Named("Thread")
    Scheduler threadScheduler;
    @Inject
    @Named("PostExecution")
    Scheduler postExecutionScheduler;

    /** The order waiting for its hosted payment page, and what it pays. */
    private PaymentTypes hostedType;
    /**
     * A null hostedOrderUuid means no hosted payment is pending. completeHostedPayment then
     * returns at once, and it sets the field back to null after a successful payment, so a later
     * call does nothing.
     */
    private String hostedOrderUuid;
    private List<EntityResult> hostedEntityResults;
    private int hostedAmount;
    /**
     * Shared by loadGooglePay, which calls makePaymentClient with the activity context, and
     * requestGooglePayment, which reads getPaymentClient.
     */
    private final GooglePayUtil googlePayUtil = new GooglePayUtil();

    AcceptPaymentPresenter() {
        // Fills every @Inject field from the app component during construction, so the use cases,
        // repositories and schedulers are set before any method runs.
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    /**
     * Loads the accepted payment types, then the stored cards.
     */
    void loadPaymentMethods() {
        if (isViewAttached()) {
            // One loading state covers both requests below.
            getView().showLoadingPaymentMethods();
        }
        String organizationUuid = confHelper.getOrganizationUuid();
        // The two requests run independently and may finish in either order. A failure of the
        // accepted-types request is swallowed, so the view keeps whatever accepted list it had.
        getAcceptedPaymentMethodsUseCase.getObservable(new GetAcceptedPaymentMethodsUseCaseValue(organizationUuid))
                .subscribe(types -> {
                    if (isViewAttached() && types != null) {
                        // The view gets its own ArrayList copy of the types.
                        getView().setAcceptedPaymentMethods(new ArrayList<>(types));
                    }
                }, throwable -> { });
        // Only this request drives the stored-methods list; its failure shows the error dialog
        // with the throwable's message.
        getPaymentMethodsUseCase.getObservable(new GetPaymentMethodsUseCaseValue(organizationUuid))
                .subscribe(paymentMethods -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    showPaymentMethods(paymentMethods);
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().showLoadingPaymentMethodsErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * The stored cards and wallets, and the ways to pay that the conf lists and that need nothing
     * stored (cash at a store, iDEAL, DotPay, PayNearMe). Without a stored method the rider is
     * offered to add one.
     */
    private void showPaymentMethods(PaymentMethods paymentMethods) {
        // A new Data is built on each load, so nothing from an earlier load carries over.
        Data data = new Data();
        // Cards are copied only when non-null; otherwise Data keeps its own default for cards.
        if (paymentMethods.getCards() != null) {
            data.cards = paymentMethods.getCards();
        }
        data.storedWallets = paymentMethods.getStoredWallets();
        data.paypalList = paymentMethods.getPaypalList();
        // Each method that needs nothing stored becomes an empty marker object when isListed finds
        // it in the conf, and null otherwise. For example, a conf listing only "IDEAL" and "card"
        // sets data.ideal and leaves incomm, dotPay and payNearMe null.
        data.incomm = isListed(PaymentsOrderName.incomm) ? new Incomm() : null;
        data.ideal = isListed(PaymentsOrderName.ideal) ? new Ideal() : null;
        data.dotPay = isListed(PaymentsOrderName.dotpay) ? new DotPay() : null;
        data.payNearMe = isListed(PaymentsOrderName.paynearme) ? new PayNearMe() : null;
        // No stored method means no cards, no PayPal accounts and no wallets; a null storedWallets
        // or a null wallet list counts as none. The add-method screen is offered only when card,
        // wallet or paypal is in the conf.
        if (data.cards.isEmpty() && (data.paypalList == null || data.paypalList.isEmpty())
                && (data.storedWallets == null || data.storedWallets.getWallets() == null || data.storedWallets.getWallets().isEmpty())) {
            getView().showNoPaymentMethodsView();
            getView().setAddPaymentMethodsScreenPresent(isListed(PaymentsOrderName.card) || isListed(PaymentsOrderName.wallet)
                    || isListed(PaymentsOrderName.paypal));
        }
        // Runs in both branches, so the conf-listed methods are still set beside the empty view.
        getView().setPaymentMethods(data);
    }

    /**
     * Scans the conf's supported types in order, comparing the enum constant's name with each type
     * string regardless of case, so "DotPay" matches dotpay. An empty list gives false, and the
     * conf is read again on every call.
     */
    private boolean isListed(PaymentsOrderName name) {
        for (SupportedPaymentType type : confHelper.getSupportedPaymentTypes()) {
            if (name.name().equalsIgnoreCase(type.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the largest amount a wallet may be loaded with.
     */
    void loadWalletLoadMoneyConfig() {
        // On success the view gets the configuration as delivered; on failure it shows the
        // reload-value error.
        paymentsRepository.getWalletLoadMoneyConfiguration()
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionScheduler)
                .subscribe(data -> {
                    if (isViewAttached()) {
                        getView().setWalletLoadMoneyConfig(data);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().showReloadValueFetchError();
                    }
                });
    }

    /**
     * Sends each cart entry as an Item, together with the total as a plain decimal string, so 1250
     * is sent as "1250".
     */
    void applyPromoCode(String code, List<EntityResult> entityResults, int totalAmount) {
        List<Item> items = new ArrayList<>();
        for (EntityResult entityResult : entityResults) {
            Item item = new Item();
            // An entry with a legacy product is sent under the legacy product's uuid, otherwise
            // under its own.
            item.setProductUuid(entityResult.getLegacyProduct() != null ? entityResult.getLegacyProduct().getUuid() : entityResult.getUuid());
            item.setQty(entityResult.getQuantity());
            item.setPrice(entityResult.getSalePrice());
            items.add(item);
        }
        if (isViewAttached()) {
            // The progress view is shown before the request and hidden again in both the success
            // and the failure branch.
            getView().setPromoCodeProgressViewVisibility(android.view.View.VISIBLE);
        }
        productRepository.applyPromoCode(new ApplyPromoCode(String.valueOf(totalAmount), code, items))
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionScheduler)
                .subscribe(response -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().setPromoCodeProgressViewVisibility(android.view.View.GONE);
                    // Errors in the body take priority over data, and only the first error's
                    // message is shown. A null or empty error list counts as success and reads the
                    // offer to serve from the data.
                    if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                        getView().showPromoCodeError(response.getErrors().get(0).getMessage());
                    } else {
                        getView().showPromoCodeSuccess(response.getData().getOfferServe());
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().setPromoCodeProgressViewVisibility(android.view.View.GONE);
                        getView().showPromoCodeError(throwable.getMessage());
                    }
                });
    }

    /**
     * Pays the cart (or, with a transfer to a fare medium, the amount alone) with a stored card.
     */
    void placeOrder(List<EntityResult> entityResults, String fareMediumId, boolean isTransferToDevice, Card card,
                    int totalAmount, OfferServe offerServe) {
        // Unlike cartOrder, this passes the caller's isTransferToDevice and card. Each call draws
        // a fresh random UUID for the request, so two taps make two distinct requests.
        purchase(new PurchaseOrderRequestValues(entityResults, fareMediumId, isTransferToDevice, card, null, totalAmount,
                UUID.randomUUID().toString(), 0, 0, 0, null, null, offerServe, true), entityResults, PaymentTypes.CARD);
    }

    /**
     * Pays the cart from the rider's wallet.
     */
    void placeOrderWithWallet(List<EntityResult> entityResults, String fareMediumId, Wallet wallet, int totalAmount,
                              OfferServe offerServe) {
        PurchaseOrderRequestValues values = cartOrder(entityResults, fareMediumId, null, null, totalAmount, offerServe);
        Payment payment = new Payment();
        payment.setAmount(totalAmount);
        payment.setWalletUuid(wallet.getUuid());
        // Replaces the order's payments with one payment of the full total, so the wallet covers
        // all of it.
        values.getCreateOrder().setPayments(Collections.singletonList(payment));
        purchase(values, entityResults, PaymentTypes.WALLET);
    }

    /**
     * Places the cart's order unpaid, to be paid in cash at a store with the order's barcode.
     */
    void placeOrderWithCash(List<EntityResult> entityResults, String fareMediumId, int totalAmount, OfferServe offerServe) {
        PurchaseOrderRequestValues values = cartOrder(entityResults, fareMediumId, null, null, totalAmount, offerServe);
        // Only the payment type is set and no payment is attached; purchase then fetches the
        // barcode because the type is INCOMM.
        values.getCreateOrder().setPaymentType(PaymentTypes.INCOMM.name());
        purchase(values, entityResults, PaymentTypes.INCOMM);
    }

    /**
     * Common last step of the card, wallet, cash, Google Pay and PayPal orders. For INCOMM it
     * chains barcodeOf onto the placed order; every other type passes a null barcode, so all types
     * reach showOrderSuccessful through one subscriber. Any error, whether from placing the order
     * or from the barcode, goes to showOrderError.
     */
    private void purchase(PurchaseOrderRequestValues values, List<EntityResult> entityResults, PaymentTypes type) {
        if (isViewAttached()) {
            getView().showPlacingOrderView();
        }
        purchaseOrderUseCase.getObservable(values)
                .flatMap(order -> type == PaymentTypes.INCOMM ? barcodeOf(order) : Observable.just((IncommBarcodeDetail) null))
                .subscribe(barcodeDetail -> {
                    if (isViewAttached()) {
                        getView().hidePlacingOrderView();
                        getView().showOrderSuccessful(entityResults, type, barcodeDetail);
                    }
                }, this::showOrderError);
    }

    /**
     * The barcode the store scans to take the cash for the order.
     */
    private Observable<IncommBarcodeDetail> barcodeOf(Order order) {
        // fromCallable defers the work until subscription, and subscribeOn(threadScheduler) makes
        // runBlocking block that scheduler's thread while the suspending use case runs.
        return Observable.fromCallable(() -> {
            Result<IncommBarcodeDetail> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> incommBarcodeDetailUseCase.invoke(order.getUuid(), continuation));
            // A Failure becomes a TallatoException built from its first error, so showOrderError
            // can read its status code; any other result is cast to Success.
            if (result instanceof Result.Failure) {
                throw TallatoException.fromError(((Result.Failure<IncommBarcodeDetail>) result).getBmError().get(0));
            }
            return ((Result.Success<IncommBarcodeDetail>) result).getData();
        }).subscribeOn(threadScheduler).observeOn(postExecutionScheduler);
    }

    /**
     * Asks the rider for the bank of an iDEAL payment, from the issuers of the accepted payments.
     */
    void payWithIdeal(List<EntityResult> entityResults, int totalAmount) {
        // The request is built here, with a new random UUID, and handed to the issuer pop-up
        // together with the issuer list.
        PurchaseOrderRequestValues values = new PurchaseOrderRequestValues(entityResults, new Ideal(), totalAmount,
                UUID.randomUUID().toString(), 0, 0, 0);
        productRepository.getAcceptedPayments()
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionScheduler)
                .subscribe(response -> {
                    if (isViewAttached()) {
                        // A null issuer list is replaced with an empty one, so the pop-up still
                        // opens.
                        getView().showIssuerPopUp(getView().getActivityContext().getString(R.string.accept_payment_ideal_issuer),
                                response.getData().getIssuers() == null ? new ArrayList<>() : response.getData().getIssuers(), values);
                    }
                }, this::showOrderError);
    }

    /**
     * Places the iDEAL order, then pays it at the chosen bank's page.
     */
    void placeOrderWithIdeal(PurchaseRequestValues values, Issuer issuer, List<EntityResult> entityResults, int totalAmount) {
        // Runs in two steps. It places the order, then calls makePayment on the new order's uuid
        // with one payment of the whole total that carries the issuer id.
        // observeOn(threadScheduler) starts makePayment away from the delivery thread, and the
        // second observeOn brings its response back for launchHostedPayment.
        if (isViewAttached()) {
            getView().showPlacingOrderView();
        }
        Payment payment = new Payment();
        payment.setAmount(totalAmount);
        payment.setIdeal(new Ideal(issuer.getId()));
        purchaseOrderUseCase.getObservable(values)
                .observeOn(threadScheduler)
                .flatMap(order -> productRepository.makePayment(order.getUuid(), new MakePayment(Collections.singletonList(payment))))
                .observeOn(postExecutionScheduler)
                .subscribe(response -> launchHostedPayment(PaymentTypes.IDEAL, response, entityResults, totalAmount), this::showOrderError);
    }

    /**
     * Creates the cart's order unpaid with its hosted payment page (DotPay, PayNearMe) and opens the
     * page.
     */
    void placeOrderWithHostedPayment(List<EntityResult> entityResults, String fareMediumId, PaymentTypes type,
                                     int totalAmount, OfferServe offerServe) {
        // Unlike purchase, this calls createOrder on the repository directly, with only the type
        // name set and no payment. It hands the response to launchHostedPayment instead of
        // reporting success.
        PurchaseOrderRequestValues values = cartOrder(entityResults, fareMediumId, null, null, totalAmount, offerServe);
        values.getCreateOrder().setPaymentType(type.name());
        if (isViewAttached()) {
            getView().showPlacingOrderView();
        }
        productRepository.createOrder(values.getCreateOrder())
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionScheduler)
                .subscribe(response -> launchHostedPayment(type, response, entityResults, totalAmount), this::showOrderError);
    }

    private void launchHostedPayment(PaymentTypes type, BMResponse response, List<EntityResult> entityResults, int totalAmount) {
        // The order is recorded before the view check, so completeHostedPayment can pay it even if
        // the view was detached when the response arrived.
        hostedType = type;
        hostedOrderUuid = response.getData().getOrderUuid();
        hostedEntityResults = entityResults;
        hostedAmount = totalAmount;
        Map<String, String> page = response.getData().getPayment();
        if (isViewAttached()) {
            getView().hidePlacingOrderView();
            // The page map's values go through as they are; a missing key yields null.
            getView().launchWebViewPaymentsFlow(type, page.get("hosted_checkout_id"), page.get("end_point"));
        }
    }

    /**
     * Back from the hosted payment page: the order is paid as the page answered, or refused.
     */
    void completeHostedPayment() {
        // With nothing pending, because no order was launched or it was already paid, the call
        // does nothing.
        if (hostedOrderUuid == null) {
            return;
        }
        if (isViewAttached()) {
            getView().showPlacingOrderView();
        }
        Payment payment = new Payment();
        // The payment carries only the amount recorded at launch.
        payment.setAmount(hostedAmount);
        productRepository.makePayment(hostedOrderUuid, new MakePayment(Collections.singletonList(payment)))
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionScheduler)
                .subscribe(response -> {
                    // Cleared only on success; after an error the order stays pending, so calling
                    // this again retries the same order. The pass cache is emptied before the view
                    // check.
                    hostedOrderUuid = null;
                    PassCacheManager.get().evictAll();
                    if (isViewAttached()) {
                        getView().hidePlacingOrderView();
                        // Uses the cart and type recorded at launch, with no barcode.
                        getView().showOrderSuccessful(hostedEntityResults, hostedType, null);
                    }
                }, this::showOrderError);
    }

    /**
     * Where the configuration lists Google Pay, asks Google Pay whether it can pay on this device and
     * shows or hides its button by the answer.
     */
    void loadGooglePay() {
        // A conf without googlepay returns before any payment client is made.
        if (!isViewAttached() || !isListed(PaymentsOrderName.googlepay)) {
            return;
        }
        googlePayUtil.makePaymentClient(getView().getActivityContext());
        googlePayUtil.getGooglePayReadyTask().addOnCompleteListener(task -> {
            if (isViewAttached()) {
                // A failed task, and a null or false result, both count as not ready.
                getView().setGooglePayReady(task.isSuccessful() && Boolean.TRUE.equals(task.getResult()));
            }
        });
    }

    /**
     * Asks Google Pay for a payment of the amount in the configured currency, to the payment gateway.
     */
    Task<PaymentData> requestGooglePayment(int totalAmount, String gatewayMerchantId, String gateway) {
        // totalAmount is in minor units and is formatted with two decimals in Locale.US, so 1250
        // becomes "12.50" with a dot whatever the device locale.
        return googlePayUtil.getPaymentClient().loadPaymentData(googlePayUtil.getPaymentDataRequest(
                String.format(Locale.US, "%.2f", totalAmount / 100.0), confHelper.getConfigurationPurchaseOptionsCurrencyCode(),
                null, gatewayMerchantId, gateway));
    }

    /**
     * Pays the cart with the token of the payment Google Pay handed back.
     */
    void placeGooglePayOrder(List<EntityResult> entityResults, String fareMediumId, PaymentData paymentData,
                             int totalAmount, OfferServe offerServe) {
        Google3DSPaylaod payload;
        try {
            // The token string is JSON. Malformed JSON or a missing key throws JSONException,
            // which is reported as an order error without placing any order.
            JSONObject token = new JSONObject(paymentData.getPaymentMethodToken().getToken());
            payload = new Google3DSPaylaod(token.getString("signature"), token.getString("protocolVersion"),
                    token.getString("signedMessage"));
        } catch (JSONException e) {
            showOrderError(e);
            return;
        }
        purchase(cartOrder(entityResults, fareMediumId, null, new GooglePay(payload), totalAmount, offerServe), entityResults,
                PaymentTypes.GOOGLE_PAY);
    }

    /**
     * Where the configuration lists PayPal, gets the client token that the PayPal approval starts from.
     */
    void loadPayPal() {
        // With paypal not in the conf nothing is requested, and a token failure is swallowed, so
        // initializeBrainTree is simply never called.
        if (!isListed(PaymentsOrderName.paypal)) {
            return;
        }
        getPayPalTokenUseCase.getObservable(new GetPayPalTokenRequestValue()).subscribe(token -> {
            if (isViewAttached()) {
                getView().initializeBrainTree(token);
            }
        }, throwable -> { });
    }

    /**
     * Pays the cart with a kept PayPal account (its token) or a PayPal approval (its nonce).
     */
    void placePayPalOrder(List<EntityResult> entityResults, String fareMediumId, BraintreePaypalPaymentMethod payPal,
                          int totalAmount, OfferServe offerServe) {
        purchase(cartOrder(entityResults, fareMediumId, payPal, null, totalAmount, offerServe), entityResults, PaymentTypes.PAYPAL);
    }

    /**
     * The cart's order, paid with the PayPal account or Google Pay given, or by what the caller adds.
     */
    private PurchaseOrderRequestValues cartOrder(List<EntityResult> entityResults, String fareMediumId, BraintreePaypalPaymentMethod payPal,
                                                 GooglePay googlePay, int totalAmount, OfferServe offerServe) {
        // Fixes isTransferToDevice to false and card to null, in the same argument order
        // placeOrder uses, and draws a fresh UUID on each call.
        return new PurchaseOrderRequestValues(entityResults, fareMediumId, false, null, null, totalAmount,
                UUID.randomUUID().toString(), 0, 0, 0, payPal, googlePay, offerServe, true);
    }

    /**
     * Hides progress first, then picks one message. A TallatoException with one of the four codes
     * above gets its own dialog; any other throwable shows its message, or the generic error when
     * it has none. For example, status 50011 opens the lost-or-stolen dialog.
     */
    private void showOrderError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        getView().hidePlacingOrderView();
        // code stays null for anything that is not a TallatoException, which leaves only the
        // message branches.
        Integer code = throwable instanceof TallatoException ? ((TallatoException) throwable).getStatusCode() : null;
        if (code != null && code == SESSION_EXPIRED) {
            getView().showSessionExpiredError(throwable.getMessage());
        } else if (code != null && code == DEVICE_LOST_OR_STOLEN) {
            getView().showDeviceLostOrStolenError();
        } else if (code != null && code == DEVICE_TIME) {
            getView().showPlacingOrderWithDeviceTimeError();
        } else if (code != null && code == APP_UPDATE) {
            getView().showAppUpdateDialog();
        } else if (throwable.getMessage() != null) {
            getView().showPlacingOrderWithError(null, throwable.getMessage());
        } else {
            getView().showPlacingOrderWithError();
        }
    }
}
