/*
 * Declares the remote side of filter lookups: given a Filter, it emits the matching FilterResult
 * list as an RxJava Observable.
 */
package co.tallato.data.filters.remote;

import androidx.annotation.NonNull;

import co.tallato.data.data_store.remote.RemoteEntityStore;
import co.tallato.domain.model.store.filter.Filter;
import co.tallato.domain.model.store.filter.FilterResult;

import java.util.List;

import rx.Observable;

public interface FiltersRemoteEntityStore extends RemoteEntityStore {

  @NonNull
  Observable<List<FilterResult>> getResults(@NonNull Filter filter);
}
