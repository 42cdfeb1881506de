package co.tallato.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.tallato.CustomerMobileApp
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.TallatoSDK
import co.tallato.securityquestion.SecurityQuestionActivity
import co.tallato.securityquestion.SecurityQuestionCheckListener
import co.tallato.securityquestion.UserSecurityQuestionChecker
import co.tallato.shared.ActionUtil
import co.tallato.use_tickets.UseTicketsActivity
import javax.inject.Inject

/**
 * The launcher: opens the screen of the first navigation item, the tickets screen when that item
 * has no screen of the app. A signed-in user still without security questions, where the app
 * requires them, gets the block-access screen on top.
 */
class SplashScreenActivity : AppCompatActivity() {

    @Inject
    lateinit var confHelper: ConfHelper

    @Inject
    lateinit var userSecurityQuestionChecker: UserSecurityQuestionChecker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CustomerMobileApp.component.inject(this)
        val firstItem = confHelper.getNavigationMenuItems().firstOrNull()
        val intent = firstItem?.let { ActionUtil.getActivityIntent(this, it, confHelper.isAuthenticationNative()) }
                ?: Intent(this, UseTicketsActivity::class.java)
        startActivity(intent)
        if (TallatoSDK.isLoggedIn()) {
            val appContext = applicationContext
            userSecurityQuestionChecker.checkIfEmpty(object : SecurityQuestionCheckListener {
                override fun onEmpty() = appContext.startActivity(Intent(appContext, SecurityQuestionActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            })
        }
        finish()
    }
}
