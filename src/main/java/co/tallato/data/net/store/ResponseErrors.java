package co.tallato.data.net.store;

import co.tallato.domain.error.TallatoException;
import co.tallato.domain.model.common.BMError;
import co.tallato.domain.model.common.BMResponse;

import java.util.List;

import rx.Observable;

/**
 * The error-handling transformer of the API stores: a BMResponse that holds errors becomes a
 * TallatoException of its first error.
 */
final class ResponseErrors {

  private ResponseErrors() {
  }

  static <T> Observable.Transformer<T, T> transformer() {
    return observable -> observable.flatMap(response -> {
      List<BMError> errors = response instanceof BMResponse ? ((BMResponse) response).getErrors() : null;
      return errors == null || errors.isEmpty()
          ? Observable.just(response)
          : Observable.<T>error(TallatoException.fromError(errors.get(0)));
    });
  }
}
