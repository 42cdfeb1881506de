/*
 * Assembles NotificationLocalEntityStoreImpl for Dagger from the Application and a
 * NotificationDbHelper, each obtained from its own provider. The providers stay unresolved until
 * get(), which fetches both values and builds a new store from them.
 */
package co.tallato.data.notification.local;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationLocalEntityStoreImpl_Factory implements Factory<NotificationLocalEntityStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<NotificationDbHelper> dbHelperProvider;

  public NotificationLocalEntityStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<NotificationDbHelper> dbHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public NotificationLocalEntityStoreImpl get() {
    // Application first, then the db helper. Whether stores share one helper depends on the helper
    // provider's binding, since this factory asks it anew on every call.
    return new NotificationLocalEntityStoreImpl(applicationProvider.get(), dbHelperProvider.get());
  }

  public static NotificationLocalEntityStoreImpl_Factory create(
      Provider<Application> applicationProvider, Provider<NotificationDbHelper> dbHelperProvider) {
    return new NotificationLocalEntityStoreImpl_Factory(applicationProvider, dbHelperProvider);
  }
}
