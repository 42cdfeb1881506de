/*
 * Creates NotificationDbHelper objects for Dagger from the Application provider, resolving it on
 * each get() call.
 */
package co.tallato.data.notification.local;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDbHelper_Factory implements Factory<NotificationDbHelper> {
  private final Provider<Application> applicationProvider;

  public NotificationDbHelper_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationDbHelper get() {
    // Each invocation constructs a separate helper around the current Application value.
    return new NotificationDbHelper(applicationProvider.get());
  }

  public static NotificationDbHelper_Factory create(Provider<Application> applicationProvider) {
    return new NotificationDbHelper_Factory(applicationProvider);
  }
}
