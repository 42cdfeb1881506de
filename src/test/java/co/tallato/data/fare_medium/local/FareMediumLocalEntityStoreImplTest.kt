/*
 * Exercises the fare medium SQLite cache through FareMediumLocalEntityStoreImpl once a signed-in
 * SDK session exists. Saves return Rx observables that are read with toBlocking, while the list
 * with stored values is a suspend call run under runBlocking. One test checks that a second save
 * replaces the cached media and their contents rather than merging with them. The other checks
 * that logout clears the token and leaves the cache empty.
 */
package co.tallato.data.fare_medium.local

import co.tallato.data.TestSession
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents
import co.tallato.domain.model.fare_medium.fares.Fare
import co.tallato.sdk.TallatoSDK
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FareMediumLocalEntityStoreImplTest {

    /**
     * The sign-in runs while this field is initialised, which is before the store below is
     * constructed, so every store call finds a token.
     */
    private val application = RuntimeEnvironment.getApplication().also { TestSession.signIn(it) }
    private val store = FareMediumLocalEntityStoreImpl(application, FareMediumDbHelper(application))

    /**
     * The fare medium id is derived from the uuid, so only the nickname and state vary between
     * cases.
     */
    private fun medium(uuid: String, nickname: String, state: Int) =
        FareMedium(uuid, "Card", nickname, "smart", 1, "id-$uuid", null, true, state = state)

    @Test
    fun aRefreshReplacesTheCachedMediaAndTheirContents() {
        store.saveFareMediums(listOf(medium("a", "old", 0), medium("b", "gone", 0))).toBlocking().first()
        // After this second save, b is gone, a carries its new nickname and state, and c is added.
        // The result is sorted because its order is not asserted.
        val saved = store.saveFareMediums(listOf(medium("a", "new", 1), medium("c", "blocked", 2))).toBlocking().first()
        assertEquals(listOf("a" to "new", "c" to "blocked"), saved.map { it.uuid to it.nickname }.sortedBy { it.first })
        assertEquals(1, saved.first { it.uuid == "a" }.state)

        val fares = listOf(Fare(uuid = "f1", name = "Day pass", isActive = true), Fare(uuid = "f2", name = "Week pass"))
        store.saveFareMediumContents("a", FareMediumContents("500", fares, null)).toBlocking().first()
        // The second save for a replaces the first: the stored value 500 becomes 250, and only f1
        // remains.
        store.saveFareMediumContents("a", FareMediumContents("250", fares.take(1), null)).toBlocking().first()
        store.saveFareMediumContents("c", FareMediumContents("100", listOf(), null)).toBlocking().first()

        val contents = store.getFareMediumContents("a").toBlocking().first()
        assertEquals("250", contents.storedValue)
        // The fare read back carries the owning medium's uuid "a" in its second field, although
        // the fares that were saved did not have it.
        assertEquals(listOf(Fare("f1", "a", "Day pass", null, null, true, null)), contents.fares)

        // The state 2 medium is left out of the list with values.
        val withValue = runBlocking { store.getCachedFareMediumListWithValue() }.data
        // The stored value string "250" comes back as the number 250.
        assertEquals(listOf("a" to 250), withValue.map { it.uuid to it.storedValue })
    }

    @Test
    fun signingOutWipesTheCacheThenTheToken() {
        store.saveFareMediums(listOf(medium("a", "card", 0))).toBlocking().first()
        store.saveFareMediumContents("a", FareMediumContents("500", listOf(), null)).toBlocking().first()

        // Logout has to clear both the token and the cached rows. The read below then returns an
        // empty list instead of the card saved above.
        TallatoSDK.logout(application)

        assertNull(TallatoSDK.SDKUtility.getAuthToken())
        assertEquals(emptyList<FareMedium>(), runBlocking { store.getCachedFareMediumListWithValue() }.data)
    }
}
