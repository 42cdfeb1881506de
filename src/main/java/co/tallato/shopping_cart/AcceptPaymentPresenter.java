package co.tallato.shopping_cart;

import co.tallato.CustomerMobileApp;
import co.tallato.domain.error.TallatoException;
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCase;
import co.tallato.domain.interactor.payments.GetPaymentMethodsUseCaseValue;
import co.tallato.domain.interactor.product.GetAcceptedPaymentMethodsUseCase;
import co.tallato.domain.interactor.product.GetAcceptedPaymentMethodsUseCaseValue;
import co.tallato.domain.interactor.product.GetPayPalTokenRequestValue;
import co.tallato.domain.interactor.product.PurchaseOrderRequestValues;
import co.tallato.domain.interactor.product.PurchaseOrderUseCase;
import co.tallato.domain.interactor.product.order.paypal.GetPayPalTokenUseCase;
import co.tallato.domain.model.order.ApplyPromoCode;
import co.tallato.domain.model.order.OfferServe;
import co.tallato.domain.repository.PaymentsRepository;
import co.tallato.domain.repository.ProductRepository;
import co.tallato.helpers.AppConstants;
import co.tallato.helpers.ConfHelper;
import co.tallato.mvp.MvpBasePresenter;
import co.tallato.sdk.model.common.Data;
import co.tallato.sdk.model.common.Google3DSPaylaod;
import co.tallato.sdk.model.config.SupportedPaymentType;
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod;
import co.tallato.sdk.model.payment_methods.Card;
import co.tallato.sdk.model.payment_methods.GooglePay;
import co.tallato.sdk.model.product_search.entity.EntityResult;
import co.tallato.sdk.post_body.Item;
import co.tallato.sdk.post_body.PaymentTypes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Scheduler;

/**
 * Loads the payment methods, applies promo codes and places the order of the payment screen.
 */
public class AcceptPaymentPresenter extends MvpBasePresenter<AcceptPaymentView> {

    private static final int SESSION_EXPIRED = 50020;
    private static final int DEVICE_LOST_OR_STOLEN = 50011;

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
    ConfHelper confHelper;
    @Inject
    GetPayPalTokenUseCase getPayPalTokenUseCase;
    @Inject
    @Named("Thread")
    Scheduler threadScheduler;
    @Inject
    @Named("PostExecution")
    Scheduler postExecutionScheduler;

    private final GooglePayUtil googlePayUtil = new GooglePayUtil();

    AcceptPaymentPresenter() {
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    /**
     * Loads the accepted payment types, then the stored cards.
     */
    void loadPaymentMethods() {
        if (isViewAttached()) {
            getView().showLoadingPaymentMethods();
        }
        String organizationUuid = confHelper.getOrganizationUuid();
        getAcceptedPaymentMethodsUseCase.getObservable(new GetAcceptedPaymentMethodsUseCaseValue(organizationUuid))
                .subscribe(types -> {
                    if (isViewAttached() && types != null) {
                        getView().setAcceptedPaymentMethods(new ArrayList<>(types));
                    }
                }, throwable -> { });
        getPaymentMethodsUseCase.getObservable(new GetPaymentMethodsUseCaseValue(organizationUuid))
                .subscribe(paymentMethods -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    if ((paymentMethods.getCards() == null || paymentMethods.getCards().isEmpty())
                            && (paymentMethods.getPaypalList() == null || paymentMethods.getPaypalList().isEmpty())) {
                        getView().showNoPaymentMethodsView();
                    } else {
                        Data data = new Data();
                        data.cards = paymentMethods.getCards();
                        data.paypalList = paymentMethods.getPaypalList();
                        getView().setPaymentMethods(data);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().showLoadingPaymentMethodsErrorDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Loads the largest amount a wallet may be loaded with.
     */
    void loadWalletLoadMoneyConfig() {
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

    void applyPromoCode(String code, List<EntityResult> entityResults, int totalAmount) {
        List<Item> items = new ArrayList<>();
        for (EntityResult entityResult : entityResults) {
            Item item = new Item();
            item.setProductUuid(entityResult.getLegacyProduct() != null ? entityResult.getLegacyProduct().getUuid() : entityResult.getUuid());
            item.setQty(entityResult.getQuantity());
            item.setPrice(entityResult.getSalePrice());
            items.add(item);
        }
        if (isViewAttached()) {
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
        if (isViewAttached()) {
            getView().showPlacingOrderView();
        }
        PurchaseOrderRequestValues values = new PurchaseOrderRequestValues(entityResults, fareMediumId, isTransferToDevice,
                card, null, totalAmount, UUID.randomUUID().toString(), 0, 0, 0, null, null, offerServe, true);
        purchaseOrderUseCase.getObservable(values).subscribe(order -> {
            if (isViewAttached()) {
                getView().hidePlacingOrderView();
                getView().showOrderSuccessful(entityResults, PaymentTypes.CARD, null);
            }
        }, this::showOrderError);
    }

    /**
     * Where the configuration lists Google Pay, asks Google Pay whether it can pay on this device and
     * shows or hides its button by the answer.
     */
    void loadGooglePay() {
        if (!isViewAttached() || !isSupported(AppConstants.PAYMENT_TYPE_GOOGLE_PAY)) {
            return;
        }
        googlePayUtil.makePaymentClient(getView().getActivityContext());
        googlePayUtil.getGooglePayReadyTask().addOnCompleteListener(task -> {
            if (isViewAttached()) {
                getView().setGooglePayReady(task.isSuccessful() && Boolean.TRUE.equals(task.getResult()));
            }
        });
    }

    /**
     * Asks Google Pay for a payment of the amount in the configured currency, to the payment gateway.
     */
    Task<PaymentData> requestGooglePayment(int totalAmount, String gatewayMerchantId, String gateway) {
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
            JSONObject token = new JSONObject(paymentData.getPaymentMethodToken().getToken());
            payload = new Google3DSPaylaod(token.getString("signature"), token.getString("protocolVersion"),
                    token.getString("signedMessage"));
        } catch (JSONException e) {
            showOrderError(e);
            return;
        }
        placeOrderPaidWith(entityResults, fareMediumId, null, new GooglePay(payload), totalAmount, offerServe, PaymentTypes.GOOGLE_PAY);
    }

    /**
     * Where the configuration lists PayPal, gets the client token that the PayPal approval starts from.
     */
    void loadPayPal() {
        if (!isSupported(AppConstants.PAYMENT_TYPE_PAYPAL)) {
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
        placeOrderPaidWith(entityResults, fareMediumId, payPal, null, totalAmount, offerServe, PaymentTypes.PAYPAL);
    }

    private void placeOrderPaidWith(List<EntityResult> entityResults, String fareMediumId, BraintreePaypalPaymentMethod payPal,
                                    GooglePay googlePay, int totalAmount, OfferServe offerServe, PaymentTypes paymentType) {
        if (isViewAttached()) {
            getView().showPlacingOrderView();
        }
        PurchaseOrderRequestValues values = new PurchaseOrderRequestValues(entityResults, fareMediumId, false,
                null, null, totalAmount, UUID.randomUUID().toString(), 0, 0, 0, payPal, googlePay, offerServe, true);
        purchaseOrderUseCase.getObservable(values).subscribe(order -> {
            if (isViewAttached()) {
                getView().hidePlacingOrderView();
                getView().showOrderSuccessful(entityResults, paymentType, null);
            }
        }, this::showOrderError);
    }

    private boolean isSupported(String paymentType) {
        for (SupportedPaymentType type : confHelper.getSupportedPaymentTypes()) {
            if (paymentType.equals(type.getType())) {
                return true;
            }
        }
        return false;
    }

    private void showOrderError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        getView().hidePlacingOrderView();
        Integer code = throwable instanceof TallatoException ? ((TallatoException) throwable).getStatusCode() : null;
        if (code != null && code == SESSION_EXPIRED) {
            getView().showSessionExpiredError(throwable.getMessage());
        } else if (code != null && code == DEVICE_LOST_OR_STOLEN) {
            getView().showDeviceLostOrStolenError();
        } else if (throwable.getMessage() != null) {
            getView().showPlacingOrderWithError(null, throwable.getMessage());
        } else {
            getView().showPlacingOrderWithError();
        }
    }
}
