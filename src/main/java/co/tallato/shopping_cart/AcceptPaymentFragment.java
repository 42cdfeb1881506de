package co.tallato.shopping_cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import co.tallato.sdk.model.common.Data;
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod;
import co.tallato.sdk.model.payment_methods.Card;
import co.tallato.sdk.model.payment_methods.Issuer;
import co.tallato.sdk.model.payment_methods.Wallet;
import co.tallato.sdk.model.product_search.entity.EntityResult;
import co.tallato.sdk.post_body.PaymentTypes;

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
 * Pays the shopping cart, or loads money onto the wallet the activity was started with, with a
 * stored card; a cart also with a kept PayPal account, a PayPal approval or Google Pay.
 */
public class AcceptPaymentFragment extends BaseMvpFragment<AcceptPaymentView, AcceptPaymentPresenter>
        implements AcceptPaymentView {

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;

    private List<EntityResult> entityResults = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private Wallet reloadingWallet;
    private String fareMediumId;
    private OfferServe offerServe;
    private Integer maxWalletLoadValue;
    private MaterialDialog placingOrderDialog;
    private final List<BraintreePaypalPaymentMethod> payPalAccounts = new ArrayList<>();
    /** The radio ids of the PayPal accounts start here, after any card's (a card's is its index). */
    private static final int PAYPAL_ACCOUNT_ID = 10000;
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
        Intent intent = requireActivity().getIntent();
        reloadingWallet = intent.getParcelableExtra("reloading_wallet");
        fareMediumId = intent.getStringExtra("fareMediumId");
        if (reloadingWallet == null) {
            String json = sharedPreferences.getString(AppConstants.ENTITY_RESULT_LIST, null);
            if (json != null) {
                entityResults = gson.fromJson(json, new TypeToken<List<EntityResult>>() { }.getType());
            }
            ((TextView) view.findViewById(R.id.acceptPaymentTotal)).setText(
                    getString(R.string.accept_payment_total, formatAmount(getCartTotal())));
            view.findViewById(R.id.applyPromoCodeButton).setOnClickListener(v -> presenter.applyPromoCode(
                    ((EditText) view.findViewById(R.id.promoCodeEditText)).getText().toString(), entityResults, getCartTotal()));
            presenter.loadGooglePay();
            presenter.loadPayPal();
        } else {
            view.findViewById(R.id.reloadAmountEditText).setVisibility(View.VISIBLE);
            view.findViewById(R.id.promoCodeLayout).setVisibility(View.GONE);
            presenter.loadWalletLoadMoneyConfig();
        }
        view.findViewById(R.id.payButton).setOnClickListener(v -> pay());
        presenter.loadPaymentMethods();
    }

    private int getCartTotal() {
        int total = 0;
        for (EntityResult entityResult : entityResults) {
            total += entityResult.getSalePrice() * entityResult.getQuantity();
        }
        return total;
    }

    private String formatAmount(int cents) {
        return String.format(Locale.getDefault(), "%.2f", cents / 100.0);
    }

    private void pay() {
        RadioGroup group = requireView().findViewById(R.id.paymentMethodsGroup);
        int checked = group.getCheckedRadioButtonId();
        if (checked == View.NO_ID) {
            showDefaultError(getString(R.string.accept_payment_choose_method));
            return;
        }
        if (checked >= PAYPAL_ACCOUNT_ID) {
            presenter.placePayPalOrder(entityResults, fareMediumId, payPalAccounts.get(checked - PAYPAL_ACCOUNT_ID), getCartTotal(), offerServe);
            return;
        }
        Card card = cards.get(checked);
        if (reloadingWallet == null) {
            presenter.placeOrder(entityResults, fareMediumId, false, card, getCartTotal(), offerServe);
            return;
        }
        String text = ((EditText) requireView().findViewById(R.id.reloadAmountEditText)).getText().toString();
        int amount;
        try {
            amount = (int) Math.round(Double.parseDouble(text) * 100);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || (maxWalletLoadValue != null && amount > maxWalletLoadValue)) {
            showDefaultError(getString(R.string.accept_payment_invalid_amount));
            return;
        }
        presenter.placeOrder(entityResults, reloadingWallet.getUuid(), true, card, amount, null);
    }

    @Override
    public void showLoadingPaymentMethodsErrorDialog() {
        showLoadingPaymentMethodsErrorDialog(getString(R.string.accept_payment_methods_error));
    }

    @Override
    public void showLoadingPaymentMethodsErrorDialog(String errorMessage) {
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.GONE);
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
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.GONE);
        RadioGroup group = requireView().findViewById(R.id.paymentMethodsGroup);
        group.removeAllViews();
        cards.clear();
        cards.addAll(paymentMethods.cards);
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            RadioButton button = new RadioButton(requireContext());
            button.setId(i);
            button.setText(getString(R.string.accept_payment_card, card.getTypeName(), card.getLastFour()));
            group.addView(button);
            if (card.isDefault()) {
                group.check(i);
            }
        }
        addPayPalAccounts(paymentMethods.paypalList);
    }

    /**
     * The rider's kept PayPal accounts, after the cards, when paying a cart.
     */
    private void addPayPalAccounts(List<BraintreePaypalPaymentMethod> accounts) {
        payPalAccounts.clear();
        if (accounts == null || reloadingWallet != null) {
            return;
        }
        RadioGroup group = requireView().findViewById(R.id.paymentMethodsGroup);
        for (BraintreePaypalPaymentMethod account : accounts) {
            RadioButton button = new RadioButton(requireContext());
            button.setId(PAYPAL_ACCOUNT_ID + payPalAccounts.size());
            button.setText(R.string.payment_methods_paypal);
            group.addView(button);
            if (account.isDefault()) {
                group.check(button.getId());
            }
            payPalAccounts.add(account);
        }
    }

    @Override
    public void setAcceptedPaymentMethods(ArrayList<String> types) {
        requireView().findViewById(R.id.payButton).setEnabled(types.contains(AppConstants.PAYMENT_TYPE_CARD) || types.isEmpty());
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showStripView(List<Integer> colorList, List<String> stripTitlesList) {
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
        hidePlacingOrderView();
        showDeviceTimeErrorDialog();
    }

    @Override
    public void setWalletLoadMoneyConfig(co.tallato.domain.model.common.Data data) {
        if (data.getWalletLoadMoneyConfig() != null) {
            maxWalletLoadValue = data.getWalletLoadMoneyConfig().getMaxWalletLoadValue();
        }
    }

    @Override
    public void showPromoCodeSuccess(OfferServe offerServe) {
        this.offerServe = offerServe;
        ((TextView) requireView().findViewById(R.id.promoCodeMessage)).setText(R.string.accept_payment_promo_applied);
    }

    @Override
    public void showPlacingOrderView() {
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
        new MaterialDialog.Builder(requireContext())
                .title(errorTitle != null ? errorTitle : getString(R.string.accept_payment_order_error_title))
                .content(errorDescription != null ? errorDescription : getString(R.string.accept_payment_order_error))
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void hidePlacingOrderView() {
        if (placingOrderDialog != null) {
            placingOrderDialog.dismiss();
            placingOrderDialog = null;
        }
    }

    @Override
    public void showOrderSuccessful(List<EntityResult> entityResultList, PaymentTypes paymentType, IncommBarcodeDetail barcodeDetail) {
        if (reloadingWallet == null) {
            sharedPreferences.edit().remove(AppConstants.ENTITY_RESULT_LIST).apply();
        }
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
        List<String> names = new ArrayList<>();
        for (Issuer issuer : issuers) {
            names.add(issuer.getName());
        }
        new MaterialDialog.Builder(requireContext())
                .title(issuerDisplayName)
                .items(names)
                .show();
    }

    @Override
    public void showCvvRequiredEditTextDialog(Card card) {
        new MaterialDialog.Builder(requireContext())
                .title(R.string.accept_payment_cvv)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", "", false, (dialog, input) -> {
                    card.setCvv(input.toString());
                    presenter.placeOrder(entityResults, fareMediumId, false, card, getCartTotal(), offerServe);
                })
                .show();
    }

    @Override
    public void showLoadingPaymentMethods() {
        requireView().findViewById(R.id.acceptPaymentProgress).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.noPaymentMethodsText).setVisibility(View.GONE);
    }

    @Override
    public void setAddPaymentMethodsScreenPresent(boolean isAddPaymentMethodsSupport) {
        requireView().findViewById(R.id.noPaymentMethodsText).setEnabled(isAddPaymentMethodsSupport);
    }

    @Override
    public void setGooglePayReady(boolean isGooglePayReady) {
        View button = requireView().findViewById(R.id.googlePayButton);
        button.setVisibility(isGooglePayReady ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> AutoResolveHelper.resolveTask(presenter.requestGooglePayment(getCartTotal(),
                getString(R.string.google_pay_gateway_merchant_id), getString(R.string.google_pay_gateway)),
                requireActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE));
    }

    /**
     * The result of the Google Pay sheet (handed on by the activity): a paid one places the order, a
     * cancelled one leaves the cart as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.placeGooglePayOrder(entityResults, fareMediumId, PaymentData.getFromIntent(data), getCartTotal(), offerServe);
        }
    }

    /**
     * Readies the PayPal approval with the client token and offers it: its nonce pays the cart.
     */
    @Override
    public void initializeBrainTree(String clientToken) {
        BraintreeFragment braintreeFragment;
        try {
            braintreeFragment = BraintreeFragment.newInstance((AppCompatActivity) requireActivity(), clientToken);
        } catch (InvalidArgumentException e) {
            showDefaultErrorDialog(getString(R.string.accept_payment_method_unavailable));
            return;
        }
        braintreeFragment.addListener((PaymentMethodNonceCreatedListener) nonce -> presenter.placePayPalOrder(entityResults,
                fareMediumId, new BraintreePaypalPaymentMethod(nonce.getNonce(), null, false), getCartTotal(), offerServe));
        braintreeFragment.addListener((BraintreeCancelListener) requestCode ->
                showDefaultErrorDialog(getString(R.string.payment_methods_paypal_cancelled)));
        View button = requireView().findViewById(R.id.payPalButton);
        button.setOnClickListener(v -> PayPal.requestOneTimePayment(braintreeFragment,
                new PayPalRequest(String.format(Locale.US, "%.2f", getCartTotal() / 100.0))));
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchWebViewPaymentsFlow(PaymentTypes type, String hostedCheckoutId, String endPoint) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(endPoint)));
    }
}
