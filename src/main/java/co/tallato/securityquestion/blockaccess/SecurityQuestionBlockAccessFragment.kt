package co.tallato.securityquestion.blockaccess

import android.os.Bundle
import android.view.View
import co.tallato.securityquestion.settings.SecurityQuestionSettingFragment
import co.tallato.use_tickets.BackHandler

/**
 * Shown when access is blocked until the user has security questions: the settings form with a
 * sign-out button, no action bar, and Back leaving the app.
 */
class SecurityQuestionBlockAccessFragment : SecurityQuestionSettingFragment(), BackHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSignOutButtonRequired = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showActionBar(false)
    }

    override fun onBackPressed(): Boolean {
        activity?.finishAffinity()
        return true
    }
}
