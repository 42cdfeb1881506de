package co.tallato.domain.model.fare_medium

import org.junit.Assert.assertTrue
import org.junit.Test

class FareMediumTest {

    private fun card(state: Int, downloaded: Long?) = FareMedium(uuid = "fm-1", name = "Card", nickname = null,
        category = null, type = 1, fareMediumId = "123", activeFareMedium = true, lastDownloadTime = downloaded, state = state)

    @Test
    fun aRefreshedCardMatchesItsCachedRow() {
        // The cache keeps a card when the new list contains it.
        assertTrue(listOf(card(state = 2, downloaded = null)).contains(card(state = 1, downloaded = 42L)))
    }
}
