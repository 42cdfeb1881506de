/*
 * Carries the string fields for a profile update into UpdateUser; as a top-level class it needs no
 * enclosing instance.
 */
package co.tallato.domain.interactor.authentication

import co.tallato.domain.interactor.UseCase

class UpdateUserRequestValues(var params: Map<String, String>) : UseCase.RequestValues
