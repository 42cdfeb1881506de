/*
 * Wraps the string parameter map sent with a password change request.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCase

data class ChangePasswordRequestValues(var params: Map<String, String>) : UseCase.RequestValues
