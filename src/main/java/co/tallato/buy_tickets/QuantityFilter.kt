package co.tallato.buy_tickets

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the whole text stays a number from min to max.
 */
class QuantityFilter(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // Clearing the field is allowed; the caller treats empty text on its own.
        if (text.isEmpty()) return null
        val quantity = text.toIntOrNull() ?: return ""
        return if (quantity in min..max) null else ""
    }
}
