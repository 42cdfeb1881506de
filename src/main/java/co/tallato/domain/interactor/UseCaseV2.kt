package co.tallato.domain.interactor

import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.common.ErrorHandler
import co.tallato.domain.model.common.Response
import co.tallato.domain.model.common.Result

/**
 * Use cases are the entry points to the domain layer.
 *
 * By convention each UseCase implementation will return the result using a [Result] wrapper
 * that will indicate whether the execution was successful.
 *
 *
 * @param <Q> the request type
 * @param <ResponseData> the response type
 */
abstract class UseCaseV2<Q, ResponseData>(private val handler: ErrorHandler) {

    /**
     * Business logic of the use case. Any thrown exception will
     * be intercepted and wrapped. Implementors have the responsibility of returning
     * an instance of [Response]
     */
    protected abstract suspend fun execute(requestValues: Q): Response<ResponseData>?

    /**
     * This is the entry point to initiate a use case execution. The method will
     * run [execute] and wrap its outcome in a [Result].
     */
    open suspend operator fun invoke(request: Q): Result<ResponseData> {
        return try {
            // A non-null errorIfAny gives Failure even if data is also set. Success is used only
            // when errorIfAny is null; a missing Response is the generic failure 102.
            with(execute(request) ?: return Result.Failure(listOf(BMError(102)))) {
                getErrorIfAny()?.let {
                    Result.Failure(listOf(it))
                } ?: Result.Success(data)
            }
        } catch (ex: Throwable) {
            Result.Failure(listOf(handler.fromThrowable(ex)))
        }
    }
}
