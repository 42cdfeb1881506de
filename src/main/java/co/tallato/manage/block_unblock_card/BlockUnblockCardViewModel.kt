/*
 * Drives a confirmation screen that blocks or unblocks a fare medium. Assigning fareMedium builds
 * a CardStateUiConfiguration and publishes it through cardUiConfigurationLiveData. The
 * configuration holds the target state, icon, alert and success texts and button label. The view
 * then calls updateCardState, which sends that configuration's newState for the medium's uuid
 * through the injected use case on uiScope. handleResult clears isLoading and reports either the
 * first error or success. fareMedium must be set before updateCardState, because performOperation
 * reads the published configuration.
 */
package co.tallato.manage.block_unblock_card

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData

import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseViewModel
import co.tallato.domain.interactor.fare_medium.UpdateFareMediumStateUseCase
import co.tallato.domain.model.common.Navigate
import co.tallato.domain.model.common.Result
import co.tallato.domain.model.fare_medium.FareMedium

import javax.inject.Inject

import kotlinx.coroutines.launch

open class BlockUnblockCardViewModel @Inject constructor() : BaseViewModel() {

    // As soon as the fare medium is set to a non-null value, we will update the card UI configuration
    var fareMedium: FareMedium? = null
        set(value) {
            // The field is stored before the update because updateCardUiConfiguration reads
            // fareMedium; assigning null leaves the last configuration in place.
            field = value
            if (value != null) {
                updateCardUiConfiguration()
            }
        }

    @Inject
    lateinit var updateStateUseCase: UpdateFareMediumStateUseCase

    var cardUiConfigurationLiveData: MutableLiveData<CardStateUiConfiguration> =
        MutableLiveData()

    val navigationLiveData: MutableLiveData<Navigate> by lazy { MutableLiveData<Navigate>() }

    var isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    var isStateUpdateSuccessful: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }


    init {
        // Injection runs at construction so updateStateUseCase is ready before any method can use
        // it.
        CustomerMobileApp.component.inject(this)
    }

    /**
     * Builds a bold nickname line when a nickname exists, then the ID label and printed card
     * number; with no fare medium the result is empty.
     */
    internal fun getCardDetailFormattedText(): SpannableStringBuilder {
        return when (fareMedium != null) {
            true -> {
                SpannableStringBuilder().run {
                    val startIndex = length
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    if (!fareMedium!!.nickname.isNullOrEmpty()) {
                        append(fareMedium!!.nickname).appendln()
                    }
                    // The bold span runs from the start to the current end, so it covers only the
                    // nickname and its line break; without a nickname it covers nothing.
                    setSpan(boldSpan, startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(getString(R.string.fare_medium_id_label) + " ")
                    append(fareMedium!!.printedCardNumber)
                }
            }
            else -> SpannableStringBuilder()
        }
    }

    fun onDoneClick() {
        navigationLiveData.value = Navigate.FinishActivity()
    }

    fun onCancelClick() {
        navigationLiveData.value = Navigate.FinishActivity()
    }

    open fun updateCardUiConfiguration() {

        // State 1 picks the block configuration (newState 2). Any other state, or a null medium,
        // picks unblock (newState 1); for example, state 2 yields newState 1.
        val configuration = fareMedium?.run {
            // By default if the fare medium is active (state 1) that means user can deactivate it and vice versa
            when (fareMedium!!.state == 1) {
                true -> getBlockCardActionConfiguration()
                else -> getUnBlockCardActionConfiguration()
            }
        } ?: getUnBlockCardActionConfiguration()

        cardUiConfigurationLiveData.value = configuration
    }



    fun updateCardState() {

        uiScope.launch {

            // A tap while a request is pending is ignored, so the same update is not sent twice.
            if (isLoading.value == false) {

                isLoading.value = true

                fareMedium?.run {

                    isLoading.value = true

                    handleResult(performOperation(uuid = uuid))
                }

            } else {
                // Do not execute the flow if it is already loading
            }
        }
    }

    /**
     * Precondition: cardUiConfigurationLiveData must already hold a value, which the fareMedium
     * setter provides.
     */
    open suspend fun performOperation(uuid: String): Result<Any> {
        val requestValue = updateStateUseCase.UpdateFareMediumRequestValue(
            uuid,
            cardUiConfigurationLiveData.value!!.newState
        )
        return updateStateUseCase(requestValue)
    }

    /**
     * Any result other than Failure counts as success, and isLoading is cleared on both paths so
     * the button can be used again.
     */
    fun handleResult(result: Result<Any>) {
        if (result is Result.Failure) {
            errorLiveData.value = result.bmError.first()
            isLoading.value = false
        } else {
            isStateUpdateSuccessful.value = true
            isLoading.value = false
        }
    }

    private fun getBlockCardActionConfiguration(): CardStateUiConfiguration {
        // Blocking sends state 2; the card details are appended after the message, which adds two
        // line breaks and no separator before them.
        return CardStateUiConfiguration(
            newState = 2,
            mainIconResource = R.drawable.ic_alert,
            formattedAlertMessage = SpannableStringBuilder().run {
                append(getString(R.string.fare_medium_block_card_message))
                appendln()
                append(getString(R.string.fare_medium_block_card_confirm))
                appendln()
                appendln()
                append(getCardDetailFormattedText())
            },
            formattedSuccessMessage = SpannableStringBuilder().run {
                append(getCardDetailFormattedText())
                appendln()
                appendln()
                append(getString(R.string.fare_medium_block_card_success))
            },
            positiveButtonText = getString(R.string.fare_medium_block_card)
        )
    }

    private fun getUnBlockCardActionConfiguration(): CardStateUiConfiguration {
        // Unblocking sends state 1, the value treated as active by updateCardUiConfiguration.
        return CardStateUiConfiguration(
            newState = 1,
            mainIconResource = R.drawable.ic_unblock,
            formattedAlertMessage = SpannableStringBuilder().run {
                append(getString(R.string.fare_medium_unblock_card_message))
                appendln()
                append(getString(R.string.fare_medium_unblock_card_confirm))
                appendln()
                appendln()
                append(getCardDetailFormattedText())
            },
            formattedSuccessMessage = SpannableStringBuilder().run {
                append(getCardDetailFormattedText())
                appendln()
                appendln()
                append(getString(R.string.fare_medium_unblock_card_success))
            },
            positiveButtonText = getString(R.string.fare_medium_unblock_card)
        )
    }

    /**
     * As an inner class each instance keeps a reference to this view model; successIconResource
     * defaults to the shared success icon when not given.
     */
    inner class CardStateUiConfiguration(
        val newState: Int,
        @DrawableRes
        val mainIconResource: Int,
        @DrawableRes
        var successIconResource: Int = R.drawable.ic_success,
        val formattedAlertMessage: SpannableStringBuilder,
        val formattedSuccessMessage: SpannableStringBuilder,
        val positiveButtonText: String
    )
}
