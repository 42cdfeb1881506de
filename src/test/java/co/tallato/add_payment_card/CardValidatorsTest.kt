package co.tallato.add_payment_card

import android.widget.EditText
import co.tallato.add_payment_card.validators.CardCvvValidator
import co.tallato.add_payment_card.validators.CardExpirationValidator
import co.tallato.add_payment_card.validators.CardNumberValidator
import co.tallato.add_payment_card.validators.TextValidator
import org.junit.Assert.assertEquals
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CardValidatorsTest {

    /** The field's text and whether it counts for saving, after typing [text] into it. */
    private fun type(validator: TextValidator, text: String): Pair<String, Boolean> {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.filters = arrayOf(validator)
        field.addTextChangedListener(validator)
        text.forEach { field.append(it.toString()) }
        return field.text.toString() to validator.isValid
    }

    @Ignore("card.io's CardType has no stack map frames (class version 51): the JVM refuses to load it")
    @Test
    fun aCardNumberIsCompleteAtItsTypesLengthAndValidByChecksum() {
        assertEquals("4111111111111111" to true, type(CardNumberValidator(), "4111111111111111"))
        assertEquals("4111111111111112" to false, type(CardNumberValidator(), "4111111111111112"))
        assertEquals("378282246310005" to true, type(CardNumberValidator(), "3782822463100059"))
        assertEquals("41111111" to false, type(CardNumberValidator(), "41111111"))
    }

    @Test
    fun anExpirationIsAMonthThisMonthOrLater() {
        val now = Calendar.getInstance()
        val thisMonth = "%02d%02d".format(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100)
        assertEquals(true, type(CardExpirationValidator(), thisMonth).second)
        assertEquals(false, type(CardExpirationValidator(), "%02d%02d".format(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100 - 1)).second)
        assertEquals("07/" to false, type(CardExpirationValidator(), "7"))
        assertEquals("1" to false, type(CardExpirationValidator(), "13"))
    }

    @Test
    fun aSecurityCodeHasTheLengthOfTheCardType() {
        assertEquals("123" to true, type(CardCvvValidator(3), "1234"))
        assertEquals("123" to false, type(CardCvvValidator(4), "123"))
        assertEquals("1234" to true, type(CardCvvValidator(-1), "12345"))
    }
}
