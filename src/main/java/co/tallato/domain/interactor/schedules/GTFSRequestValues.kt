/*
 * Holds the optional origin, destination and date that schedule use cases hand to the repository.
 */
package co.tallato.domain.interactor.schedules

import co.tallato.domain.interactor.UseCase
import java.util.Date

class GTFSRequestValues(
    var originId: String? = null,
    var destinationId: String? = null,
    var date: Date? = null
) : UseCase.RequestValues
