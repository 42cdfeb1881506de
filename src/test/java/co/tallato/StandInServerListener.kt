package co.tallato

import co.tallato.stubs.server.StandInServer
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the stand-in server before the first test, so that BuildConfig's URLs point at it.
 */
class StandInServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        StandInServer.startDefault()
    }
}
