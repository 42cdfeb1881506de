/*
 * Builds UserPhotoRepositoryImpl instances for Dagger. It holds one provider each for the network
 * manager, the remote photo store and the local photo store. Each get() pulls one value from all
 * three and passes them to the repository constructor in that order.
 */
package co.tallato.data.userphoto;

import co.tallato.data.net.manager.NetworkManager;
import co.tallato.data.userphoto.local.UserPhotoLocalEntityStore;
import co.tallato.data.userphoto.remote.UserPhotoRemoteEntityStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPhotoRepositoryImpl_Factory implements Factory<UserPhotoRepositoryImpl> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<UserPhotoRemoteEntityStore> remoteStoreProvider;

  private final Provider<UserPhotoLocalEntityStore> localStoreProvider;

  public UserPhotoRepositoryImpl_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<UserPhotoRemoteEntityStore> remoteStoreProvider,
      Provider<UserPhotoLocalEntityStore> localStoreProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.remoteStoreProvider = remoteStoreProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public UserPhotoRepositoryImpl get() {
    // Nothing is cached here, so every call builds a new repository. Whether the three
    // dependencies are shared between repositories is decided by how their own providers are
    // scoped.
    return new UserPhotoRepositoryImpl(networkManagerProvider.get(), remoteStoreProvider.get(), localStoreProvider.get());
  }

  /**
   * Static entry point that takes the same three providers in the same order as the constructor.
   */
  public static UserPhotoRepositoryImpl_Factory create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<UserPhotoRemoteEntityStore> remoteStoreProvider,
      Provider<UserPhotoLocalEntityStore> localStoreProvider) {
    return new UserPhotoRepositoryImpl_Factory(networkManagerProvider, remoteStoreProvider, localStoreProvider);
  }
}
