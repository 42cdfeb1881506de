package co.tallato.add_payment_card.validators

/**
 * A required free-text field: anything but blank.
 */
class EmptyValidator : TextValidator() {

    override fun hasFullLengthText() = textValue.isNotEmpty()

    override val isTextValid: Boolean
        get() = textValue.isNotBlank()
}
