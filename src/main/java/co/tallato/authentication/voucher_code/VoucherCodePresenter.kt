/*
 * Keeps the latest trimmed value of each form field, keyed by its Formly key, and posts the whole
 * map on submit. Errors go through handleError, and the request is held in subs, so detaching the
 * view clears it.
 */
package co.tallato.authentication.voucher_code

import android.util.Pair
import co.tallato.AssetParser
import co.tallato.authentication.BaseFormlyPresenter
import co.tallato.authentication.BaseFormlyView
import co.tallato.domain.model.authentication.Formly
import co.tallato.domain.repository.AuthenticationRepository
import co.tallato.helpers.ConfHelper
import co.tallato.helpers.RxUtils
import java.util.Locale
import javax.inject.Inject

interface VoucherCodeView : BaseFormlyView {
    fun onVoucherCodeSubmitted()
}

/**
 * Loads the voucher code form and posts its fields to /voucher_codes.
 */
class VoucherCodePresenter @Inject constructor(
        confHelper: ConfHelper,
        rxUtils: RxUtils,
        private val assetParser: AssetParser,
        private val authenticationRepository: AuthenticationRepository
) : BaseFormlyPresenter<VoucherCodeView>(confHelper, rxUtils) {

    /**
     * A key edited twice keeps its last value; fields never edited are left out of the post.
     */
    private val params = mutableMapOf<String, String>()

    fun loadForms() {
        // The form list is chosen by the device's language tag, such as en-US.
        getView()?.setForms(assetParser.loadDefaultVoucherCodeFormList(Locale.getDefault().toLanguageTag()))
    }

    fun updateField(field: Pair<Formly, String>) {
        params[field.first.key] = field.second.trim()
    }

    fun submitVoucherCode() {
        getView()?.showLoading()
        subs.add(authenticationRepository.submitVoucherCode(params)
                .compose(rxUtils.applySchedulers())
                .subscribe({
                    getView()?.hideLoading()
                    getView()?.onVoucherCodeSubmitted()
                }, { handleError(it) }))
    }
}
