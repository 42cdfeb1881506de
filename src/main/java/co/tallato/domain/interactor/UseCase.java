package co.tallato.domain.interactor;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import co.tallato.domain.model.common.BMError;
import co.tallato.domain.model.common.BMResponse;
import co.tallato.domain.model.common.Result;
import co.tallato.domain.repository.Repository;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.PassCacheDatabaseManager;
import co.tallato.sdk.Passes;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

import org.json.JSONException;

/**
 * Use case of the Rx and LiveData kind: subclasses build an Observable on their repository, which
 * runs on the "Thread" scheduler and delivers on the "PostExecution" one. Subclasses that answer
 * through getLiveData themselves override it.
 *
 * @param <Q> the request type
 * @param <R> the response type
 * @param <Repo> the repository the use case reads
 */
public abstract class UseCase<Q extends UseCase.RequestValues, R, Repo extends Repository> {

    protected final Repo repository;
    private final Scheduler threadScheduler;
    private final Scheduler postExecutionScheduler;
    private final Application application;

    public UseCase(Repo repository, Scheduler threadScheduler, Scheduler postExecutionScheduler,
                   Application application) {
        this.repository = repository;
        this.threadScheduler = threadScheduler;
        this.postExecutionScheduler = postExecutionScheduler;
        this.application = application;
    }

    protected abstract Observable<R> buildObservable(Q requestValues);

    public Observable<R> getObservable(Q requestValues) {
        return buildObservable(requestValues)
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionScheduler);
    }

    /**
     * Runs the use case without request values.
     */
    public void execute(Subscriber<R> subscriber) {
        getObservable(null).subscribe(subscriber);
    }

    /**
     * Posts Loading, then Success for each emitted value or Failure on error.
     */
    public LiveData<Result<R>> getLiveData(Q requestValues) {
        MediatorLiveData<Result<R>> data = new MediatorLiveData<>();
        data.postValue(new Result.Loading<>(null));
        getObservable(requestValues).subscribe(
                value -> data.postValue(new Result.Success<>(value)),
                throwable -> data.postValue(new Result.Failure<>(getErrorsList(throwable))));
        return data;
    }

    protected boolean hasErrors(BMResponse response) {
        return response.getErrors() != null && !response.getErrors().isEmpty();
    }

    protected List<BMError> getErrorList(BMResponse response) {
        return response.getErrors();
    }

    protected List<BMError> getErrorsList(Throwable throwable) {
        return Collections.singletonList(BMError.fromThrowable(throwable));
    }

    /**
     * Saves the passes of a transfer reply in place of the cached ones and returns them.
     */
    protected Passes loadPasses(JsonResponse response) throws JSONException, IOException {
        return PassCacheDatabaseManager.getInstance(application).parseJsonResponseAndSaveWithDBClear(response);
    }

    /**
     * Marker of the input of a use case.
     */
    public interface RequestValues {
    }

    /**
     * Input of a use case that needs none.
     */
    public static final class EmptyRequestValues implements RequestValues {
    }
}
