/*
 * Request value with no fields; it serves only as the typed input of its use case.
 */
package co.tallato.domain.interactor.product

import co.tallato.domain.interactor.UseCase

class GetPayPalTokenRequestValue : UseCase.RequestValues
