/*
 * Dagger factory for FareCappingRepositoryImpl. create only wraps the three providers; nothing is
 * resolved until get, which pulls a NetworkManager, a remote store and a local store and hands
 * them to the repository constructor. Each get builds a new repository, so whether the stores are
 * shared depends on how their providers are scoped.
 */
package co.tallato.data.fare_capping;

import co.tallato.data.fare_capping.local.FareCappingLocalEntityStore;
import co.tallato.data.fare_capping.remote.FareCappingRemoteEntityStore;
import co.tallato.data.net.manager.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FareCappingRepositoryImpl_Factory implements Factory<FareCappingRepositoryImpl> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<FareCappingRemoteEntityStore> remoteStoreProvider;

  private final Provider<FareCappingLocalEntityStore> localStoreProvider;

  public FareCappingRepositoryImpl_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<FareCappingRemoteEntityStore> remoteStoreProvider,
      Provider<FareCappingLocalEntityStore> localStoreProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.remoteStoreProvider = remoteStoreProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public FareCappingRepositoryImpl get() {
    // The provider values must be passed in the order the FareCappingRepositoryImpl constructor
    // declares them: network manager, remote store, then local store.
    return new FareCappingRepositoryImpl(networkManagerProvider.get(), remoteStoreProvider.get(), localStoreProvider.get());
  }

  public static FareCappingRepositoryImpl_Factory create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<FareCappingRemoteEntityStore> remoteStoreProvider,
      Provider<FareCappingLocalEntityStore> localStoreProvider) {
    return new FareCappingRepositoryImpl_Factory(networkManagerProvider, remoteStoreProvider, localStoreProvider);
  }
}
