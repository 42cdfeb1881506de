/*
 * Supplies ManageRemoteEntityStoreImpl to Dagger by combining three providers: the Application
 * plus the Rx-based OvertureRestApi and the coroutine-based CoroutineOvertureApi. Construction of
 * the factory resolves nothing. Each get() asks every provider for a value and passes the three
 * values to a fresh store.
 */
package co.tallato.data.manage.remote;

import android.app.Application;

import co.tallato.data.net.CoroutineOvertureApi;
import co.tallato.data.net.OvertureRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageRemoteEntityStoreImpl_Factory implements Factory<ManageRemoteEntityStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<OvertureRestApi> overtureRestApiProvider;

  private final Provider<CoroutineOvertureApi> coroutineOvertureApiProvider;

  public ManageRemoteEntityStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> coroutineOvertureApiProvider) {
    this.applicationProvider = applicationProvider;
    this.overtureRestApiProvider = overtureRestApiProvider;
    this.coroutineOvertureApiProvider = coroutineOvertureApiProvider;
  }

  @Override
  public ManageRemoteEntityStoreImpl get() {
    // Arguments must follow the store constructor's order of Application, rest API, then coroutine
    // API. A new store is created per call, even if the providers hand back shared objects.
    return new ManageRemoteEntityStoreImpl(applicationProvider.get(), overtureRestApiProvider.get(), coroutineOvertureApiProvider.get());
  }

  /**
   * Static helper that only wraps the providers and defers all resolution to get().
   */
  public static ManageRemoteEntityStoreImpl_Factory create(
      Provider<Application> applicationProvider, Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> coroutineOvertureApiProvider) {
    return new ManageRemoteEntityStoreImpl_Factory(applicationProvider, overtureRestApiProvider, coroutineOvertureApiProvider);
  }
}
