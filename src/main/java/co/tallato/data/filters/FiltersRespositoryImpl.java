/*
 * Implements FiltersRepository on the shared RepositoryImpl base, which receives the network
 * manager and both filter stores. Filter searches go straight to the remote store, and the local
 * store held by the base class is not read here.
 */
package co.tallato.data.filters;

import androidx.annotation.NonNull;

import co.tallato.data.RepositoryImpl;
import co.tallato.data.annotation.Local;
import co.tallato.data.annotation.Remote;
import co.tallato.data.filters.local.FiltersLocalEntityStore;
import co.tallato.data.filters.remote.FiltersRemoteEntityStore;
import co.tallato.data.net.manager.NetworkManager;
import co.tallato.domain.model.store.filter.Filter;
import co.tallato.domain.model.store.filter.FilterResult;
import co.tallato.domain.repository.FiltersRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class FiltersRespositoryImpl extends RepositoryImpl<FiltersRemoteEntityStore, FiltersLocalEntityStore>
    implements FiltersRepository {

  @Inject
  public FiltersRespositoryImpl(@NonNull NetworkManager networkManager,
      @Remote @NonNull FiltersRemoteEntityStore remoteStore,
      @Local @NonNull FiltersLocalEntityStore localStore) {
    super(networkManager, remoteStore, localStore);
  }

  @Override
  @NonNull
  public Observable<List<FilterResult>> getResults(@NonNull Filter filter) {
    // No caching or connectivity check happens at this level, so callers get exactly the results
    // or errors that the remote store's Observable emits.
    return remoteStore.getResults(filter);
  }
}
