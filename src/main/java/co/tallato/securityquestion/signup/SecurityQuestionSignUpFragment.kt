/*
 * Sign-up screen that returns the chosen security questions to the calling activity as an activity
 * result instead of submitting them itself. It overrides callbacks declared in the base fragment.
 * A non-empty answered list ends the activity with RESULT_OK and the list under
 * "SECURITY_QUESTIONS_DATA". An error ends it with RESULT_CANCELED and the error under that same
 * key. Going offline or online has no effect here.
 */
package co.tallato.securityquestion.signup

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import co.tallato.securityquestion.base.SecurityQuestionBaseFragment

class SecurityQuestionSignUpFragment : SecurityQuestionBaseFragment() {

    override fun onOffline() {
        //no-op
    }

    override fun onOnline() {
        //no-op
    }

    override val submitButtonText: String get() = getString(R.string.sign_up)

    /**
     * An empty list is ignored; when offline, a connection dialog is shown and the activity stays
     * open.
     */
    override fun observeFinalSecurityQuestion(question: ArrayList<SecurityQuestionInfo>) {
        if (question.isNotEmpty()) {
            if (!isOnline()) {
                connectionErrorDialog()
            } else {
                activity?.let {
                    val intent = Intent()
                    intent.putExtra("SECURITY_QUESTIONS_DATA", question)
                    it.setResult(Activity.RESULT_OK, intent)
                }
                // This call sits outside the let block, so when no activity is attached both the
                // result and the finish are skipped.
                activity?.finish()
            }

        }
    }

    override fun observeSuccess(success: SecurityQuestionsResponse) {
        //no-op
    }

    /**
     * The error uses the same extra key as the success path, so the caller must tell the two apart
     * by result code.
     */
    override fun observeError(error: BMError) {
        activity?.let {
            val intent = Intent()
            intent.putExtra("SECURITY_QUESTIONS_DATA", error)
            it.setResult(Activity.RESULT_CANCELED, intent)
        }
        activity?.finish()
    }

    /**
     * A new factory is built on each access, but ViewModelProviders keeps the first created
     * instance for this fragment and returns it again after that.
     */
    override val viewModel: SecurityQuestionSignUpViewModel get() {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory{
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass == SecurityQuestionSignUpViewModel::class.java){
                    return CustomerMobileApp.appComponent.getSecurityQuestionSignUpViewModel() as T
                }
                // Requests for any other class fail here.
                throw IllegalArgumentException("Unexpected argument: $modelClass")
            }
        }).get(SecurityQuestionSignUpViewModel::class.java)
    }

    companion object {
        fun newInstance() = SecurityQuestionSignUpFragment()
    }
}
