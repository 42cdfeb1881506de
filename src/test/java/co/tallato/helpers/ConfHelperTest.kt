/*
 * Tests ConfHelper over the conf bundled in the app's assets, with remote config backed by an
 * in-memory Room database that is closed after each test. The default locale and time zone are set
 * to US and UTC before the helper is built, so currency and date strings come out the same on any
 * machine. The checks cover organization fields and theme colours, menu titles by screen key,
 * payment method order, cents formatted as money, and the configured date format.
 */
package co.tallato.helpers

import android.app.Application
import androidx.room.Room
import co.tallato.AssetParser
import co.tallato.sdk.model.payment_methods.PaymentsOrderName
import co.tallato.sdk.remote_config.RemoteConfigHelper
import co.tallato.sdk.remote_config.db.RemoteConfigDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets Room run queries on the test thread, where it would otherwise
     * throw.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, RemoteConfigDatabase::class.java)
            .allowMainThreadQueries().build()
    private val confHelper: ConfHelper

    /**
     * These JVM-wide defaults are set before the helper is created and stay set for the rest of
     * the process.
     */
    init {
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        confHelper = ConfHelper(context, AssetParser(context), RemoteConfigHelper(database))
    }

    /**
     * Closing the in-memory database discards its contents.
     */
    @After
    fun close() = database.close()

    @Test
    fun theAssetConfGivesTheOrganizationThemesAndMenuTitles() {
        val organization = AssetParser(context).loadConf().organization!!
        assertEquals("Example Transit Agency", organization.displayName)
        assertEquals(5, organization.appRatingConfiguration!!.sessions)

        assertEquals(0xFF212121.toInt(), confHelper.dataThemePrimaryTextColor)
        assertEquals(0xFFFF8F00.toInt(), confHelper.accentThemeBacgroundColor)
        assertEquals(0xFF00695C.toInt(), confHelper.getOrganizationHeaderThemeColor("00000000-0000-4000-8000-000000000002"))
        // An unknown organization uuid and an unparseable colour string both give 0.
        assertEquals(0, confHelper.getOrganizationHeaderThemeColor("unknown"))
        assertEquals(0, confHelper.parseColor("not a colour"))

        assertEquals("My Cards", confHelper.getNavigationMenuScreenTitleFromTheConfig("manage"))
        // An unknown screen key gives null.
        assertNull(confHelper.getNavigationMenuScreenTitleFromTheConfig("no_such_screen"))
        // The first two flags decide which settings entries get a title. authentication is titled
        // with both flags false. manage_pin is titled with both true and gives null when the first
        // is false.
        assertEquals("Sign In", confHelper.getSettingsMenuScreenTitleFromTheConfig(false, false, "authentication"))
        assertEquals("Manage PIN", confHelper.getSettingsMenuScreenTitleFromTheConfig(true, true, "manage_pin"))
        assertNull(confHelper.getSettingsMenuScreenTitleFromTheConfig(false, true, "manage_pin"))
    }

    @Test
    fun paymentOrderFollowsTheConf() {
        assertEquals(1, confHelper.getOrderOf(PaymentsOrderName.card))
        // Each payment method's order number comes from the conf.
        assertEquals(5, confHelper.getOrderOf(PaymentsOrderName.incomm))
    }

    @Test
    fun amountsAreCentsWithTheConfiguredSymbol() {
        // Negative cents put the minus sign before the symbol, so -150 is -$1.50. Thousands are
        // grouped with commas, so 1234560 is $12,345.60.
        assertEquals("-$1.50", confHelper.getConfigurationPurchaseOptionsCurrencySymbol(-150))
        assertEquals("$12,345.60", confHelper.getConfigurationPurchaseOptionsCurrencySymbol(1234560))
        // With the second argument true, whole amounts drop their cents, so 500 is $5, but 501
        // keeps them as $5.01.
        assertEquals("$5", confHelper.getConfigurationPurchaseOptionsCurrencySymbol(500, true))
        assertEquals("$5.01", confHelper.getConfigurationPurchaseOptionsCurrencySymbol(501, true))
        assertEquals("USD", confHelper.configurationPurchaseOptionsCurrencyCode)
    }

    @Test
    fun dateAndTimeUseTheConfiguredFormatsAndZeroMeansNever() {
        val time = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 7, 0) }.timeInMillis
        // Built in the default zone that init set to UTC, and shown as month/day/year with a
        // 12-hour clock.
        assertEquals("03/05/2024, 2:07 PM", confHelper.getFormattedDateAndTime(time))
        // Zero millis means no time, and the result is null.
        assertNull(confHelper.getFormattedDateAndTime(0L))
        assertTrue(confHelper.isDisplayLongNameForOd("00000000-0000-4000-8000-000000000002"))
        // A null organization uuid gives false.
        assertFalse(confHelper.isDisplayLongNameForOd(null))
    }
}
