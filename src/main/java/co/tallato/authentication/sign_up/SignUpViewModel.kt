/*
 * Drives a sign-up screen: it publishes the configured form fields, registers a new user through a
 * use case, then signs in with the credentials gathered by updateLoginModel and reports each
 * outcome through LiveData. A successful registration, or a failure whose first error code is 102,
 * leads to loginUser. loginUser fetches an OAuth token and passes it to the SDK login. That login
 * either flags that a verification email was sent or publishes the user. loginParams should be
 * filled before signUp runs, because loginUser reads the map as it stands, and onCleared drops the
 * open login subscription.
 */
package co.tallato.authentication.sign_up

import android.util.Pair

import androidx.lifecycle.MutableLiveData

import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.authentication.GetOAuthTokenUseCase
import co.tallato.domain.interactor.authentication.RegisterNewUserUseCase
import co.tallato.domain.interactor.authentication.ResendVerificationEmailUseCase
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.model.authentication.SignInResponse
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.UserAccountDatabaseManager
import co.tallato.sdk.model.common.Data
import co.tallato.sdk.model.common.User
import co.tallato.sdk.model.securityquestions.SecurityQuestionInfo

import com.facebook.login.LoginManager

import java.util.GregorianCalendar
import java.util.TreeMap

import javax.inject.Inject

import kotlinx.coroutines.launch

import rx.Subscription
import rx.functions.Action1

class SignUpViewModel @Inject constructor(
    private val resendVerificationEmailUseCase: ResendVerificationEmailUseCase,
    private val registerNewUserUseCase: RegisterNewUserUseCase,
    private val getOAuthTokenUseCase: GetOAuthTokenUseCase,
    private val confHelper: ConfHelper
) : BaseViewModel() {

    /**
     * Sorted map of sign-in credentials, written only by updateLoginModel under the keys username,
     * email and password; a repeated key overwrites its earlier value.
     */
    private val loginParams = TreeMap<String, String>()

    val formData by lazy { MutableLiveData<List<Formly>>() }
    /**
     * Set to true when login finds that the organization requires email verification and the user
     * is not yet verified; userData is then left unset.
     */
    var isEmailVerificationSent = MutableLiveData<Boolean>().apply {
        value = false
    }
    val userData by lazy { MutableLiveData<User>() }
    /**
     * Starts as null, so observers can tell a resend not yet tried from one that succeeded (true)
     * or failed with an unhandled code (false).
     */
    var isEmailVerificationSuccessful = MutableLiveData<Boolean>().apply {
        value = null
    }

    /**
     * Added to the registration params when non-null; an empty list also marks security questions
     * as updated after a successful token fetch.
     */
    private var securityQuestionInfoList: List<SecurityQuestionInfo>? = null

    /**
     * Kept so that onCleared can stop the SDK login stream if the view model is cleared first.
     */
    private var loginSubscription: Subscription? = null

    fun setSecurityQuestions(securityQuestions: List<SecurityQuestionInfo>?) {
        securityQuestionInfoList = securityQuestions
    }

    fun getFormData() {
        formData.value = confHelper.getSupportedFormlySignUpList()
    }

    fun signUp(params: MutableMap<String, Any>) {
        uiScope.launch {
            // The entry is written into the map the caller passed in, so the caller's map changes
            // too.
            securityQuestionInfoList?.let {
                params["security_questions"] = it
            }

            val signUpRequestValues = registerNewUserUseCase.RegisterNewUserRequestValues(params)
            val result: Result<Any> = registerNewUserUseCase(signUpRequestValues)

            // Only the first error is inspected. Code 102 is treated like success and goes on to
            // sign in; any other code logs out of Facebook, clears userData and publishes the
            // first error.
            if (result is Result.Failure) {
                // Todo: Make an enum of this "102"
                when (result.bmError.first().code) {
                    // Todo: Make an enum of 102
                    102 -> loginUser()
                    else -> {
                        LoginManager.getInstance().logOut()
                        userData.value = null
                        errorLiveData.value = result.bmError.component1()
                    }
                }
            } else {
                loginUser()
            }
        }
    }

    private fun loginUser() {
        uiScope.launch {
            val signInRequestValues = GetOAuthTokenUseCase.SignInRequestValues(loginParams)
            val result: Result<SignInResponse> = getOAuthTokenUseCase(signInRequestValues)

            when (result) {
                is Result.Success -> {

                    // Only a non-null, empty list sets the SDK flag; a null list leaves it
                    // untouched.
                    if(securityQuestionInfoList?.isEmpty() == true){
                        TallatoSDK.SDKUtility.setIsUserUpdatedSecurityQuestions(true)
                    }

                    val oauthToken = result.data?.oauthToken
                    // A missing token ends the flow with no error and no user published.
                    oauthToken?.let { token ->
                        loginSubscription = TallatoSDK.doLogin(token)
                            .map { it.data }
                            .subscribe(Action1<Data?> { data ->

                                val isEmailVerificationRequired =
                                    data?.organizationDetails?.requiresEmailVerification

                                // For example, requiresEmailVerification true with isEmailVerified
                                // false sets isEmailVerificationSent and returns early. A null or
                                // verified user falls through to publishing data.user.
                                if (isEmailVerificationRequired != null &&
                                    data.organizationDetails?.requiresEmailVerification == true) {
                                    val user = data.user
                                    if (user != null && !user.isEmailVerified) {
                                        isEmailVerificationSent.value = true
                                        return@Action1
                                    }
                                }
                                // Also reached when data is null, which publishes a null user;
                                // errors from doLogin go to errorLiveData instead.
                                userData.value = data?.user
                            }, Action1<Throwable> { errorLiveData.value = BMError.fromThrowable(it) })
                    }
                }

                is Result.Failure -> {
                    errorLiveData.value = result.bmError.component1()
                }
                else -> {}
            }
        }
    }

    /**
     * Resend verification Email
     */
    fun resendVerificationEmail() {
        uiScope.launch {
            val result: Result<Any> = resendVerificationEmailUseCase(Unit)
            when (result) {
                is Result.Success -> {
                    isEmailVerificationSuccessful.value = true
                }

                is Result.Failure -> {
                    // Todo: Make enum of this "122"
                    // Todo: Make enum of 102
                    when (result.bmError.first().code) {
                        // Codes 122 and 102 publish the first error and leave
                        // isEmailVerificationSuccessful unchanged; any other failure code sets it
                        // to false.
                        122, 102 ->
                            errorLiveData.value = result.bmError.component1()
                        else -> {
                            isEmailVerificationSuccessful.value = false
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Update the loginParams map with username, email or password values
     */
    fun updateLoginModel(values: Pair<Formly, String>) {
        // A null key, or any key other than the three credential names, is ignored.
        values.first.key?.let {
            when (it) {
                "username", "email", "password" -> loginParams[it] = values.second
                else -> {
                }
            }
        }
    }

    fun logAccessTime() {
        // Records the current time as the last access time in the SDK's user account database.
        UserAccountDatabaseManager.getInstance(application.applicationContext)
            .insertOrUpdateLastAccessTime(GregorianCalendar())
    }

    override fun onCleared() {
        // Unsubscribing here, before the base cleanup, stops the login callback from writing to
        // LiveData after the view model is cleared.
        loginSubscription?.unsubscribe()
        super.onCleared()
    }
}
