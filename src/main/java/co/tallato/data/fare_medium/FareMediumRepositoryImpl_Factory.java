/*
 * Dagger factory for FareMediumRepositoryImpl, following the same shape as the fare capping one.
 * The static create keeps the providers, and get resolves a NetworkManager, a remote store and a
 * local store and builds a new repository on every call, leaving any reuse to the providers'
 * scopes.
 */
package co.tallato.data.fare_medium;

import co.tallato.data.fare_medium.local.FareMediumLocalEntityStore;
import co.tallato.data.fare_medium.remote.FareMediumRemoteEntityStore;
import co.tallato.data.net.manager.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FareMediumRepositoryImpl_Factory implements Factory<FareMediumRepositoryImpl> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<FareMediumRemoteEntityStore> remoteStoreProvider;

  private final Provider<FareMediumLocalEntityStore> localStoreProvider;

  public FareMediumRepositoryImpl_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<FareMediumRemoteEntityStore> remoteStoreProvider,
      Provider<FareMediumLocalEntityStore> localStoreProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.remoteStoreProvider = remoteStoreProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public FareMediumRepositoryImpl get() {
    // Constructor argument order is network manager, remote store, local store; changing the
    // repository signature means changing this call.
    return new FareMediumRepositoryImpl(networkManagerProvider.get(), remoteStoreProvider.get(), localStoreProvider.get());
  }

  public static FareMediumRepositoryImpl_Factory create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<FareMediumRemoteEntityStore> remoteStoreProvider,
      Provider<FareMediumLocalEntityStore> localStoreProvider) {
    return new FareMediumRepositoryImpl_Factory(networkManagerProvider, remoteStoreProvider, localStoreProvider);
  }
}
