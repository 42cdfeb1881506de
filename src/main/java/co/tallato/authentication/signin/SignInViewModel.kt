/*
 * Drives sign-in: it trades the user's credentials for an OAuth token, logs in with that token,
 * and reports each outcome to the UI through LiveData fields. getOauthToken builds a request map
 * from the credentials plus device and app details and calls the token use case. On success it
 * passes the token to signIn, which subscribes to the SDK login stream. A 401 failure goes to
 * invalidUserNamePasswordLiveData and other failures go to errorLiveData. The Rx login
 * subscription is kept so that onCleared can cancel it.
 */
package co.tallato.authentication.signin

import android.os.Build
import androidx.lifecycle.MutableLiveData
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.authentication.GetOAuthTokenUseCase
import co.tallato.domain.interactor.authentication.ResendVerificationEmailUseCase
import co.tallato.domain.interactor.notification.GetNotificationsUseCase
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Result
import co.tallato.sdk.Api.ApiUtility
import co.tallato.sdk.TallatoSDK
import co.tallato.sdk.IdentifiersDatabaseManager
import co.tallato.sdk.UserAccountDatabaseManager
import co.tallato.sdk.model.common.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap
import javax.inject.Inject
import rx.Subscription

class SignInViewModel @Inject constructor(private val getNotificationsUseCase: GetNotificationsUseCase,
                                          private val resendVerificationEmailUseCase: ResendVerificationEmailUseCase,
                                          private val oAuthTokenUseCase: GetOAuthTokenUseCase) : BaseViewModel() {
    
    val unreadNotificationLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val signInSuccessLiveData: MutableLiveData<User> by lazy { MutableLiveData<User>() }
    val emailConfirmationLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val invalidUserNamePasswordLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val resendVerificationLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Holds the RxJava login subscription so onCleared can cancel it; each signIn call replaces
     * the stored one.
     */
    private var loginSubscription: Subscription? = null

    /**
     * Stores the value only when it is non-null and returns the same map so calls can chain. A
     * null value leaves any existing entry for the key untouched, so a null password with a
     * non-null email gives a map with "email" but no "password".
     */
    private fun <K, V> MutableMap<K, V>.addIfNotNullValue(key: K,
                                                          value: V?): MutableMap<K, V> {
        if (value != null) {
            this[key] = value
        }
        return this
    }

    fun loadNotification(): Job {
        return uiScope.launch {
            val result = getNotificationsUseCase(Unit)
            when (result) {
                is Result.Success -> {
                    // Counts the notifications whose read flag is false; a null data or list gives
                    // 0. A failed result leaves the previous count unchanged.
                    unreadNotificationLiveData.value = result.data?.notifications?.filter { !it.read }?.count()
                            ?: 0
                }
                else -> {}
            }
        }
    }

    fun logAccessTime(userAccountDatabaseManager: UserAccountDatabaseManager): Job {
        return uiScope.launch {
            userAccountDatabaseManager.insertOrUpdateLastAccessTime(GregorianCalendar())
        }
    }

    fun resendVerificationEmail(): Job {
        return uiScope.launch {
            loadingLiveData.value = true
            // Both outcomes clear the loading flag and post a string resource id, so the observer
            // shows a message instead of getting an error object.
            when (resendVerificationEmailUseCase(Unit)) {
                is Result.Success -> {
                    loadingLiveData.value = false
                    resendVerificationLiveData.value = R.string.msg_verification_email_sent
                }
                is Result.Failure -> {
                    loadingLiveData.value = false
                    resendVerificationLiveData.value = R.string.msg_problem_sending_verification_email
                }
                else -> {}
            }
        }
    }

    fun getOauthToken(displayName: String?,
                      email: String?,
                      password: String?,
                      signInType: String?,
                      accessToken: String?): Job {

        return uiScope.launch {
            loadingLiveData.value = true
            val signInRequestValues = GetOAuthTokenUseCase.SignInRequestValues(buildQueryMap(displayName, email, password, signInType, accessToken))
            val result = oAuthTokenUseCase(signInRequestValues)
            when (result) {
                is Result.Success -> {
                    // signIn runs only when the response carries a non-null token.
                    result.data?.oauthToken?.run {
                        signIn(this)
                    }
                }
                is Result.Failure -> {
                    loadingLiveData.value = false
                    // Only the first error in the list decides the branch, and code 401 is treated
                    // as a wrong user name or password.
                    when (result.bmError.first().code) {
                        401 -> {
                            invalidUserNamePasswordLiveData.value = Unit
                        }
                        else ->
                            errorLiveData.value = result.bmError.first()
                    }
                }
                else -> {}
            }
        }
    }

    private fun signIn(token: String): Job {
        return uiScope.launch {
            // The coroutine only starts the Rx subscription. Results arrive later in the two
            // callbacks, and the Subscription is stored for onCleared.
            TallatoSDK.doLogin(token)
                    .map { it.data }
                    .subscribe({
                        // Organizations that require a verified e-mail stop here until the user confirms it
                        if (it?.organizationDetails?.requiresEmailVerification == true &&
                                it.user?.isEmailVerified == false) {
                            loadingLiveData.value = false
                            emailConfirmationLiveData.value = Unit
                        } else {
                            // On this path the loading flag is not cleared here, and the observer
                            // receives the user, which may be null.
                            signInSuccessLiveData.value = it?.user
                        }
                    }, {
                        loadingLiveData.value = false
                        // The Throwable is turned into a BMError so that one errorLiveData
                        // observer handles failures from both sign-in steps.
                        errorLiveData.value = BMError.fromThrowable(it)
                    }).also { loginSubscription = it }
        }
    }

    private fun buildQueryMap(firstName: String?, email: String?, password: String?, loginType: String?, token: String?): Map<String, String> {
        val queryMap = HashMap<String, String>()
        queryMap.addIfNotNullValue("first_name", firstName)
                .addIfNotNullValue("email", email)
                .addIfNotNullValue("login_type", loginType)
                .addIfNotNullValue("password", password)
                .addIfNotNullValue("access_token", token)

        // The device and app fields are added to the same map after the credential entries.
        return prepareQueryMap(queryMap)
    }

    private fun prepareQueryMap(queryMap: MutableMap<String, String>): Map<String, String> {
        var modelEncoded: String? = null
        try {

            // The model name is URL-encoded as UTF-8, so a space becomes "+". If encoding throws,
            // modelEncoded stays null and both device_model and device_nickname are left out.
            modelEncoded = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        }
        val osVersion = Build.VERSION.RELEASE
        queryMap.put("device_os_version", osVersion)
        queryMap.put("device_os", "android")
        val osi = TallatoSDK.SDKUtility.getDeviceOsi()
        queryMap.put("osi", osi)

        modelEncoded?.also {
            queryMap.put("device_model", it)
        }

        // The same encoded model string is also sent as the device nickname.
        modelEncoded?.also {
            queryMap.put("device_nickname", it)
        }

        // The value is read from the identifiers store under the key "aii" and sent under that
        // same key.
        val alphaIdentifier = IdentifiersDatabaseManager.getInstance(application).getAttribute("aii")
        queryMap.put("aii", alphaIdentifier)
        val appVersion = TallatoSDK.SDKUtility.getAppVersion()
        queryMap.put("app_version", appVersion)
        val clientId = TallatoSDK.SDKUtility.getClientId()
        queryMap.put("client_id", clientId)
        // The current device time is formatted by ApiUtility from a fresh Calendar.
        val deviceTime = ApiUtility.getSFromCalendar(Calendar.getInstance())
        queryMap.put("device_time", deviceTime)
        return queryMap
    }

    fun setProgressBarVisibility(isLoading: Boolean) {
        loadingLiveData.value = isLoading
    }

    override fun onCleared() {
        // Cancelling an in-flight login stops its callbacks from posting to LiveData after the
        // view model is cleared. The field is then reset to null.
        loginSubscription?.unsubscribe()
        loginSubscription = null
        super.onCleared()
    }

}
