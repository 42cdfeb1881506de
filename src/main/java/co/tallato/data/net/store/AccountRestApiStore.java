package co.tallato.data.net.store;

import android.app.Application;

import androidx.annotation.NonNull;

import co.tallato.data.net.AccountRestApi;
import co.tallato.data.net.CoroutineAccountApi;
import co.tallato.data.net.OvertureRestApi;

import rx.Observable;

/**
 * Base of the remote stores served by the Accounts API; a few account calls go to Overture.
 */
public abstract class AccountRestApiStore {

  protected final OvertureRestApi overtureRestApi;
  protected final CoroutineAccountApi coroutineAccountApi;

  public AccountRestApiStore(@NonNull Application application, @NonNull AccountRestApi accountRestApi,
      @NonNull OvertureRestApi overtureRestApi, @NonNull CoroutineAccountApi coroutineAccountApi) {
    this.overtureRestApi = overtureRestApi;
    this.coroutineAccountApi = coroutineAccountApi;
  }

  /**
   * A response that carries errors goes on as the error of the stream.
   */
  protected <T> Observable.Transformer<T, T> errorHandlingTransformer() {
    return ResponseErrors.transformer();
  }
}
