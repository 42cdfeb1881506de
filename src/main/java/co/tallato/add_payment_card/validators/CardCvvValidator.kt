package co.tallato.add_payment_card.validators

import android.text.Spanned

/**
 * A card security code of requiredLength digits (4 for Amex, 3 for the others). The card number
 * field sets requiredLength as the card type changes; it is -1 while the type is unknown, and then
 * 3 or 4 digits are taken.
 */
class CardCvvValidator(var requiredLength: Int) : TextValidator() {

    override fun hasFullLengthText() =
        if (requiredLength > 0) textValue.length == requiredLength else textValue.length >= 3

    override val isTextValid: Boolean
        get() = textValue.all { it.isDigit() } &&
                if (requiredLength > 0) textValue.length == requiredLength else textValue.length in 3..4

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val maxLength = if (requiredLength > 0) requiredLength else 4
        return if (edited(source, start, end, dest, dstart, dend).length > maxLength) dest.subSequence(dstart, dend) else null
    }
}
