/*
 * Constructs NativeAppSupportRepositoryImpl for Dagger from a network manager, a remote entity
 * store and a local entity store, each behind its own Provider. The field named cloudStoreProvider
 * is the one supplying the remote store. Nothing is resolved until get(), which pulls one value
 * from each provider and builds a new repository with them.
 */
package co.tallato.data.native_app_support;

import co.tallato.data.native_app_support.local.NativeAppSupportLocalEntityStore;
import co.tallato.data.native_app_support.remote.NativeAppSupportRemoteEntityStore;
import co.tallato.data.net.manager.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeAppSupportRepositoryImpl_Factory implements Factory<NativeAppSupportRepositoryImpl> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<NativeAppSupportRemoteEntityStore> cloudStoreProvider;

  private final Provider<NativeAppSupportLocalEntityStore> localStoreProvider;

  public NativeAppSupportRepositoryImpl_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<NativeAppSupportRemoteEntityStore> cloudStoreProvider,
      Provider<NativeAppSupportLocalEntityStore> localStoreProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public NativeAppSupportRepositoryImpl get() {
    // Order matters: network manager first, then the remote store, then the local store, matching
    // the repository constructor. Every call yields a distinct repository instance.
    return new NativeAppSupportRepositoryImpl(networkManagerProvider.get(), cloudStoreProvider.get(), localStoreProvider.get());
  }

  /**
   * Static creation path that captures the three providers as given, without calling any of them.
   */
  public static NativeAppSupportRepositoryImpl_Factory create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<NativeAppSupportRemoteEntityStore> cloudStoreProvider,
      Provider<NativeAppSupportLocalEntityStore> localStoreProvider) {
    return new NativeAppSupportRepositoryImpl_Factory(networkManagerProvider, cloudStoreProvider, localStoreProvider);
  }
}
