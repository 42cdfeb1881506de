/*
 * Shares one serialized PublishSubject as an app-wide event bus. postEvent delivers an event only
 * to current subscribers, so late subscribers miss earlier events. observeEvents streams every
 * event, or only those of one class.
 */
package co.tallato.helpers;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

@Singleton
public class RxEventBus {

    /**
     * toSerialized lets postEvent be called from several threads without interleaving onNext
     * calls.
     */
    private final Subject<Object, Object> publishSubject = PublishSubject.create().toSerialized();

    @Inject
    public RxEventBus() {

    }

    public void postEvent(@NonNull Object event) {
        publishSubject.onNext(event);
    }

    public Observable<Object> observeEvents() {
        return publishSubject;
    }

    public <T> Observable<T> observeEvents(Class<T> eventClass) {
        return observeEvents().ofType(eventClass);
    }
}
