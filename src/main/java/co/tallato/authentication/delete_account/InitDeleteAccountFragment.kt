/*
 * First-step variant of the delete-account fragment, which supplies its own strings and skips
 * loading payment methods.
 */
package co.tallato.authentication.delete_account

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import co.tallato.R

class InitDeleteAccountFragment : DeleteAccountFragment() {

    companion object {
         const val EXTRA_TAG = "INIT_DELETE_ACCOUNT"

        @JvmStatic
        fun newInstance(): InitDeleteAccountFragment =
                InitDeleteAccountFragment().apply {}
    }

    /**
     * Lazy, so getString runs on first read, after the fragment is attached to a context.
     */
    override val deleteLabel: String by lazy {
        getString(R.string.close_account)
    }

    override val contentMessage: String by lazy {
        getString(R.string.close_account_message)
    }

    override val dialogTitle: String by lazy {
        getString(R.string.close_account_dialog_title)
    }

    /**
     * Replaces the fetch with only the button move, so this step requests no payment methods.
     */
    override fun getPaymentMethods() {
        showAndMoveActionButtonToBottom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Flattens the title card by removing its elevation and background.
        requireView().findViewById<CardView>(R.id.cardViewDeleteAccountTitle).elevation = 0f
        requireView().findViewById<CardView>(R.id.cardViewDeleteAccountTitle).setBackgroundResource(0)
    }
}
