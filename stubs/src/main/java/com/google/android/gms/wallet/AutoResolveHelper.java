// Stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper (not served here). Where the
// real one shows the payment sheet, this one hands the activity the sheet's result as soon as the task
// ends: RESULT_OK with the payment data, or RESULT_CANCELED (the stand-in's sheet is left unpaid unless a
// test approved it, see PaymentsClient).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            Intent data = new Intent();
            boolean paid = done.isSuccessful() && done.getResult() instanceof PaymentData;
            if (paid) ((PaymentData) done.getResult()).putInto(data);
            try {
                Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(activity, requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
