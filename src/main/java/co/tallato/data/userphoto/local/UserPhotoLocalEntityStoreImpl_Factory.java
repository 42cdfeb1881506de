/*
 * Dagger factory for the local photo store. Each get() resolves the Application provider and the
 * UserPhotoDbHelper provider, then passes both, in that order, to a new
 * UserPhotoLocalEntityStoreImpl.
 */
package co.tallato.data.userphoto.local;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPhotoLocalEntityStoreImpl_Factory implements Factory<UserPhotoLocalEntityStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserPhotoDbHelper> dbHelperProvider;

  public UserPhotoLocalEntityStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<UserPhotoDbHelper> dbHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public UserPhotoLocalEntityStoreImpl get() {
    // The helper comes from its own provider, so whether several stores share one helper is
    // decided by that provider, not here.
    return new UserPhotoLocalEntityStoreImpl(applicationProvider.get(), dbHelperProvider.get());
  }

  public static UserPhotoLocalEntityStoreImpl_Factory create(
      Provider<Application> applicationProvider, Provider<UserPhotoDbHelper> dbHelperProvider) {
    return new UserPhotoLocalEntityStoreImpl_Factory(applicationProvider, dbHelperProvider);
  }
}
