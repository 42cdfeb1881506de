/*
 * Holds a map of string parameters as request values for the app support use case.
 */
package co.tallato.domain.interactor.native_app_support

import co.tallato.domain.interactor.UseCase

class NativeAppSupportRequestValues (var params: Map<String, String>) : UseCase.RequestValues
