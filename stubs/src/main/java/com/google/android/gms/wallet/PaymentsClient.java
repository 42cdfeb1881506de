// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient (not served here). There is no
// Google Pay on this host: it answers "not ready to pay" unless a test sets otherwise with setReadyToPay,
// and a payment sheet is left unpaid unless a test sets setPaymentApproved. An approved payment's token
// carries the request's amount for the gateway, signed with the SHA-256 of that message (the stand-in
// server checks both); no card and no money are behind it.
package com.google.android.gms.wallet;

import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PaymentsClient {
    private static volatile boolean readyToPay;
    private static volatile boolean paymentApproved;

    PaymentsClient() {
    }

    /** For tests: what isReadyToPay answers from now on (false at start). */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /** For tests: whether the payment sheet is paid from now on (false at start: the rider leaves it). */
    public static void setPaymentApproved(boolean approved) {
        paymentApproved = approved;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!paymentApproved) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        try {
            String message = new JSONObject()
                    .put("gateway", request.tokenizationParameters.parameters.getString("gateway"))
                    .put("gatewayMerchantId", request.tokenizationParameters.parameters.getString("gatewayMerchantId"))
                    .put("totalPrice", request.transactionInfo.totalPrice)
                    .put("currencyCode", request.transactionInfo.currencyCode)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8));
            String token = new JSONObject()
                    .put("signature", Base64.encodeToString(digest, Base64.NO_WRAP))
                    .put("protocolVersion", "ECv2")
                    .put("signedMessage", message)
                    .toString();
            return Tasks.forResult(new PaymentData(token));
        } catch (JSONException | NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay && !request.allowedPaymentMethods.isEmpty());
    }
}
