/*
 * Builds pass JSON by hand around one fixed now and checks Pass and TimeBasedRule against it. It
 * covers usability by status, expiry and use counts, the end of running uses from duration rules,
 * and window ends in a rule's zone. It also covers activation restrictions, and round trips
 * through Gson and Parcel. The builders default to a usable pass with two allowed uses, one of
 * them used, expiring a day after now, so each assertion only has to change one field. Times are
 * written with ApiUtility.getSFromCalendar, so they go through the SDK's own time-string format.
 */
package co.tallato.sdk

import android.os.Parcel
import co.tallato.sdk.Api.ApiUtility
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassRulesTest {
    /**
     * Captured once per test instance, so every offset and every isUsable call refers to the same
     * instant and results do not drift with the clock.
     */
    private val now: Calendar = Calendar.getInstance()

    /**
     * Clones now before adding, because Calendar.add changes the calendar in place. For example,
     * time(30) is the string for now plus 30 minutes.
     */
    private fun time(minutes: Int) = ApiUtility.getSFromCalendar(
            (now.clone() as Calendar).apply { add(Calendar.MINUTE, minutes) })

    /**
     * at_minute and at_second follow at_hour: all are -1 when no hour is given, otherwise 0. So
     * rule(1, DAY, atHour = 3) points at 03:00:00.
     */
    private fun rule(afterValue: Int, afterUnit: Int, atHour: Int = -1, zone: String = "UTC") = JSONObject()
            .put("uuid", "r").put("name", "rule").put("after_value", afterValue).put("after_unit", afterUnit)
            .put("at_hour", atHour).put("at_minute", if (atHour < 0) -1 else 0)
            .put("at_second", if (atHour < 0) -1 else 0).put("at_timezone", zone)

    /**
     * The event runs from an hour before now to a day after it, so the event window covers every
     * time the tests use.
     */
    private fun passEvent(durationRule: JSONObject, durationExpiration: String = "") = JSONObject()
            .put("uuid", "pe").put("attributes", JSONArray()).put("expiration_rule", JSONObject())
            .put("duration_rule", durationRule).put("weight", 1).put("duration_expiration", durationExpiration)
            .put("event", JSONObject().put("uuid", "e").put("name", "Zone A").put("short_name", "A")
                    .put("type", "zone").put("description", "").put("start_date", time(-60))
                    .put("end_date", time(60 * 24)).put("organization_full_name", "Transit")
                    .put("venue_name", "").put("venue_url", "").put("v3_enabled", false))

    /**
     * Defaults are allowed 2 and used 1, so remainingUses is 1. expiresIn is in minutes, so 60 *
     * 24 is one day.
     */
    private fun pass(status: String = "USABLE", allowed: Int = 2, used: Int = 1, expiresIn: Int = 60 * 24) = JSONObject()
            .put("uuid", "pass-1").put("status", status).put("allowed_uses", allowed).put("pass_use_count", used)
            .put("expiration", time(expiresIn)).put("product_uuid", "p-1")

    /**
     * A local function named like the class, so test lines read as building a Pass from a
     * builder's JSON.
     */
    private fun Pass(json: JSONObject) = Pass.fromJson(json.toString())

    @Test
    fun usabilityFollowsStatusExpiryAndUses() {
        assertTrue(Pass(pass()).isUsable(now))
        // Two allowed uses minus one used gives 1.
        assertEquals(1, Pass(pass()).remainingUses)
        assertFalse(Pass(pass(used = 2)).isUsable(now))
        // A USING pass stays usable with all its uses spent, and allowed_uses 0 does not make a
        // pass unusable even after five uses.
        assertTrue(Pass(pass(status = "USING", used = 2)).isUsable(now))
        assertTrue(Pass(pass(allowed = 0, used = 5)).isUsable(now))
        // An expiry one minute ago makes the pass unusable even though uses remain.
        assertFalse(Pass(pass(expiresIn = -1)).isUsable(now))
        assertFalse(Pass(pass(status = "EXPIRED")).isUsable(now))
        // Offline use needs the pass kept on the device.
        assertFalse(Pass(pass()).isUsableOffline(now))
        assertTrue(Pass(pass().put("locked_to_device", "Pixel")).isUsableOffline(now))
    }

    @Test
    fun passUseEndsFollowDurationRulesAndRunningUses() {
        val json = pass().put("pass_events", JSONArray()
                .put(passEvent(rule(2, TimeBasedRule.HOUR)))
                .put(passEvent(rule(1, TimeBasedRule.HOUR), durationExpiration = time(30))))
        val p = Pass(json)
        // The latest end comes from the two-hour rule: now plus 7,200,000 ms. The earliest end is
        // the other event's fixed duration_expiration, thirty minutes out.
        assertEquals(now.timeInMillis + 2 * 3600_000, p.getLatestPassUseEnd(now).timeInMillis)
        assertEquals(ApiUtility.getCalendarFromS(time(30)).timeInMillis, p.getEarliestPassUseEnd(now).timeInMillis)
        // A pass without pass events has no use end, so the result is null.
        assertNull(Pass(pass()).getLatestPassUseEnd(now))
    }

    @Test
    fun windowEndSetsTheAtFieldsInTheRuleZoneAndRollsPastEndsByADay() {
        val denver = TimeZone.getTimeZone("America/Denver")
        // rule(1, DAY, atHour = 3) in Denver is expected to end at 03:00 Denver time on the day
        // after now, as counted in Denver.
        val end = TimeBasedRule(rule(1, TimeBasedRule.DAY, atHour = 3, zone = "America/Denver")).getWindowEnd(now)
        val local = Calendar.getInstance(denver).apply { timeInMillis = end.timeInMillis }
        val tomorrow = Calendar.getInstance(denver).apply { timeInMillis = now.timeInMillis; add(Calendar.DAY_OF_MONTH, 1) }
        assertEquals(3, local.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, local.get(Calendar.MINUTE))
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), local.get(Calendar.DAY_OF_YEAR))
        // The result keeps the input calendar's zone; only the wall-clock fields are set in the
        // rule's zone.
        assertEquals(now.timeZone, end.timeZone)

        val past = TimeBasedRule(rule(-10, TimeBasedRule.MINUTE)).getWindowEnd(now)
        // A rule of -10 minutes ends before now, so the end rolls forward a day: now + 86,400,000
        // − 600,000 ms.
        assertEquals(now.timeInMillis + 24 * 3600_000 - 10 * 60_000, past.timeInMillis)
    }

    @Test
    fun activationRestrictionsMakeAPassUnavailable() {
        val year = now.get(Calendar.YEAR)
        // A cutoff year after the current one makes the pass restricted and unavailable; a cutoff
        // year already passed does not.
        fun restricted(cutoffYear: Int) = Pass(pass().put("activation_restrictions", JSONArray().put(
                JSONObject().put("uuid", "ar").put("cutoff_year", cutoffYear).put("cutoff_timezone", "UTC"))))
        assertTrue(restricted(year + 1).isPassActivationRestricted)
        assertTrue(restricted(year + 1).isUnavailable)
        assertFalse(restricted(year - 1).isPassActivationRestricted)
    }

    @Test
    fun passKeepsItsValuesThroughGsonAndParcelAndReadsNamesByLanguage() {
        val json = pass().put("pass_events", JSONArray().put(passEvent(rule(2, TimeBasedRule.HOUR))))
                .put("label_name", JSONObject().put("en", "Day pass").put("fr", "Passe journée"))
                .put("filter_attributes", JSONObject().put("itinerary", JSONObject().put("origin", JSONObject()
                        .put("long_name", JSONObject().put("en", "Harbour Station"))
                        .put("short_name", JSONObject().put("en", "HBR")))))
        // Gson fills the pass by reflection instead of Pass.fromJson, so the Parcel round trip is
        // checked on an object from the other parsing path.
        val fromGson = Gson().fromJson(json.toString(), Pass::class.java)
        val parcel = Parcel.obtain()
        fromGson.writeToParcel(parcel, 0)
        // Rewinds before reading, since otherwise the creator would start reading at the end of
        // the written data.
        parcel.setDataPosition(0)
        val read = Pass.CREATOR.createFromParcel(parcel)
        // Recycled only after createFromParcel has read everything it needs.
        parcel.recycle()

        assertEquals("pass-1", read.uuid)
        assertEquals("Zone A", Utils.getPassEventName(read))
        // Comparing normalised JSON strings checks that toJson after the parcel gives the same
        // fields as Gson's serialisation of the object before it.
        assertEquals(JSONObject(Gson().toJson(fromGson)).toString(), JSONObject(read.toJson()).toString())
        assertEquals("Passe journée", read.getLabelName("fr"))
        // No German label exists, so the lookup falls back to English.
        assertEquals("Day pass", read.getLabelName("de"))
        val locale = Locale.getDefault()
        // The default locale is forced to US for the filter names and restored in finally, so
        // other tests keep theirs.
        Locale.setDefault(Locale.US)
        try {
            // true picks long_name and false picks short_name; a key missing from
            // filter_attributes gives null.
            assertEquals("Harbour Station", read.getFilterAttribute("origin", true))
            assertEquals("HBR", read.getFilterAttribute("origin", false))
            assertNull(read.getFilterAttribute("destination", true))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
