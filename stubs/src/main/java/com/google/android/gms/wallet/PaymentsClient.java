// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient (not served here). There is no
// Google Pay on this host: it answers "not ready to pay" unless a test sets otherwise with setReadyToPay.
// Nothing in it takes or passes a payment.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static volatile boolean readyToPay;

    PaymentsClient() {
    }

    /** For tests: what isReadyToPay answers from now on (false at start). */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay && !request.allowedPaymentMethods.isEmpty());
    }
}
