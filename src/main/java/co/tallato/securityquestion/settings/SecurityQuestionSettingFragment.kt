package co.tallato.securityquestion.settings

import android.view.View
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import co.tallato.securityquestion.base.SecurityQuestionBaseFragment
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.util.getViewModel
import co.tallato.widgets.util.hideViewGroup
import javax.inject.Inject

/**
 * Shows the user's saved security questions among all questions and saves the new answers.
 */
open class SecurityQuestionSettingFragment : SecurityQuestionBaseFragment() {

    @Inject
    lateinit var settingViewModel: SecurityQuestionSettingViewModel

    override val viewModel: SecurityQuestionSettingViewModel
        get() = getViewModel(settingViewModel)

    override val submitButtonText: String
        get() = getString(R.string.security_question_save)

    override fun onInject() {
        CustomerMobileApp.appComponent.inject(this)
    }

    /**
     * The view model sends the answers itself; the progress shows until its reply.
     */
    override fun observeFinalSecurityQuestion(question: ArrayList<SecurityQuestionInfo>) {
        viewModel.loadingStateLiveData.value = true
    }

    override fun observeSuccess(success: SecurityQuestionsResponse) {
        val view = requireView()
        hideViewGroup(view.findViewById(R.id.titleTextView), view.findViewById(R.id.recyclerView),
                view.findViewById(R.id.submitButton), view.findViewById(R.id.signOutButton))
        val checkmark = view.findViewById<CheckMarkView>(R.id.checkmark)
        checkmark.visibility = View.VISIBLE
        checkmark.isSelected = true
        checkmark.postDelayed({ activity?.takeIf { !it.isFinishing }?.finish() }, 1000)
    }

    override fun observeError(error: BMError) = handleError(error)
}
