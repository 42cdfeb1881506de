/*
 * Wraps a Google Pay PaymentsClient that makePaymentClient creates for production and stores in a
 * field, the class's only state. getGooglePayReadyTask asks that client whether card payments are
 * possible. getPaymentDataRequest builds, without the client, a final-price card request tokenized
 * through a payment gateway. It turns the caller's card names into Google Pay network constants
 * and falls back to all five supported networks when none match.
 */
package co.tallato.shopping_cart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GooglePayUtil {

    /**
     * Stays null until makePaymentClient runs; getPaymentClient and getGooglePayReadyTask read it
     * as is.
     */
    private PaymentsClient paymentsClient;

    public void makePaymentClient(Context context) {
        // Uses the production environment; there is no switch here for the test environment.
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build();
        paymentsClient = Wallet.getPaymentsClient(context, walletOptions);
    }

    public PaymentsClient getPaymentClient() {
        return paymentsClient;
    }

    /**
     * Builds a Google Pay request for a final price, paid by card and tokenized through the given gateway.
     *
     * @return Google Pay payment data request.
     */

    protected PaymentDataRequest getPaymentDataRequest(
            String grossAmountString,
            String currencyCode,
            List<String> allowedPaymentCards,
            String gatewayMerchantID,
            String gateway) {

        // The total is marked final, so the amount string is the exact charge; plain and tokenized
        // card methods are both allowed, limited to the networks derived from allowedPaymentCards.
        PaymentDataRequest.Builder paymentDataRequestBuilder = PaymentDataRequest.newBuilder()
                .setTransactionInfo(
                        TransactionInfo.newBuilder()
                                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                .setTotalPrice(grossAmountString)
                                .setCurrencyCode(currencyCode)
                                .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setCardRequirements(
                        CardRequirements.newBuilder()
                                .addAllowedCardNetworks(getAllowedCardNetworks(allowedPaymentCards))
                                .build());

        // Gateway tokenization has the card token issued for the named gateway under the given
        // merchant id, passed as the gateway and gatewayMerchantId parameters.
        PaymentMethodTokenizationParameters.Builder parametersBuilder =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(
                                WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", gateway)
                        .addParameter("gatewayMerchantId", gatewayMerchantID);
        paymentDataRequestBuilder.setPaymentMethodTokenizationParameters(parametersBuilder.build());

        return paymentDataRequestBuilder.build();
    }

    /**
     * Works in two passes per name: normalise it and pick an index from 0 to 4, then let that
     * index choose the network constant.
     */
    private List<Integer> getAllowedCardNetworks(List<String> allowedPaymentCards) {
        // A set drops duplicates, so listing Visa twice yields one entry; the order of the
        // returned list is not fixed.
        Set<Integer> set = new HashSet<>();

        // A null or empty list means no restriction and yields all five networks.
        if (allowedPaymentCards != null && allowedPaymentCards.size() > 0) {
            for (String item : allowedPaymentCards) {
                // index of the card name, mapped to a Google Pay card network below
                int object;
                // Lower-casing and stripping whitespace lets "American Express" and "Master Card"
                // match; a name such as "Maestro" gets -1, which the second switch has no case
                // for, so it adds nothing.
                switch (item.toLowerCase().replaceAll("\\s+", "")) {
                    case "visa":
                        object = 0;
                        break;
                    case "americanexpress":
                        object = 1;
                        break;
                    case "mastercard":
                        object = 2;
                        break;
                    case "discover":
                        object = 3;
                        break;
                    case "jcb":
                        object = 4;
                        break;
                    default:
                        object = -1;
                }

                switch (object) {
                    case 0:
                        set.add(WalletConstants.CARD_NETWORK_VISA);
                        break;
                    case 1:
                        set.add(WalletConstants.CARD_NETWORK_AMEX);
                        break;
                    case 2:
                        set.add(WalletConstants.CARD_NETWORK_MASTERCARD);
                        break;
                    case 3:
                        set.add(WalletConstants.CARD_NETWORK_DISCOVER);
                        break;
                    case 4:
                        set.add(WalletConstants.CARD_NETWORK_JCB);
                        break;
                }
            }

            // If no name was recognised, all networks are returned instead of an empty list; for
            // example ["Maestro"] gives all five.
            if (set.size() == 0) {
                return getAllCardNetworks();
            }

            return new ArrayList<>(set);

        } else {
            return getAllCardNetworks();
        }
    }

    @NonNull
    private List<Integer> getAllCardNetworks() {
        // Fixed-size list from Arrays.asList; callers cannot add to it.
        return Arrays.asList(
                WalletConstants.CARD_NETWORK_VISA,
                WalletConstants.CARD_NETWORK_AMEX,
                WalletConstants.CARD_NETWORK_MASTERCARD,
                WalletConstants.CARD_NETWORK_JCB,
                WalletConstants.CARD_NETWORK_DISCOVER
        );
    }


    /**
     * Checks whether Google Pay is ready to pay with cards on this device.
     *
     * @return Task resolving to whether Google Pay can be used.
     */

    public Task<Boolean> getGooglePayReadyTask() {
        // Asks about the same two card methods getPaymentDataRequest allows, with no network
        // filter.
        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .build();
        // Goes through the stored client, so makePaymentClient must have run first.
        return getPaymentClient().isReadyToPay(request);
    }

}
