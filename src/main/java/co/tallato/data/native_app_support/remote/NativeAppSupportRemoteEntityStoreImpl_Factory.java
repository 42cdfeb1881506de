/*
 * Produces NativeAppSupportRemoteEntityStoreImpl for Dagger from the Application, the
 * OvertureRestApi and the CoroutineOvertureApi. The coroutine API comes from the field named
 * apiProvider. The providers are kept as-is until get(), where each one is asked for a value and
 * the three values feed a newly constructed store.
 */
package co.tallato.data.native_app_support.remote;

import android.app.Application;

import co.tallato.data.net.CoroutineOvertureApi;
import co.tallato.data.net.OvertureRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeAppSupportRemoteEntityStoreImpl_Factory implements Factory<NativeAppSupportRemoteEntityStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<OvertureRestApi> overtureRestApiProvider;

  private final Provider<CoroutineOvertureApi> apiProvider;

  public NativeAppSupportRemoteEntityStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> apiProvider) {
    this.applicationProvider = applicationProvider;
    this.overtureRestApiProvider = overtureRestApiProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public NativeAppSupportRemoteEntityStoreImpl get() {
    // The third argument is the CoroutineOvertureApi from apiProvider. Each call returns a
    // different store object, whatever sharing the providers apply.
    return new NativeAppSupportRemoteEntityStoreImpl(applicationProvider.get(), overtureRestApiProvider.get(), apiProvider.get());
  }

  /**
   * Wraps the providers in a factory and leaves resolution to get().
   */
  public static NativeAppSupportRemoteEntityStoreImpl_Factory create(
      Provider<Application> applicationProvider, Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> apiProvider) {
    return new NativeAppSupportRemoteEntityStoreImpl_Factory(applicationProvider, overtureRestApiProvider, apiProvider);
  }
}
