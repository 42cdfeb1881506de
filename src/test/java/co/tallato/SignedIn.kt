package co.tallato

import android.os.Looper
import co.tallato.di.Injector
import co.tallato.sdk.TallatoSDK
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * Signs a user of the stand-in server's data in, leaving the SDK as the app's sign-in does: the
 * token kept and the profile saved. Injector keeps the first component it is given, which in a
 * test run is an earlier test's app: it is dropped so that this test's app graph is used.
 */
object SignedIn {
    fun user(email: String, password: String): String {
        Injector::class.java.getDeclaredField("injector").apply { isAccessible = true }.set(null, null)
        val body = JSONObject().put("email", email).put("password", password).toString()
        val request = Request.Builder().url(System.getProperty("tallato.accounts_url") + "users/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
        val answer = JSONObject(OkHttpClient().newCall(request).execute().body()!!.string())
        val token = answer.getJSONObject("data").getString("oauth_token")
        var done = false
        TallatoSDK.doLogin(token).subscribe({ done = true }, { throw it })
        val until = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return token
    }
}
