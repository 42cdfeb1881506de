/*
 * Drives the voucher code form. A FormlyAdapter renders the fields the presenter loads, and every
 * text change is copied into the presenter. The submit button checks form validity and
 * connectivity before the presenter posts the code. The presenter answers through the view
 * methods, which toggle the submit button's loading state, show an error dialog or show the
 * success state. The adapter subscriptions last from view creation to view destruction.
 */
package co.tallato.authentication.voucher_code

import android.os.Bundle
import android.view.View
import android.widget.TextView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.authentication.AuthenticationActivity
import co.tallato.base.BaseMvpFragment
import co.tallato.domain.model.authentication.Formly
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.widgets.CheckMarkView
import co.tallato.widgets.LinearRecyclerView
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * Form for redeeming a voucher code on the account. On success the check mark shows and the
 * screen closes.
 */
class VoucherCodeFragment : BaseMvpFragment<VoucherCodeView, VoucherCodePresenter>(), VoucherCodeView {

    @Inject
    lateinit var voucherCodePresenter: VoucherCodePresenter
    private lateinit var formlyAdapter: FormlyAdapter
    private val subs = CompositeSubscription()

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun createPresenter(): VoucherCodePresenter = voucherCodePresenter

    override fun getLayoutRes(): Int = R.layout.fragment_voucher_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws ClassCastException if the host is anything other than
        // AuthenticationActivity.
        with(activity as AuthenticationActivity) {
            supportActionBar?.title = getString(R.string.voucher_code_title)
            enableOrDisableDrawerHack(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearRecyclerView>(R.id.voucherCodeList)
        formlyAdapter = FormlyAdapter(list, fragmentManager)
        list.adapter = formlyAdapter
        // Both streams are cleared in onDestroyView, so a recreated view does not keep listening
        // to the old adapter.
        subs.add(formlyAdapter.buttonClicks().subscribe { onButtonClicked(it) })
        subs.add(formlyAdapter.textChanges().subscribe { presenter.updateField(it) })
        presenter.loadForms()
    }

    override fun onDestroyView() {
        subs.clear()
        super.onDestroyView()
    }

    private fun onButtonClicked(formly: Formly) {
        // Clicks on any other form button are ignored.
        if (formly.key != "submit_voucher_code") return
        formlyAdapter.enableValidation()
        // If the form is invalid, nothing is sent; an offline device gets the connection dialog
        // instead of a request.
        if (formlyAdapter.isValid()) {
            if (isOnline()) presenter.submitVoucherCode() else connectionErrorDialog()
        }
    }

    override fun setForms(forms: List<Formly>) = formlyAdapter.setFormlyList(forms)

    override fun showLoading() = formlyAdapter.setLoading("submit_voucher_code", true)

    override fun hideLoading() = formlyAdapter.setLoading("submit_voucher_code", false)

    /**
     * The status code is dropped; only the server's message is shown.
     */
    override fun showErrorMessage(statusCode: Int, errorMessage: String) = showDefaultErrorDialog(errorMessage)

    override fun showDefaultErrorDialog() = showDefaultErrorDialog(getString(R.string.something_went_wrong))

    override fun onVoucherCodeSubmitted() {
        val success = requireView().findViewById<TextView>(R.id.voucherCodeSuccess)
        val checkmark = requireView().findViewById<CheckMarkView>(R.id.voucherCodeCheckmark)
        requireView().findViewById<LinearRecyclerView>(R.id.voucherCodeList).visibility = View.GONE
        success.visibility = View.VISIBLE
        checkmark.visibility = View.VISIBLE
        checkmark.isSelected = true
        requireView().announceForAccessibility(success.text)
        // Closes the activity one second after the check mark appears, unless it is already
        // finishing. The activity may be null if the fragment was detached in the meantime.
        checkmark.postDelayed({ activity?.takeIf { !it.isFinishing }?.finish() }, 1000)
    }

    companion object {
        @JvmStatic
        fun newInstance(): VoucherCodeFragment = VoucherCodeFragment()
    }
}
