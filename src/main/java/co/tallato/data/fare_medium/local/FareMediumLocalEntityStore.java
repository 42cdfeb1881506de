/*
 * Local cache contract for fare media. It inherits whatever FareMediumRemoteEntityStore declares
 * along with LocalEntityStore, so the cache can stand in where the remote store is expected, and
 * it adds writes that emit the saved data and deletes that emit a Boolean.
 */
package co.tallato.data.fare_medium.local;

import androidx.annotation.NonNull;

import co.tallato.data.data_store.local.LocalEntityStore;
import co.tallato.data.fare_medium.remote.FareMediumRemoteEntityStore;
import co.tallato.domain.model.fare_medium.FareMedium;
import co.tallato.domain.model.fare_medium.fare_contents.FareMediumContents;

import java.util.List;

import rx.Observable;

public interface FareMediumLocalEntityStore extends FareMediumRemoteEntityStore, LocalEntityStore {

  @NonNull Observable<FareMediumContents> saveFareMediumContents(@NonNull String fareMediumObjectUuid, @NonNull FareMediumContents fareMediumContents);

  @NonNull Observable<List<FareMedium>> saveFareMediums(@NonNull List<FareMedium> fareMediums);

  /**
   * Fare media are deleted by user uuid, while contents below are deleted by the fare medium
   * object uuid.
   */
  @NonNull Observable<Boolean> deleteFareMedia(@NonNull String userUuid);

  @NonNull Observable<Boolean> deleteFareMediumContents(@NonNull String fareMediumObjectUuid);

}
