package co.tallato.data;

import androidx.annotation.NonNull;

import co.tallato.data.data_store.local.LocalEntityStore;
import co.tallato.data.data_store.remote.RemoteEntityStore;
import co.tallato.data.net.manager.NetworkManager;

/**
 * Base of the repositories: the remote and local stores of one area, and the network state that
 * chooses between them.
 */
public abstract class RepositoryImpl<R extends RemoteEntityStore, L extends LocalEntityStore> {

  protected final NetworkManager networkManager;
  protected final R remoteStore;
  protected final L localStore;

  public RepositoryImpl(@NonNull NetworkManager networkManager, @NonNull R remoteStore, @NonNull L localStore) {
    this.networkManager = networkManager;
    this.remoteStore = remoteStore;
    this.localStore = localStore;
  }
}
