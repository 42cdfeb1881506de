/*
 * Builds NotificationRepositoryImpl for Dagger from three providers: the network manager, the
 * remote notification store (held as cloudStoreProvider) and the local notification store. The
 * constructor only saves the providers. Each get() resolves all three and hands them to a new
 * repository, so any sharing comes from how the individual providers are bound.
 */
package co.tallato.data.notification;

import co.tallato.data.net.manager.NetworkManager;
import co.tallato.data.notification.local.NotificationLocalEntityStore;
import co.tallato.data.notification.remote.NotificationRemoteEntityStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<NotificationRemoteEntityStore> cloudStoreProvider;

  private final Provider<NotificationLocalEntityStore> localStoreProvider;

  public NotificationRepositoryImpl_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<NotificationRemoteEntityStore> cloudStoreProvider,
      Provider<NotificationLocalEntityStore> localStoreProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.cloudStoreProvider = cloudStoreProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // Positional order of network manager, remote store, then local store must match the
    // repository constructor. A fresh repository is made on every call.
    return new NotificationRepositoryImpl(networkManagerProvider.get(), cloudStoreProvider.get(), localStoreProvider.get());
  }

  /**
   * Static factory method that captures the providers without resolving them.
   */
  public static NotificationRepositoryImpl_Factory create(
      Provider<NetworkManager> networkManagerProvider,
      Provider<NotificationRemoteEntityStore> cloudStoreProvider,
      Provider<NotificationLocalEntityStore> localStoreProvider) {
    return new NotificationRepositoryImpl_Factory(networkManagerProvider, cloudStoreProvider, localStoreProvider);
  }
}
