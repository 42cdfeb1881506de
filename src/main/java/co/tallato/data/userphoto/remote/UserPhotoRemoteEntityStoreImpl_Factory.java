/*
 * Dagger factory for the remote photo store. It keeps providers for the Application, the
 * OvertureRestApi and the CoroutineOvertureApi. Each get() builds a new
 * UserPhotoRemoteEntityStoreImpl from one value of each.
 */
package co.tallato.data.userphoto.remote;

import android.app.Application;

import co.tallato.data.net.CoroutineOvertureApi;
import co.tallato.data.net.OvertureRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPhotoRemoteEntityStoreImpl_Factory implements Factory<UserPhotoRemoteEntityStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<OvertureRestApi> overtureRestApiProvider;

  private final Provider<CoroutineOvertureApi> coroutineOvertureApiProvider;

  public UserPhotoRemoteEntityStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> coroutineOvertureApiProvider) {
    this.applicationProvider = applicationProvider;
    this.overtureRestApiProvider = overtureRestApiProvider;
    this.coroutineOvertureApiProvider = coroutineOvertureApiProvider;
  }

  @Override
  public UserPhotoRemoteEntityStoreImpl get() {
    // Argument order must match the store's constructor: application, then REST API, then
    // coroutine API. All three have different types, so a swap fails to compile rather than
    // miswiring.
    return new UserPhotoRemoteEntityStoreImpl(applicationProvider.get(), overtureRestApiProvider.get(), coroutineOvertureApiProvider.get());
  }

  /**
   * Static entry point that takes the providers in the same order as the constructor.
   */
  public static UserPhotoRemoteEntityStoreImpl_Factory create(
      Provider<Application> applicationProvider, Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> coroutineOvertureApiProvider) {
    return new UserPhotoRemoteEntityStoreImpl_Factory(applicationProvider, overtureRestApiProvider, coroutineOvertureApiProvider);
  }
}
