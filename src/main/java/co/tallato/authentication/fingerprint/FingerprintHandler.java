/*
 * Starts a fingerprint scan and keeps its CancellationSignal so stopListening can cancel it. Only
 * a successful match has any effect, which is a long toast, while error, failure and help
 * callbacks do nothing.
 */
package co.tallato.authentication.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import co.tallato.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

	private Context context;
	private CancellationSignal cancellationSignal;

	public FingerprintHandler(@NonNull Context context) {
		this.context = context;
	}

	/**
	 * This method is responsible for registering the listener
	 *
	 * @param fingerprintManager Fingerprint manager
	 * @param cryptoObject       Crypto object
	 */
	public void authenticate(@NonNull FingerprintManager fingerprintManager, @NonNull FingerprintManager.CryptoObject cryptoObject) {
		// A new signal replaces any earlier one without cancelling it, and it is created even when
		// permission is missing and no scan starts.
		cancellationSignal = new CancellationSignal();
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
	}

	/**
	 * Cancels a pending fingerprint scan, if any.
	 */
	public void stopListening() {
		// Clearing the field makes repeated calls no-ops after the first cancel.
		if (cancellationSignal != null) {
			cancellationSignal.cancel();
			cancellationSignal = null;
		}
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
	}

	@Override
	public void onAuthenticationFailed() {
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		Toast.makeText(context, R.string.voucher_code_success, Toast.LENGTH_LONG).show();
	}

}
