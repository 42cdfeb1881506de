/*
 * Checks Utils' money and server-time helpers. The default locale is pinned to US for each test
 * and restored afterwards, so the expected dollar strings do not depend on the machine's locale.
 */
package co.tallato.sdk

import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class UtilsTest {
    /**
     * Captured at construction, before setUp changes it, so tearDown can restore the machine's
     * locale.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.US)

    @After
    fun tearDown() = Locale.setDefault(locale)

    @Test
    fun centsArePrettyDollars() {
        // Amounts are in cents: 123456 becomes $1,234.56 and 5 becomes $0.05. The minus sign of
        // -150 comes after the dollar sign.
        assertEquals("$1,234.56", Utils.makePennyAmountsPretty(123456))
        assertEquals("$0.05", Utils.makePennyAmountsPretty(5))
        assertEquals("$-1.50", Utils.makePennyAmountsPretty(-150))
        assertEquals("$2.00 CAD", Utils.makePennyAmountsPrettyCAD(200))
    }

    @Test
    fun serverTimeRoundTripsToTheMillisecond() {
        val now = Calendar.getInstance()
        val text = Utils.convertCalenderToServerTimeString(now)
        // The time string has milliseconds and a trailing Z. The text itself is the assertion
        // message, so a failure shows it.
        assertTrue(text, text.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}Z""")))
        assertEquals(now.timeInMillis, Utils.convertToCalendarFormServer(text).timeInMillis)
        // Both the literal text "null" and a null calendar give null.
        assertNull(Utils.convertToCalendarFormServer("null"))
        assertNull(Utils.convertCalenderToServerTimeString(null))
    }

    @Test
    fun serverTimeMustBeWithinFiveMinutesOfTheDevice() {
        fun shifted(minutes: Int) = Utils.convertCalenderToServerTimeString(
                Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) })
        // The bounds are probed at 4 and 6 minutes on either side. Blank or unparseable text
        // counts as out of range instead of throwing.
        assertTrue(Utils.isServerTimeWithin5MinuteRange(shifted(4)))
        assertTrue(Utils.isServerTimeWithin5MinuteRange(shifted(-4)))
        assertFalse(Utils.isServerTimeWithin5MinuteRange(shifted(6)))
        assertFalse(Utils.isServerTimeWithin5MinuteRange(shifted(-6)))
        assertFalse(Utils.isServerTimeWithin5MinuteRange(""))
        assertFalse(Utils.isServerTimeWithin5MinuteRange("yesterday"))
    }
}
