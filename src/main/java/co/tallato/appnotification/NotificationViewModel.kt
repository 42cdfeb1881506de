/*
 * Drives the notifications screen by loading the notification list through a use case and turning
 * the outcome into LiveData events for display state, layout visibility, accessibility, navigation
 * and errors, which a view observes. Setting isOnline starts a load. Swipe-refresh starts one too,
 * and so does the first resume after a sign-in attempt once the user is logged in. As a
 * LifecycleObserver it posts a loading state on ON_START. Tapping a notification marks it read,
 * then opens either its link in a web view or a detail fragment.
 */
package co.tallato.appnotification

import android.app.Application
import android.content.Intent
import android.transition.TransitionInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import co.tallato.CustomerMobileApp
import co.tallato.MainActivity
import co.tallato.R
import co.tallato.analytics.AnalyticsPlatformAdapter
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.notification.GetNotificationsUseCase
import co.tallato.domain.interactor.notification.MarkNotificationAsReadUseCase
import co.tallato.domain.interactor.notification.NotificationRequestValues
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.Display
import co.tallato.domain.model.common.Navigate
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.notification.Notification
import co.tallato.helpers.ConfHelper
import co.tallato.sdk.TallatoSDK
import co.tallato.webview.WebViewActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class NotificationViewModel @Inject constructor() : BaseViewModel(), LifecycleObserver {
  /**
   * Each subclass carries a View visibility constant for one region of the screen, so one LiveData
   * can drive several views; observers must switch on the subclass.
   */
  sealed class VisibilityState {
    class SignInButton(val value: Int) : VisibilityState()
    class LoginLayout(val value: Int) : VisibilityState()
    class SubscribedLayout(val value: Int) : VisibilityState()
  }

  /**
   * Emitted only when the list is empty and the user is signed out.
   */
  sealed class TalkBack {
    class LoginLayout(@StringRes val contentDescription: Int) : TalkBack()
  }

  @Inject
  lateinit var analyticsPlatformAdapter: AnalyticsPlatformAdapter

  @Inject
  lateinit var confHelper: ConfHelper

  @Inject
  lateinit var markNotificationAsRead: MarkNotificationAsReadUseCase

  @Inject
  lateinit var getNotificationsUseCase: GetNotificationsUseCase

  /**
   * Set by every onSignInClick and cleared on the next ON_RESUME, so only the first resume after a
   * sign-in attempt can trigger a reload.
   */
  private var navigateFromSignIn = false

  init {
    CustomerMobileApp.component.inject(this)
  }

  val navigationLiveData: MutableLiveData<Navigate> by lazy {
    MutableLiveData<Navigate>()
  }
  val displayLiveData: MutableLiveData<Display> by lazy {
    MutableLiveData<Display>()
  }
  val visibilityStateLiveData: MutableLiveData<VisibilityState> by lazy {
    MutableLiveData<VisibilityState>()
  }
  val accessibilityLiveData: MutableLiveData<TalkBack> by lazy {
    MutableLiveData<TalkBack>()
  }
  private val markNotificationReadLiveData: MutableLiveData<Result<Boolean>> by lazy {
    MutableLiveData<Result<Boolean>>()
  }

  val notificationLiveData: MutableLiveData<List<Notification>> by lazy {
    MutableLiveData<List<Notification>>()
  }

  /**
   * Every assignment, even one repeating the current value, launches a fresh load;
   * handleNotifications also reads this flag to tell an empty list apart from being offline.
   */
  var isOnline: Boolean = false
    set(value) {
      field = value
      loadNotifications()
    }

  /**
   * Method to fetch Notification response
   */
  private fun loadNotifications() = uiScope.launch {
    // The refresh indicator is switched off right after the suspend call returns, before any
    // result state is posted.
    displayLiveData.value = Display.SwipeRefreshLayout(true)
    val result = getNotificationsUseCase.invoke(Unit)
    displayLiveData.value = Display.SwipeRefreshLayout(false)
    when (result) {
      is Result.Success -> {
        // A success with null data posts nothing further, so the previous display state stays in
        // place.
        result.data?.let {
          handleNotifications(it.notifications.orEmpty().toMutableList())
          Timber.d("load Notification Success")
        }
      }
      is Result.Failure -> {
        displayLiveData.value = Display.SwipeRefreshLayout(false)
        displayLiveData.value = Display.EmptyState.Error(R.drawable.error_material, R.string.change_password_popup_title_error, R.string.something_went_wrong)
        // Only the first error in the list reaches errorLiveData.
        errorLiveData.value = result.bmError.first()
        Timber.d("load Notification Failure")
      }
      else -> {}
    }

  }

  /**
   * Launched separately, so onNotificationClick navigates without waiting for this call.
   */
  private fun markNotificationAsRead(id: String) = uiScope.launch {
    markNotificationReadLiveData.value =
      markNotificationAsRead(NotificationRequestValues(id))
  }

  /**
   * The content state is posted and the login layout is hidden before the list is published. For a
   * non-empty list, the subscribed layout is hidden for logged-in users and shown otherwise. An
   * empty list while offline reports an error and skips the empty-state layouts.
   */
  private fun handleNotifications(modifiableList: MutableList<Notification>) {
    displayLiveData.value = Display.EmptyState.ShowContent()
    visibilityStateLiveData.value = VisibilityState.LoginLayout(View.INVISIBLE)
    notificationLiveData.value = modifiableList
    if (modifiableList.isNotEmpty()) {
      visibilityStateLiveData.value = VisibilityState.SubscribedLayout(if (TallatoSDK.isLoggedIn()) View.GONE else View.VISIBLE)
    } else {
      if (!isOnline) {
        displayLiveData.value = Display.EmptyState.ShowContent()
        // 107: error code reported when there is no network connection
        errorLiveData.value = BMError(107)
        return
      }
      handleNoNotification()
    }
  }

  /**
   *  Method to handle no notification
   */
  private fun handleNoNotification() {
    // The login layout is always shown here; logged-in users get the subscribed layout and the
    // sign-in button hidden, while signed-out users get both shown plus a spoken hint.
    visibilityStateLiveData.value = VisibilityState.LoginLayout(View.VISIBLE)
    if (TallatoSDK.isLoggedIn()) {
      visibilityStateLiveData.value = VisibilityState.SubscribedLayout(View.GONE)
      visibilityStateLiveData.value = VisibilityState.SignInButton(View.GONE)
    } else {
      visibilityStateLiveData.value = VisibilityState.SubscribedLayout(View.VISIBLE)
      visibilityStateLiveData.value = VisibilityState.SignInButton(View.VISIBLE)
      accessibilityLiveData.value = TalkBack.LoginLayout(R.string.you_are_signed_out)
    }
  }

  /**
   *
   * @return the job that reloads the notifications
   */
  fun onSwipeRefresh(): Job {
    // Returning the Job lets the caller wait for or cancel this reload.
    return loadNotifications()
  }

  /**
   * Method to show the connection error state
   */
  fun onConnectionError() {
    displayLiveData.value = Display.EmptyState.Error(
      R.drawable.error_material,
      R.string.network_connectivity_error,
      R.string.network_connectivity_error_message)
  }

  /**
   * Method to handle the SignIn action
   */
  fun onSignInClick() {
    // Branch order matters: native authentication finishes the activity even when offline.
    // Otherwise, MainActivity starts for result with request code 1 only if online, and a snackbar
    // shows if not. The flag below is set in all three cases.
    when {
      confHelper.isAuthenticationNative() -> navigationLiveData.value =
        Navigate.FinishActivity()
      isOnline -> navigationLiveData.value = Navigate.StartActivityForResult(
        Intent(application, MainActivity::class.java),
        1)
      else -> displayLiveData.value =
        Display.SnackBar(R.string.network_connectivity_error_message, 0)
    }
    navigateFromSignIn = true
  }

  /**
   * Method when ON_START is called
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onLifeCycleStart() {
    // This loading state holds until a load posts content or an error.
    displayLiveData.value = Display.EmptyState.Loading(
      R.drawable.notification_material,
      R.string.loading)
  }

  /**
   *  Method when ON_RESUME is called
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onLifeCycleResume() {
    // Example: sign-in tapped, user logs in, then returns, so the flag is true and a reload runs;
    // a later resume finds the flag false and does nothing.
    if (navigateFromSignIn && TallatoSDK.isLoggedIn()) {
      loadNotifications()
    }
    navigateFromSignIn = false
  }

  /**
   * Method to handle notification item click. It marks the notification as read and opens
   * either its link in a web view or the notification details
   */
  fun onNotificationClick(notification: Notification) {
    markNotificationAsRead(notification.id)
    // Example: an empty body with link "x" opens the web view, while an empty body with a null
    // link falls through to the detail fragment.
    if (notification.body.isEmpty() && !notification.link.isNullOrEmpty()) {
      val webViewIntent =
        Intent(application, WebViewActivity::class.java)
      webViewIntent.putExtra(
        "title",
        application.getString(R.string.screen_title_notification)
      )
      webViewIntent.putExtra("url", notification.link)
      webViewIntent.putExtra("pdfsupport", true)
      webViewIntent.putExtra("notification", true)
      navigationLiveData.value = Navigate.StartActivity(webViewIntent)
    } else {
      val notificationDetailFragment = NotificationDetailFragment.newInstance(notification)
      // Transitions are set before the fragment is posted, so they apply when the view adds it to
      // R.id.fragment.
      notificationDetailFragment.sharedElementEnterTransition = TransitionInflater.from(application)
        .inflateTransition(R.transition.movement_transition)
      notificationDetailFragment.enterTransition = TransitionInflater.from(application)
        .inflateTransition(android.R.transition.fade)
      navigationLiveData.value = Navigate.AddFragment(
        notificationDetailFragment,
        R.id.fragment)
    }
  }

}
