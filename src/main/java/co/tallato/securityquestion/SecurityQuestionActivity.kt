/*
 * Hosts one security-question screen and picks which fragment to show from intent extras. The
 * chosen fragment can also take over back presses. onCreate sets the toolbar and drawer, then
 * places the fragment in the container. onBackPressed looks up whatever fragment currently sits in
 * that same container.
 */
package co.tallato.securityquestion

import android.os.Bundle

import co.tallato.R
import co.tallato.base.MasterActivity
import co.tallato.securityquestion.base.SecurityQuestionBaseFragment
import co.tallato.securityquestion.blockaccess.SecurityQuestionBlockAccessFragment
import co.tallato.securityquestion.settings.SecurityQuestionSettingFragment
import co.tallato.securityquestion.signup.SecurityQuestionSignUpFragment
import co.tallato.use_tickets.BackHandler

class SecurityQuestionActivity : MasterActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_security_question

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the caller's title extra when present, otherwise the sign-up question prompt
        // string.
        val toolbarTitle =
                intent.getStringExtra("title") ?: getString(R.string.sign_up_select_security_question)
        setToolbarTitle(toolbarTitle, true)
        enableOrDisableDrawer(true)

        // Sign-up wins when both flags are true; with neither flag, or no extras at all, the
        // block-access fragment is shown.
        val fragment: SecurityQuestionBaseFragment = when {
            intent.getBooleanExtra("SECURITY_QUESTIONS_SIGN_UP", false) -> SecurityQuestionSignUpFragment()
            intent.getBooleanExtra("SECURITY_QUESTIONS_SETTING", false) -> SecurityQuestionSettingFragment()
            else -> SecurityQuestionBlockAccessFragment()
        }

        supportFragmentManager
                .beginTransaction()
                .replace(co.tallato.data.R.id.container, fragment)
                .commit()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(co.tallato.data.R.id.container)
        // A BackHandler fragment consumes the press entirely, so the default back behaviour runs
        // only for other fragments or an empty container.
        if (fragment is BackHandler) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
