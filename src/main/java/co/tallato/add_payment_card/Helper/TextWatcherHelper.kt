package co.tallato.add_payment_card.Helper

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty callbacks, so a watcher overrides only the ones it needs.
 */
abstract class TextWatcherHelper : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
