/*
 * Backs RemoteConfigHelper with an in-memory Room database for each test and checks its typed
 * getters. A missing key gives the default, and a stored value is read back. A value that does not
 * parse falls back to the default.
 */
package co.tallato.sdk.remote_config

import androidx.room.Room
import co.tallato.sdk.remote_config.RemoteConfigHelper.Companion.DEFAULT_INCOMM_MAX_VALUE
import co.tallato.sdk.remote_config.RemoteConfigHelper.Companion.DEFAULT_PIN_LENGTH
import co.tallato.sdk.remote_config.RemoteConfigHelper.Companion.DEFAULT_ZIP_CODE
import co.tallato.sdk.remote_config.db.RemoteConfigDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigHelperTest {

    /**
     * In-memory with main-thread queries allowed, so the DAO can be called straight from the test.
     * Each test instance gets a new, empty database, closed in close.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RemoteConfigDatabase::class.java)
            .allowMainThreadQueries().build()
    private val helper = RemoteConfigHelper(database)

    @After
    fun close() = database.close()

    @Test
    fun missingKeysGiveTheDefaults() {
        assertEquals(DEFAULT_PIN_LENGTH, helper.getPinLength())
        assertEquals(DEFAULT_ZIP_CODE, helper.getZipCode())
        // With no keys stored, payment for a zero total defaults to mandatory and virtual-card
        // transfer defaults to off.
        assertTrue(helper.isPaymentMandatoryForZeroTotal())
        assertFalse(helper.isTransferVirtualCardEnabled())
    }

    @Test
    fun storedValuesAreReadAndUnreadableOnesKeepTheDefault() {
        // KEY_PIN_LENGTH is inserted twice, and the helper reads 6, so the later pair is the one
        // that counts.
        database.configDao().insertConfig(listOf(
                ConfigPair(RemoteConfigHelper.KEY_PIN_LENGTH, "4"),
                ConfigPair(RemoteConfigHelper.KEY_PIN_LENGTH, "6"),
                ConfigPair(RemoteConfigHelper.INCOMM_MAX_VALUE, "50,000"),
                ConfigPair(RemoteConfigHelper.PAYMENT_CHECK, "yes"),
                ConfigPair(RemoteConfigHelper.KEY_TRANSFER_VIRTUAL_CARD_ENABLED, "TRUE"),
                ConfigPair(RemoteConfigHelper.INCOMM_ZIP_CODE, "")))

        assertEquals(6, helper.getPinLength())
        // "50,000" is not read as a number, so the default maximum remains.
        assertEquals(DEFAULT_INCOMM_MAX_VALUE, helper.getIncommMaxValue())
        // A stored "yes" gives false rather than the true default, while "TRUE" gives true.
        assertFalse(helper.isPaymentMandatoryForZeroTotal())
        assertTrue(helper.isTransferVirtualCardEnabled())
        // An empty stored zip code is returned as it is, not replaced by the default.
        assertEquals("", helper.getZipCode())
    }
}
