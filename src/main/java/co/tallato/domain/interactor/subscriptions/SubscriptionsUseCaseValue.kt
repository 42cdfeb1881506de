/*
 * Wraps the nullable fare medium id, passed unchanged to the subscriptions lookup.
 */
package co.tallato.domain.interactor.subscriptions

import co.tallato.domain.interactor.UseCase

data class SubscriptionsUseCaseValue (
        val fareMediumId: String?
        ) : UseCase.RequestValues
