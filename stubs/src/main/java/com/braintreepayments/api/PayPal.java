// Stand-in for Braintree's com.braintreepayments.api.PayPal (a payment service that can't be reached
// here). There is no PayPal to approve on this host: an approval hands back the nonce that a test set
// with setApprovalNonce, and is a cancel while none is set. It asks nothing of any server.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {
    static final int REQUEST_CODE = 13591;
    private static volatile String approvalNonce;

    private PayPal() {
    }

    /** For tests: the nonce that approvals hand back from now on; null (at start) makes them a cancel. */
    public static void setApprovalNonce(String nonce) {
        approvalNonce = nonce;
    }

    /** Approval of a PayPal account that is kept for later payments. */
    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        approve(fragment);
    }

    /** Approval of a single payment of the request's amount. */
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        approve(fragment);
    }

    /** The rider comes back from the approval later, on the main thread. */
    private static void approve(BraintreeFragment fragment) {
        String nonce = approvalNonce;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BraintreeListener listener : fragment.listeners) {
                if (nonce != null && listener instanceof PaymentMethodNonceCreatedListener) {
                    ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(new PaymentMethodNonce(nonce));
                } else if (nonce == null && listener instanceof BraintreeCancelListener) {
                    ((BraintreeCancelListener) listener).onCancel(REQUEST_CODE);
                }
            }
        });
    }
}
