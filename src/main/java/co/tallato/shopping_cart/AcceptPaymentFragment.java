/*
 * Lets the user pick a way to pay and places the order through the presenter, whose answers come
 * back through the view methods here. Without a wallet in the activity's intent, it pays a cart
 * read as JSON from shared preferences, with promo codes, Google Pay and PayPal. With a wallet, it
 * reloads that wallet from a stored card by a typed amount. Cards get radio ids equal to their
 * index and other methods get ids from OTHER_METHOD up, so pay maps the checked id back to its
 * list. Hosted pages, the add-method screen and Google Pay report back through onActivityResult.
 */
package co.tallato.shopping_cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.base.BaseMvpFragment;
import co.tallato.domain.interactor.product.order.PurchaseRequestValues;
import co.tallato.helpers.AppConstants;
import co.tallato.domain.model.incomm.IncommBarcodeDetail;
import co.tallato.domain.model.order.OfferServe;
import co.tallato.incomm.SelectRetailerActivity;
import co.tallato.payment_methods.PaymentMethodOrderComparator;
import co.tallato.payment_methods.PaymentMethodsActivity;
import co.tallato.sdk.Helpers.PaymentMethod;
import co.tallato.sdk.model.common.Data;
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod;
import co.tallato.sdk.model.payment_methods.Card;
import co.tallato.sdk.model.payment_methods.DotPay;
import co.tallato.sdk.model.payment_methods.Incomm;
import co.tallato.sdk.model.payment_methods.Issuer;
import co.tallato.sdk.model.payment_methods.Wallet;
import co.tallato.sdk.model.product_search.entity.EntityResult;
import co.tallato.sdk.post_body.Ideal;
import co.tallato.sdk.post_body.PaymentTypes;
import co.tallato.webview.WebViewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Pays the shopping cart with a stored card, wallet or PayPal account, a PayPal approval, Google Pay,
 * in cash at a store, with iDEAL or on a hosted payment page; or loads money onto the wallet the
 * activity was started with, with a stored card.
 */
public class AcceptPaymentFragment extends BaseMvpFragment<AcceptPaymentView, AcceptPaymentPresenter>
        implements AcceptPaymentView {

    /**
     * Holds the cart JSON under ENTITY_RESULT_LIST. It is read in onViewCreated and cleared after
     * a successful cart order.
     */
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;

    /**
     * Stays empty in reload mode or when no cart JSON is stored, so getCartTotal is 0 then. When
     * JSON exists, the list is replaced rather than filled.
     */
    private List<EntityResult> entityResults = new ArrayList<>();
    /**
     * Indexed by radio button id: the card at index i has button id i, and pay uses that id to
     * look it up.
     */
    private final List<Card> cards = new ArrayList<>();
    /** The ways to pay other than a card, their radio buttons numbered from OTHER_METHOD. */
    private final List<PaymentMethod> otherMethods = new ArrayList<>();
    /**
     * Radio ids at or above this value stand for other methods. Card ids run from 0, so they stay
     * below it while there are fewer than 1000 cards.
     */
    private static final int OTHER_METHOD = 1000;
    /**
     * Request codes for this fragment's own startActivityForResult calls.
     * LOAD_PAYMENT_DATA_REQUEST_CODE is separate because the Google Pay sheet answers the
     * activity.
     */
    private static final int HOSTED_PAYMENT_REQUEST = 1;
    private static final int ADD_PAYMENT_METHOD_REQUEST = 2;
    /**
     * Set from the intent's reloading_wallet extra; when it is non-null, the whole screen works in
     * wallet reload mode.
     */
    private Wallet reloadingWallet;
    private String fareMediumId;
    /**
     * The offer from the last successful promo code, reset to null by a promo error. Only cart
     * orders send it.
     */
    private OfferServe offerServe;
    /**
     * Upper bound on the reload amount, in the same hundredths as the parsed input. It stays null
     * when the config has no limit, and then only the lower bound is checked.
     */
    private Integer maxWalletLoadValue;
    /**
     * The last accepted reload amount, kept so the CVV dialog can repeat the reload order with it.
     */
    private int reloadAmount;
    /**
     * Non-null only while the progress dialog shows. hidePlacingOrderView dismisses it and resets
     * the field.
     */
    private MaterialDialog placingOrderDialog;
    /**
     * Package-visible so AcceptPaymentActivity can recognise the Google Pay result and pass it on.
     */
    static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    public static AcceptPaymentFragment newInstance() {
        return new AcceptPaymentFragment();
    }

    @NonNull
    @Override
    public AcceptPaymentPresenter createPresenter() {
        return new AcceptPaymentPresenter();
    }

    @Override
    protected void onInject() {
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_accept_payment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both modes take their inputs from the activity's intent; fareMediumId is null when the
        // extra is absent.
        Intent intent = requireActivity().getIntent();
        reloadingWallet = intent.getParcelableExtra("reloading_wallet");
        fareMediumId = intent.getStringExtra("fareMediumId");
        if (reloadingWallet == null) {
            String json = sharedPreferences.getString(AppConstants.ENTITY_RESULT_LIST, null);
            if (json != null) {
                // The TypeToken carries the generic List element type, which Gson cannot get from
                // a plain Class.
                entityResults = gson.fromJson(json, new TypeToken<List<EntityResult>>() { }.getType());
            }
            ((TextView) view.findViewById(R.id.acceptPaymentTotal)).setText(
                    getString(R.string.accept_payment_total, confHelper.getConfigurationPurchaseOptionsCurrencySymbol(getCartTotal())));
            // The promo code is sent with the current cart and its total. The presenter answers
            // with showPromoCodeSuccess or showPromoCodeError.
            view.findViewById(R.id.applyPromoCodeButton).setOnClickListener(v -> presenter.applyPromoCode(
                    ((EditText) view.findViewById(R.id.promoCodeEditText)).getText().toString(), entityResults, getCartTotal()));
            presenter.loadGooglePay();
            presenter.loadPayPal();
        } else {
            // Reload mode shows the amount field and hides the promo code. Its config call fills
            // maxWalletLoadValue through setWalletLoadMoneyConfig.
            view.findViewById(R.id.reloadAmountEditText).setVisibility(View.VISIBLE);
            view.findViewById(R.id.promoCodeLayout).setVisibility(View.GONE);
            presenter.loadWalletLoadMoneyConfig();
        }
        view.findViewById(R.id.payButton).setOnClickListener(v -> pay());
        // Runs in both modes; setPaymentMethods or showNoPaymentMethodsView then fills the radio
        // group or shows the empty state.
        presenter.loadPaymentMethods();
    }

    /**
     * Sums sale price times quantity over the cart. For example, two items at 250 and one at 100
     * give 600, which the PayPal request writes as 6.00. An empty cart gives 0.
     */
    private int getCartTotal() {
        int total = 0;
        for (EntityResult entityResult : entityResults) {
            total += entityResult.getSalePrice() * entityResult.getQuantity();
        }
        return total;
    }

    private void pay() {
        RadioGroup group = requireView().findViewById(R.id.paymentMethodsGroup);
        // The radio id carries the choice. NO_ID means nothing is checked, ids from OTHER_METHOD
        // pick from otherMethods, and lower ids are card indexes.
        int checked = group.getCheckedRadioButtonId();
        if (checked == View.NO_ID) {
            showDefaultError(getString(R.string.accept_payment_choose_method));
            return;
        }
        if (checked >= OTHER_METHOD) {
            payWith(otherMethods.get(checked - OTHER_METHOD));
            return;
        }
        // A stored card pays the cart total with the promo offer. In reload mode it pays the typed
        // amount with no offer.
        Card card = cards.get(checked);
        if (reloadingWallet == null) {
            presenter.placeOrder(entityResults, fareMediumId, false, card, getCartTotal(), offerServe);
            return;
        }
        String text = ((EditText) requireView().findViewById(R.id.reloadAmountEditText)).getText().toString();
        int amount;
        try {
            // The typed amount is in whole units and becomes hundredths after rounding: 12.5
            // becomes 1250, and 0.004 rounds to 0. Text that is not a number also becomes 0, and
            // the check below rejects it.
            amount = (int) Math.round(Double.parseDouble(text) * 100);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Rejects zero and negative amounts, and amounts above the limit when a limit is
        // configured.
        if (amount <= 0 || (maxWalletLoadValue != null && amount > maxWalletLoadValue)) {
            showDefaultError(getString(R.string.accept_payment_invalid_amount));
            return;
        }
        // Kept for showCvvRequiredEditTextDialog, which repeats this order if the presenter asks
        // for a CVV.
        reloadAmount = amount;
        // The wallet's uuid goes where a cart order passes fareMediumId, and the true flag is
        // passed only on this reload path.
        presenter.placeOrder(entityResults, reloadingWallet.getUuid(), true, card, amount, null);
    }

    private void payWith(PaymentMethod method) {
        // Dispatches by runtime type. Stored PayPal accounts, wallets, Incomm cash and Ideal each
        // have their own presenter call, and every other method goes to the hosted page flow.
        if (method instanceof BraintreePaypalPaymentMethod) {
            presenter.placePayPalOrder(entityResults, fareMediumId, (BraintreePaypalPaymentMethod) method, getCartTotal(), offerServe);
        } else if (method instanceof Wallet) {
            presenter.placeOrderWithWallet(entityResults, fareMediumId, (Wallet) method, getCartTotal(), offerServe);
        } else if (method instanceof Incomm) {
            presenter.placeOrderWithCash(entityResults, fareMediumId, getCartTotal(), offerServe);
        } else if (method instanceof Ideal) {
            presenter.payWithIdeal(entityResults, getCartTotal());
        } else {
            // Only DotPay maps to DOT_PAY; any other remaining method is sent as PAY_NEAR_ME.
            presenter.placeOrderWithHostedPayment(entityResults, fareMediumId,
                    method instanceof DotPay ? PaymentTypes.DOT_PAY : PaymentTypes.PAY_NEAR_ME, getCartTotal(), offerServe);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A hosted page return completes that payment whatever the result code. A return from the
        // add-method screen reloads the list, so newly added methods show.
        if (requestCode == HOSTED_PAYMENT_REQUEST) {
            presenter.completeHostedPayment();
        } else if (requestCode == ADD_PAYMENT_METHOD_REQUEST) {
            presenter.loadPaymentMethods();
        } else if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The Google Pay sheet's payment (handed on by the activity); a cancelled one leaves the cart.
            presenter.placeGooglePayOrder(entityResults, fareMediumId, PaymentData.getFromIntent(data), getCartTotal(), offerServe);
        }
    }

    @Override
    public void showLoadingPaymentMethodsErrorDialog() {
        showLoadingPaymentMethodsErrorDialog(getString(R.string.accept_payment_methods_error));
    }

    @Override
    public void showLoadingPaymentMethodsErrorDialog(String errorMessage) {
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.GONE);
        // The spinner is hidden before the dialog shows. A null message falls back to the generic
        // loading error.
        showDefaultErrorDialog(errorMessage != null ? errorMessage : getString(R.string.accept_payment_methods_error));
    }

    @Override
    public void showReloadValueFetchError() {
        showDefaultErrorDialog(getString(R.string.accept_payment_reload_value_error));
    }

    @Override
    public void showNoPaymentMethodsView() {
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.GONE);
        requireView().findViewById(R.id.noPaymentMethodsText).setVisibility(View.VISIBLE);
    }

    @Override
    public void setPaymentMethods(Data paymentMethods) {
        // Rebuilds the group from scratch on each call, so a reload after adding a method leaves
        // no stale buttons. Cards are added first, then the other methods.
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.GONE);
        RadioGroup group = requireView().findViewById(R.id.paymentMethodsGroup);
        group.removeAllViews();
        cards.clear();
        cards.addAll(paymentMethods.cards);
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            RadioButton button = new RadioButton(requireContext());
            // The id is the card's index in cards, which pay relies on. A default card is checked,
            // and if several are default the last one stays checked, because each check unchecks
            // the previous button.
            button.setId(i);
            button.setText(getString(R.string.accept_payment_card, card.getTypeName(), card.getLastFour()));
            group.addView(button);
            if (card.isDefault()) {
                group.check(i);
            }
        }
        addOtherPaymentMethods(paymentMethods);
    }

    /**
     * The cart can also be paid from a stored wallet or PayPal account, in cash at a store, with
     * iDEAL, DotPay or PayNearMe, in the conf's order.
     */
    private void addOtherPaymentMethods(Data paymentMethods) {
        otherMethods.clear();
        // In reload mode only cards are offered, so otherMethods stays empty and no other buttons
        // are added.
        if (reloadingWallet != null) {
            return;
        }
        if (paymentMethods.storedWallets != null && paymentMethods.storedWallets.getWallets() != null) {
            otherMethods.addAll(paymentMethods.storedWallets.getWallets());
        }
        if (paymentMethods.paypalList != null) {
            otherMethods.addAll(paymentMethods.paypalList);
        }
        // Each of these is a single optional method, and null ones are skipped.
        for (PaymentMethod method : new PaymentMethod[]{paymentMethods.incomm, paymentMethods.ideal, paymentMethods.dotPay, paymentMethods.payNearMe}) {
            if (method != null) {
                otherMethods.add(method);
            }
        }
        // Sorted before ids are assigned, so each button's offset from OTHER_METHOD matches the
        // method's sorted index, which pay uses.
        otherMethods.sort(new PaymentMethodOrderComparator(false));
        RadioGroup group = requireView().findViewById(R.id.paymentMethodsGroup);
        for (int i = 0; i < otherMethods.size(); i++) {
            PaymentMethod method = otherMethods.get(i);
            RadioButton button = new RadioButton(requireContext());
            button.setId(OTHER_METHOD + i);
            if (method instanceof Wallet) {
                Wallet wallet = (Wallet) method;
                // A wallet shows its nickname, or getWalletNickName when that is null, plus the
                // available amount in the currency format.
                button.setText(getString(R.string.accept_payment_wallet, wallet.getNickName() != null ? wallet.getNickName() : wallet.getWalletNickName(),
                        confHelper.getConfigurationPurchaseOptionsCurrencySymbol(wallet.getAvailableAmount())));
            } else if (method instanceof Incomm) {
                // The cash option shows the configured minimum and maximum amounts in the format
                // string.
                button.setText(String.format(getString(R.string.payment_pay_cash_at_store),
                        confHelper.getConfigurationPurchaseOptionsCurrencySymbol(confHelper.getIncommMinValue(), true),
                        confHelper.getConfigurationPurchaseOptionsCurrencySymbol(confHelper.getIncommMaxValue(), true)));
            } else if (method instanceof BraintreePaypalPaymentMethod) {
                button.setText(R.string.payment_methods_paypal);
            } else {
                // Anything that is not Ideal or DotPay is labelled as PayNearMe, matching the
                // hosted type payWith sends for it.
                button.setText(method instanceof Ideal ? R.string.accept_payment_ideal
                        : method instanceof DotPay ? R.string.payment_dot_pay : R.string.payment_pay_near_me);
            }
            group.addView(button);
            // A default PayPal account is checked and replaces any default card checked earlier.
            if (method instanceof BraintreePaypalPaymentMethod && ((BraintreePaypalPaymentMethod) method).isDefault()) {
                group.check(button.getId());
            }
        }
    }

    @Override
    public void setAcceptedPaymentMethods(ArrayList<String> types) {
        // Pay stays enabled when cards are among the accepted types or when no types are listed;
        // otherwise it is disabled.
        requireView().findViewById(R.id.payButton).setEnabled(types.contains(AppConstants.PAYMENT_TYPE_CARD) || types.isEmpty());
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showStripView(List<Integer> colorList, List<String> stripTitlesList) {
        // Rebuilt on each call: one white-text label per title, with the colour at the same index.
        // colorList must therefore be at least as long as stripTitlesList.
        LinearLayout strip = requireView().findViewById(R.id.stripLayout);
        strip.removeAllViews();
        for (int i = 0; i < stripTitlesList.size(); i++) {
            TextView title = new TextView(requireContext());
            title.setText(stripTitlesList.get(i));
            title.setBackgroundColor(colorList.get(i));
            title.setTextColor(Color.WHITE);
            strip.addView(title);
        }
        strip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceLostOrStolenError() {
        showDeviceLostOrStolenErrorDialog();
    }

    @Override
    public void showPlacingOrderWithDeviceTimeError() {
        // The order progress dialog is dismissed before the device time error dialog appears.
        hidePlacingOrderView();
        showDeviceTimeErrorDialog();
    }

    @Override
    public void setWalletLoadMoneyConfig(co.tallato.domain.model.common.Data data) {
        // When the config has no wallet load section, the previous limit stays; at first that is
        // null, meaning no upper bound.
        if (data.getWalletLoadMoneyConfig() != null) {
            maxWalletLoadValue = data.getWalletLoadMoneyConfig().getMaxWalletLoadValue();
        }
    }

    @Override
    public void showPromoCodeSuccess(OfferServe offerServe) {
        // Stored so later cart orders and the CVV retry carry the offer; reload orders never send
        // it.
        this.offerServe = offerServe;
        ((TextView) requireView().findViewById(R.id.promoCodeMessage)).setText(R.string.accept_payment_promo_applied);
    }

    @Override
    public void showPlacingOrderView() {
        // An indeterminate, non-cancelable progress dialog that stays until hidePlacingOrderView
        // dismisses it.
        placingOrderDialog = new MaterialDialog.Builder(requireContext())
                .content(R.string.accept_payment_placing_order)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    @Override
    public void setPromoCodeProgressViewVisibility(int visibility) {
        requireView().findViewById(R.id.promoCodeProgress).setVisibility(visibility);
    }

    @Override
    public void showPromoCodeError(String description) {
        // Clearing the offer keeps an earlier accepted code from riding along on the next order
        // after a failed one.
        offerServe = null;
        ((TextView) requireView().findViewById(R.id.promoCodeMessage)).setText(
                description != null ? description : getString(R.string.accept_payment_promo_error));
    }

    @Override
    public void showPlacingOrderWithError() {
        showPlacingOrderWithError(null, null);
    }

    @Override
    public void showDefaultError(String accountName) {
        showDefaultErrorDialog(accountName);
    }

    @Override
    public void showPlacingOrderWithError(String errorTitle, String errorDescription) {
        // A null title and a null description each fall back to their own default string.
        new MaterialDialog.Builder(requireContext())
                .title(errorTitle != null ? errorTitle : getString(R.string.accept_payment_order_error_title))
                .content(errorDescription != null ? errorDescription : getString(R.string.accept_payment_order_error))
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void hidePlacingOrderView() {
        // A second call does nothing, because the field is reset to null after the dismiss.
        if (placingOrderDialog != null) {
            placingOrderDialog.dismiss();
            placingOrderDialog = null;
        }
    }

    @Override
    public void showOrderSuccessful(List<EntityResult> entityResultList, PaymentTypes paymentType, IncommBarcodeDetail barcodeDetail) {
        // The saved cart is removed only for cart orders; a reload never read it.
        if (reloadingWallet == null) {
            sharedPreferences.edit().remove(AppConstants.ENTITY_RESULT_LIST).apply();
        }
        if (paymentType == PaymentTypes.INCOMM && barcodeDetail != null) {
            // The order waits for the cash: its barcode and the stores that take it.
            startActivity(new Intent(getActivity(), SelectRetailerActivity.class)
                    .putExtra(AppConstants.INTENT_INCOMM_BARCODE_DETAIL, barcodeDetail)
                    .putExtra(AppConstants.INTENT_INCOMM_ORDER_AMOUNT, getCartTotal()));
            // Finishing closes the payment screen, so going back from the retailer screen does not
            // return to it.
            requireActivity().finish();
            return;
        }
        // Other successes finish the screen only after the user taps OK, since the dialog cannot
        // be cancelled.
        new MaterialDialog.Builder(requireContext())
                .title(R.string.accept_payment_order_success_title)
                .content(R.string.accept_payment_order_success)
                .positiveText(R.string.ok)
                .cancelable(false)
                .onPositive((dialog, which) -> requireActivity().finish())
                .show();
    }

    @Override
    public void showIssuerPopUp(String issuerDisplayName, List<Issuer> issuers, PurchaseRequestValues purchaseRequestValues) {
        // Names keep the issuers' order, so the tapped position picks the matching issuer.
        List<String> names = new ArrayList<>();
        for (Issuer issuer : issuers) {
            names.add(issuer.getName());
        }
        new MaterialDialog.Builder(requireContext())
                .title(issuerDisplayName)
                .items(names)
                .itemsCallback((dialog, itemView, position, text) ->
                        presenter.placeOrderWithIdeal(purchaseRequestValues, issuers.get(position), entityResults, getCartTotal()))
                .show();
    }

    @Override
    public void showCvvRequiredEditTextDialog(Card card) {
        new MaterialDialog.Builder(requireContext())
                .title(R.string.accept_payment_cvv)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", "", false, (dialog, input) -> {
                    // The dialog does not accept empty input. The typed CVV is set on the card,
                    // and the same order as in pay is placed again: the cart total with the offer,
                    // or the saved reloadAmount for a reload.
                    card.setCvv(input.toString());
                    if (reloadingWallet == null) {
                        presenter.placeOrder(entityResults, fareMediumId, false, card, getCartTotal(), offerServe);
                    } else {
                        presenter.placeOrder(entityResults, reloadingWallet.getUuid(), true, card, reloadAmount, null);
                    }
                })
                .show();
    }

    @Override
    public void showLoadingPaymentMethods() {
        // While loading, the spinner shows and the no-methods text is hidden.
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.noPaymentMethodsText).setVisibility(View.GONE);
    }

    @Override
    public void setAddPaymentMethodsScreenPresent(boolean isAddPaymentMethodsSupport) {
        View entry = requireView().findViewById(R.id.noPaymentMethodsText);
        entry.setEnabled(isAddPaymentMethodsSupport);
        // The no-methods text opens the add-method screen only when that screen is supported. Its
        // return reloads the list through onActivityResult.
        entry.setOnClickListener(isAddPaymentMethodsSupport ? v -> startActivityForResult(
                new Intent(getActivity(), PaymentMethodsActivity.class), ADD_PAYMENT_METHOD_REQUEST) : null);
    }

    @Override
    public void setGooglePayReady(boolean isGooglePayReady) {
        View button = requireView().findViewById(R.id.googlePayButton);
        button.setVisibility(isGooglePayReady ? View.VISIBLE : View.GONE);
        // The sheet is launched against the activity, so its result reaches AcceptPaymentActivity,
        // which passes it back to onActivityResult here. The gateway and merchant id come from
        // string resources.
        button.setOnClickListener(v -> AutoResolveHelper.resolveTask(presenter.requestGooglePayment(getCartTotal(),
                getString(R.string.google_pay_gateway_merchant_id), getString(R.string.google_pay_gateway)),
                requireActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE));
    }

    /**
     * Readies the PayPal approval with the client token and offers it: its nonce pays the cart.
     */
    @Override
    public void initializeBrainTree(String clientToken) {
        BraintreeFragment braintreeFragment;
        try {
            // A client token the library rejects raises InvalidArgumentException; an error is
            // shown and the PayPal button stays unchanged.
            braintreeFragment = BraintreeFragment.newInstance((AppCompatActivity) requireActivity(), clientToken);
        } catch (InvalidArgumentException e) {
            showDefaultErrorDialog(getString(R.string.accept_payment_method_unavailable));
            return;
        }
        // The approval's nonce is wrapped in a new BraintreePaypalPaymentMethod and pays the cart
        // with the current total and offer.
        braintreeFragment.addListener((PaymentMethodNonceCreatedListener) nonce -> presenter.placePayPalOrder(entityResults,
                fareMediumId, new BraintreePaypalPaymentMethod(nonce.getNonce(), null, false), getCartTotal(), offerServe));
        braintreeFragment.addListener((BraintreeCancelListener) requestCode ->
                showDefaultErrorDialog(getString(R.string.payment_methods_paypal_cancelled)));
        View button = requireView().findViewById(R.id.payPalButton);
        // The amount is the total in hundredths written with two decimals, so 1999 becomes 19.99.
        // Locale.US keeps a dot as the separator whatever the device locale.
        button.setOnClickListener(v -> PayPal.requestOneTimePayment(braintreeFragment,
                new PayPalRequest(String.format(Locale.US, "%.2f", getCartTotal() / 100.0))));
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchWebViewPaymentsFlow(PaymentTypes type, String hostedCheckoutId, String endPoint) {
        // The page opens under the payment title. Its return reaches completeHostedPayment through
        // HOSTED_PAYMENT_REQUEST whatever the result.
        startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                .putExtra("url", endPoint)
                .putExtra("title", getString(R.string.accept_payment_title)), HOSTED_PAYMENT_REQUEST);
    }
}
