package co.tallato.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.tallato.CustomerMobileApp
import co.tallato.helpers.ConfHelper
import co.tallato.shared.ActionUtil
import co.tallato.use_tickets.UseTicketsActivity
import javax.inject.Inject

/**
 * The launcher: opens the screen of the first navigation item, the tickets screen when that item
 * has no screen of the app.
 */
class SplashScreenActivity : AppCompatActivity() {

    @Inject
    lateinit var confHelper: ConfHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CustomerMobileApp.component.inject(this)
        val firstItem = confHelper.getNavigationMenuItems().firstOrNull()
        val intent = firstItem?.let { ActionUtil.getActivityIntent(this, it, confHelper.isAuthenticationNative()) }
                ?: Intent(this, UseTicketsActivity::class.java)
        startActivity(intent)
        finish()
    }
}
