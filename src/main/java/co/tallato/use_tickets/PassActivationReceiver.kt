/*
 * Reports the outcome of showing or activating a ticket to analytics when a broadcast arrives. The
 * constructor fixes which event is sent and its counts, and the broadcast only supplies a status
 * and an error message.
 */
package co.tallato.use_tickets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.tallato.analytics.AnalyticsPlatformAdapter

class PassActivationReceiver(
    val analyticsPlatformAdapter: AnalyticsPlatformAdapter,
    val type: Int,
    private val noOfPasses: Int,
    private val hasCloudPass: Boolean,
    private val hasEnablers: Boolean
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            // A missing intent or extra becomes an empty string, so analytics receives non-null
            // text.
            val status = intent?.getStringExtra("status") ?: ""
            val errorMessage = intent?.getStringExtra("errorMessage") ?: ""
            // Type 1 sends an activation event with the enabler and cloud-pass flags as 1 or 0;
            // every other type sends a display event.
            if (type == 1) analyticsPlatformAdapter.activateTicket(
                noOfPasses,
                if (hasEnablers) 1 else 0,
                if (hasCloudPass) 1 else 0,
                status,
                errorMessage
            )
            else analyticsPlatformAdapter.displayTicket(noOfPasses, status, errorMessage)
            // Unregistering from LocalBroadcastManager after the first broadcast makes the
            // receiver one-shot there; with a null context nothing is sent and it stays
            // registered.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        }
    }
}
