/*
 * Adapts the block/unblock card view model to removing a fare medium. The inherited flow calls
 * performOperation with the card's uuid and reads the texts published by
 * updateCardUiConfiguration.
 */
package co.tallato.manage.remove_physical_card

import android.text.SpannableStringBuilder

import co.tallato.R
import co.tallato.domain.interactor.fare_medium.RemoveFareMediumUseCase
import co.tallato.domain.model.common.Result
import co.tallato.manage.block_unblock_card.BlockUnblockCardViewModel

import javax.inject.Inject

class RemovePhysicalFareMediumViewModel @Inject constructor(val removeFareMediumUseCase: RemoveFareMediumUseCase) :
    BlockUnblockCardViewModel() {

    /**
     * Wraps the uuid in the removal request and returns the use case result unchanged.
     */
    override suspend fun performOperation(uuid: String): Result<Any> {
        return removeFareMediumUseCase
            .invoke(RemoveFareMediumUseCase.RemoveFareMediumRequestValue(uuid))
    }

    override fun updateCardUiConfiguration() {
        // Gives the remove message and the confirm prompt on one line, a blank line, then the card
        // details and a trailing line break.
        var initialText = SpannableStringBuilder().apply {
            append(getString(R.string.fare_medium_remove_card_message))
            append(" ")
            append(getString(R.string.fare_medium_remove_card_confirm))
                .appendln()
                .appendln()
                .append(getCardDetailFormattedText())
                .appendln()
        }

        // Gives the card details, a blank line, then the success text.
        var successText = SpannableStringBuilder().apply {
            append(getCardDetailFormattedText())
                .appendln()
                .appendln()
                .append(getString(R.string.fare_medium_remove_card_success))
        }
        val buttonText = getString(R.string.fare_medium_remove_card)

        // Publishes the whole configuration at once, so observers receive the alert and success
        // texts together.
        cardUiConfigurationLiveData.value = CardStateUiConfiguration(
            2,
            mainIconResource = R.drawable.ic_alert,
            formattedAlertMessage = initialText,
            formattedSuccessMessage = successText,
            positiveButtonText = buttonText
        )
    }
}
