/*
 * Contract for turning any Throwable into a BMError, possibly throwing IOException.
 */
package co.tallato.domain.model.common

import java.io.IOException

interface ErrorHandler {

    @Throws(IOException::class)
    fun fromThrowable(throwable: Throwable): BMError

}
