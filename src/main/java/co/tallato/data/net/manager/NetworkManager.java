package co.tallato.data.net.manager;

import android.app.Application;

import androidx.annotation.NonNull;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Follows the device's connectivity between start() and stop(), so repositories can choose their
 * remote or local store. Before start() the network counts as unavailable.
 */
@Singleton
public class NetworkManager {

  private final Application application;
  private volatile boolean networkAvailable;
  private Subscription subscription;

  @Inject
  public NetworkManager(@NonNull Application application) {
    this.application = application;
  }

  public void start() {
    stop();
    subscription = ReactiveNetwork.observeNetworkConnectivity(application)
        .subscribeOn(Schedulers.io())
        .subscribe(connectivity -> networkAvailable = connectivity.isAvailable(), Throwable::printStackTrace);
  }

  public void stop() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  public boolean isNetworkAvailable() {
    return networkAvailable;
  }
}
