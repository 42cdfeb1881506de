/*
 * Exception that carries an optional status code; fromError copies a domain BMError's code and
 * message.
 */
package co.tallato.domain.error

import co.tallato.domain.model.common.BMError

class TallatoException(val statusCode: Int?, message: String?) : Exception(message) {

    companion object {
        @JvmStatic
        fun fromError(error: BMError): TallatoException = TallatoException(error.code, error.message)
    }
}
