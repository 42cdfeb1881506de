package co.tallato.add_payment_card.validators

/**
 * A zip or postal code of minLength to maxLength letters and digits (spaces and hyphens allowed
 * between them, as in "K1A 0B1" or "12345-6789").
 */
class ZipCodeValidator(private val maxLength: Int, private val minLength: Int) : TextValidator() {

    override fun hasFullLengthText() = textValue.trim().length >= minLength

    override val isTextValid: Boolean
        get() = textValue.trim().let { code ->
            code.length in minLength..maxLength && code.first().isLetterOrDigit() && code.last().isLetterOrDigit()
                    && code.all { it.isLetterOrDigit() || it == ' ' || it == '-' }
        }
}
