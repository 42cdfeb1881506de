/*
 * Builds FareMediumRemoteEntityStoreImpl instances for Dagger from three providers: the
 * Application, the OvertureRestApi and the CoroutineOvertureApi. The factory only stores the
 * providers when it is constructed. It resolves them only inside get(), so each get() call
 * resolves all three and returns a newly constructed store.
 */
package co.tallato.data.fare_medium.remote;

import android.app.Application;

import co.tallato.data.net.CoroutineOvertureApi;
import co.tallato.data.net.OvertureRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FareMediumRemoteEntityStoreImpl_Factory implements Factory<FareMediumRemoteEntityStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<OvertureRestApi> overtureRestApiProvider;

  private final Provider<CoroutineOvertureApi> coroutineOvertureApiProvider;

  public FareMediumRemoteEntityStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> coroutineOvertureApiProvider) {
    this.applicationProvider = applicationProvider;
    this.overtureRestApiProvider = overtureRestApiProvider;
    this.coroutineOvertureApiProvider = coroutineOvertureApiProvider;
  }

  @Override
  public FareMediumRemoteEntityStoreImpl get() {
    // Values are pulled in constructor-parameter order. Whether repeated calls share the same
    // Application or API objects depends on how those providers are bound, but the store object is
    // new on every call.
    return new FareMediumRemoteEntityStoreImpl(applicationProvider.get(), overtureRestApiProvider.get(), coroutineOvertureApiProvider.get());
  }

  /**
   * Static entry point that wraps the given providers without resolving any of them.
   */
  public static FareMediumRemoteEntityStoreImpl_Factory create(
      Provider<Application> applicationProvider, Provider<OvertureRestApi> overtureRestApiProvider,
      Provider<CoroutineOvertureApi> coroutineOvertureApiProvider) {
    return new FareMediumRemoteEntityStoreImpl_Factory(applicationProvider, overtureRestApiProvider, coroutineOvertureApiProvider);
  }
}
