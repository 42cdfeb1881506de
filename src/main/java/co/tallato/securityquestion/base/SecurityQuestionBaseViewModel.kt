/*
 * Holds the state a security-question fragment observes: a loading flag, the list adapter, the
 * final answers and the success response. Subclasses implement get() and submit(), which post to
 * these.
 */
package co.tallato.securityquestion.base

import androidx.lifecycle.MutableLiveData

import co.tallato.base.BaseViewModel
import co.tallato.domain.model.security_questions.SecurityQuestionsResponse
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo
import co.tallato.securityquestion.SecurityQuestionAdapter

abstract class SecurityQuestionBaseViewModel : BaseViewModel() {

    //<editor-fold desc="Properties">

    var loadingStateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted values reach the fragment's observeFinalSecurityQuestion.
     */
    var finalQuestionAnswerLiveData: MutableLiveData<ArrayList<SecurityQuestionInfo>> = MutableLiveData()
    var securityQuestionsAdapterLiveData: MutableLiveData<SecurityQuestionAdapter> = MutableLiveData()
    var successLiveData: MutableLiveData<SecurityQuestionsResponse> = MutableLiveData()


    //</editor-fold>

    //<editor-fold desc="Public Methods">

    abstract fun get()

    /**
     * Triggered by the fragment's submit button.
     */
    abstract fun submit()

    //</editor-fold>

}
