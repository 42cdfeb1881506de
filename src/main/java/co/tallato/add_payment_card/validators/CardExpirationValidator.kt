package co.tallato.add_payment_card.validators

import android.text.Spanned

import java.util.Calendar

/**
 * A card expiration as MM/YY. The slash is put in as the month is typed (a first digit above 1
 * is taken as a one-digit month: "7" gives "07"). Valid when the month is 01 to 12 and the date is
 * not past (a card is good through its month).
 */
class CardExpirationValidator : TextValidator() {

    override fun hasFullLengthText() = textValue.length == 5

    override val isTextValid: Boolean
        get() {
            if (!isWellFormed(textValue) || textValue.length != 5) return false
            val month = textValue.substring(0, 2).toInt()
            val year = 2000 + textValue.substring(3).toInt()
            val now = Calendar.getInstance()
            return year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = StringBuilder(source.subSequence(start, end))
        if (dstart == 0 && typed.isNotEmpty() && typed[0] in '2'..'9') typed.insert(0, '0')
        val kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length)
        val slashAt = 2 - dstart
        if (typed.isNotEmpty() && '/' !in kept && slashAt in 0..typed.length) typed.insert(slashAt, '/')
        val result = StringBuilder(dest).replace(dstart, dend, typed.toString()).toString()
        return if (result.length <= 5 && isWellFormed(result)) typed else dest.subSequence(dstart, dend)
    }

    /** Digits with a slash third, the month part 0 or 1 then a month 01 to 12. */
    private fun isWellFormed(text: String): Boolean =
        text.withIndex().all { (i, c) -> if (i == 2) c == '/' else c.isDigit() } &&
                (text.isEmpty() || text[0] <= '1') &&
                (text.length < 2 || text.substring(0, 2).toInt() in 1..12)
}
