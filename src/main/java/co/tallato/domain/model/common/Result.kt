/*
 * Sealed four-state result type; Loading and Success may carry null data.
 */
package co.tallato.domain.model.common

sealed class Result<T> {
    data class Loading<T>(val data: T?) : Result<T>()

    data class Success<T>(val data: T?) : Result<T>()

    /**
     * Failure holds a list of BMError values, while Error holds exactly one.
     */
    data class Failure<T>(val bmError: List<BMError>) : Result<T>()

    data class Error<T>(val bmError: BMError) : Result<T>()
}
