package co.tallato.data.net.store;

import android.app.Application;

import androidx.annotation.NonNull;

import co.tallato.data.net.CoroutineOvertureApi;
import co.tallato.data.net.OvertureRestApi;

import rx.Observable;

/**
 * Base of the remote stores served by the Overture API, in its Rx and coroutine forms.
 */
public abstract class OvertureRestApiStore {

  protected final OvertureRestApi overtureRestApi;
  protected final CoroutineOvertureApi coroutineOvertureApi;

  public OvertureRestApiStore(@NonNull Application application, @NonNull OvertureRestApi overtureRestApi) {
    this(application, overtureRestApi, null);
  }

  public OvertureRestApiStore(@NonNull Application application, @NonNull OvertureRestApi overtureRestApi,
      CoroutineOvertureApi coroutineOvertureApi) {
    this.overtureRestApi = overtureRestApi;
    this.coroutineOvertureApi = coroutineOvertureApi;
  }

  /**
   * A response that carries errors goes on as the error of the stream, so subscribers see only
   * responses without errors.
   */
  protected <T> Observable.Transformer<T, T> errorHandlingTransformer() {
    return ResponseErrors.transformer();
  }
}
