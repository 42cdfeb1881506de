package co.tallato.add_payment_card

import androidx.annotation.DrawableRes

import co.tallato.R

import io.card.payment.CardType

/**
 * The card brands the app shows, each with its brand image. A brand is found from a typed number
 * (by its leading digits) or from a stored card's type name ("Visa", "American Express", ...);
 * anything else is UNKNOWN, shown with the plain card image.
 */
enum class PaymentCard(private val cardType: CardType, @DrawableRes val typeImage: Int, private vararg val typeNames: String) {
    VISA(CardType.VISA, R.drawable.ic_card_visa, "visa"),
    MASTERCARD(CardType.MASTERCARD, R.drawable.ic_card_mastercard, "mastercard"),
    AMEX(CardType.AMEX, R.drawable.ic_card_amex, "americanexpress", "amex"),
    DISCOVER(CardType.DISCOVER, R.drawable.ic_card_discover, "discover"),
    JCB(CardType.JCB, R.drawable.ic_card_jcb, "jcb"),
    DINERS_CLUB(CardType.DINERSCLUB, R.drawable.ic_card_diners_club, "dinersclub", "diners"),
    MAESTRO(CardType.MAESTRO, R.drawable.ic_card_maestro, "maestro"),
    UNKNOWN(CardType.UNKNOWN, R.drawable.ic_card_unknown);

    companion object {
        fun fromPaymentCardNumber(number: String): PaymentCard {
            val type = CardType.fromCardNumber(number.filter { it.isDigit() })
            return values().firstOrNull { it.cardType == type } ?: UNKNOWN
        }

        fun fromPaymentCardType(typeName: String): PaymentCard {
            val name = typeName.lowercase().filter { it.isLetter() }
            return values().firstOrNull { name in it.typeNames } ?: UNKNOWN
        }
    }
}
