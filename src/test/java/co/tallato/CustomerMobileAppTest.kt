/*
 * Checks that the conf read from the bundled asset is in place at start, and that loadConfFinished
 * then makes the app and the SDK return the same instance it was given.
 */
package co.tallato

import co.tallato.sdk.TallatoSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomerMobileAppTest {

    @Test
    fun assetConfIsReadAtStartThenADownloadedOneReplacesItForAppAndSdk() {
        val app = RuntimeEnvironment.getApplication() as CustomerMobileApp
        val asset = CustomerMobileApp.getConf()!!
        assertEquals("00000000-0000-4000-8000-000000000001", asset.organization!!.uuid)

        val downloaded = Conf()
        app.loadConfFinished(downloaded)
        // assertSame checks identity, so a copy of the downloaded Conf would fail here and on the
        // next line.
        assertSame(downloaded, CustomerMobileApp.getConf())
        assertSame(downloaded, TallatoSDK.SDKUtility.getConf())
        // Puts the asset conf back, so later tests that read getConf don't get the empty Conf.
        app.loadConfFinished(asset)
    }
}
