package co.tallato.authentication;

import androidx.annotation.Nullable;

import co.tallato.sdk.model.common.User;

/**
 * View of the sign-up and sign-in presenters.
 */
public interface SignUpInView extends BaseFormlyView {

  /**
   * The user who signed in, or null when the attempt failed.
   */
  void userSignedIn(@Nullable User user);

  void setUnreadNotificationsCount(int unreadCount);
}
