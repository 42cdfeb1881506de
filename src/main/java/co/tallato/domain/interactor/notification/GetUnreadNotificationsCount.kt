/*
 * Counts unread notifications and delivers the count through an Rx AsyncSubject for the older
 * UseCase base. The work runs in a GlobalScope coroutine, so buildObservable returns the subject
 * at once. Subscribers get the single value when the subject completes, or get the error instead.
 */
package co.tallato.domain.interactor.notification

import android.app.Application
import co.tallato.domain.interactor.UseCase
import co.tallato.domain.repository.NotificationRepository
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Scheduler
import rx.subjects.AsyncSubject
import timber.log.Timber

class GetUnreadNotificationsCount @Inject constructor(
  repository: NotificationRepository,
  @Named("Thread") threadScheduler: Scheduler?,
  @Named("PostExecution") postExecutionScheduler: Scheduler?,
  application: Application?
) : UseCase<UseCase.EmptyRequestValues, Int, NotificationRepository>(
  repository, threadScheduler, postExecutionScheduler, application
) {
  override fun buildObservable(requestValues: UseCase.EmptyRequestValues?): AsyncSubject<Int> {
    val subject: AsyncSubject<Int> = AsyncSubject.create()

    GlobalScope.launch {
      try {
        // An AsyncSubject emits only its last value, and only after onCompleted, so onNext without
        // the completion would deliver nothing.
        subject.onNext(getNotificationCount())
        subject.onCompleted()
      } catch (throwable: Throwable) {
        Timber.e(throwable.message)
        subject.onError(throwable)
      }
    }
    return subject
  }

  private suspend fun getNotificationCount(): Int {
    // A null response, data or list gives 0. For example, three notifications with one read give
    // 2.
    return repository.getNotifications()?.data?.notifications?.count { !it.read } ?: 0
  }
}
