/*
 * Fetches filter results through the OvertureRestApi inherited from OvertureRestApiStore and
 * unwraps each response payload to its result list.
 */
package co.tallato.data.filters.remote;

import android.app.Application;

import androidx.annotation.NonNull;

import co.tallato.data.net.OvertureRestApi;
import co.tallato.data.net.store.OvertureRestApiStore;
import co.tallato.data.sdk.SDK;
import co.tallato.domain.model.store.filter.Filter;
import co.tallato.domain.model.store.filter.FilterResult;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class FiltersRemoteEntityStoreImpl extends OvertureRestApiStore implements FiltersRemoteEntityStore {

  @Inject
  FiltersRemoteEntityStoreImpl(@NonNull Application application, @NonNull OvertureRestApi overtureRestApi) {
    super(application, overtureRestApi);
  }

  @NonNull
  @Override
  public Observable<List<FilterResult>> getResults(@NonNull Filter filter) {
    // Sign-in state is read when getResults is called, not on subscription, so an Observable built
    // earlier keeps the endpoint it picked. An exception while unwrapping the body reaches
    // subscribers as onError.
    return (SDK.isUserSignedIn()
        ? overtureRestApi.getSignedInResults(filter)
        : overtureRestApi.getSignedOutResults(filter))
        .map(payloadBody -> payloadBody.body().getData().getFilterResults());
  }
}
