package co.tallato.add_payment_card.validators

import android.text.Editable
import android.text.Spanned

import io.card.payment.CardType

/**
 * A card number: textValue holds its digits only. It is complete at the length of its card type
 * (15 for Amex, 14 for Diners, 16 for the others) and valid when it passes the Luhn checksum.
 * Input beyond the type's length is refused.
 */
class CardNumberValidator : TextValidator() {

    override fun afterTextChanged(s: Editable?) {
        textValue = s?.filter { it.isDigit() }?.toString() ?: ""
    }

    override fun hasFullLengthText(): Boolean = textValue.length == knownLength(textValue)

    override val isTextValid: Boolean
        get() = passesLuhn(textValue)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = edited(source, start, end, dest, dstart, dend).filter { it.isDigit() }
        val maxLength = knownLength(digits).takeIf { it > 0 } ?: MAX_DIGITS
        return if (digits.length > maxLength) dest.subSequence(dstart, dend) else null
    }

    /** The length of the number's card type, -1 while the type is unknown. */
    private fun knownLength(digits: String): Int {
        val type = CardType.fromCardNumber(digits)
        return if (type == CardType.UNKNOWN || type == CardType.INSUFFICIENT_DIGITS) -1 else type.numberLength()
    }

    private fun passesLuhn(digits: String): Boolean {
        if (digits.isEmpty()) return false
        var sum = 0
        digits.reversed().forEachIndexed { i, c ->
            val d = c - '0'
            sum += if (i % 2 == 1) (if (d * 2 > 9) d * 2 - 9 else d * 2) else d
        }
        return sum % 10 == 0
    }

    companion object {
        private const val MAX_DIGITS = 19
    }
}
