/*
 * Runs a U-Pass eligibility check for one fare medium on behalf of a host fragment. When
 * constructed, it builds a blocking progress dialog, subscribes to the view model's live data and
 * then requests the institution list. The size of that list decides what happens next: an empty
 * list shows an error, a single institution goes straight to verification, and several
 * institutions open a bottom sheet whose adapter reports the tapped one back. A successful
 * verification, or error code 7, offers to open the ticket purchase screen for this fare medium.
 * Every observer is bound to the fragment's view lifecycle owner, so the fragment's view lifecycle
 * must be available when this is constructed.
 */
package co.tallato.manage.upass

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.buy_tickets.BuyTicketsActivity
import co.tallato.domain.model.common.BMError
import co.tallato.domain.model.fare_medium.FareMedium
import co.tallato.domain.model.manage.Institution
import co.tallato.widgets.LinearRecyclerView
import co.tallato.widgets.util.postDelay
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

class UPassValidationUIComponent(val fragment: BaseMvvmFragment, val fareMedium: FareMedium) {

    private lateinit var progressDialog: MaterialDialog
    private lateinit var viewModel: UPassValidationViewModel

    /**
     * The order matters. initObservers is what assigns the lateinit viewModel, so
     * getInstitutionList can only be called after it. The dialog is built first because the
     * display-state observer uses it.
     */
    init {
        initProgressDialog()
        initObservers()
        viewModel.getInstitutionList()
    }

    /**
     * progressDialog is assigned only when the fragment has a context at construction time.
     */
    private fun initProgressDialog() {
        fragment.context?.let {
            // cancelable(false) keeps the user from dismissing it. The only place that closes it
            // is the cancel call in the display-state observer.
            progressDialog = MaterialDialog.Builder(it)
                    .content(fragment.getString(R.string.loading))
                    .progress(true, 0)
                    .cancelable(false)
                    .build()
        }
    }

    private fun initObservers() {
        // The view model is taken from the application-wide component instead of being created
        // here.
        viewModel = CustomerMobileApp.appComponent.uPassValidationViewModel
        // The two loading states show the dialog and return early from the observer. Any other
        // state, and a null value, falls through to the cancel below.
        viewModel.displayState.observe(this.fragment.viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    UPassValidationViewModel.DisplayState.LOADING_INSTITUTION -> {
                        progressDialog.setContent(fragment.getString(R.string.loading))
                        progressDialog.show()
                        return@Observer
                    }
                    UPassValidationViewModel.DisplayState.VERIFYING_ELIGIBILITY -> {
                        progressDialog.setContent(fragment.getString(R.string.loading))
                        progressDialog.show()
                        return@Observer
                    }
                    else -> {
                    }
                }
            }
            progressDialog.cancel()
        })

        viewModel.errorLiveData.observe(fragment.viewLifecycleOwner, androidx.lifecycle.Observer {
            it?.let { t -> handleUPassError(t) }
        })

        // A null list is handled as an unexpected error, which is different from an empty list.
        viewModel.institutionList.observe(fragment.viewLifecycleOwner, androidx.lifecycle.Observer { list ->
            list?.let {
                when {
                    list.isEmpty() -> {
                        fragment.showDefaultErrorDialog(errorMsg = fragment.getString(R.string.upass_no_associated_institution_found))
                    }
                    list.size == 1 -> {
                        // With exactly one institution the selection sheet is skipped and its id
                        // is verified together with this fare medium's uuid.
                        viewModel.verifyEligibility(list.first().institutionId, fareMedium.uuid)
                    }
                    else -> {
                        showInstitutionSelectionDialog(list)
                    }
                }
            } ?: run {
                fragment.showDefaultErrorDialog(errorMsg = fragment.getString(R.string.v3_unexpected_error))
            }
        })

        // Any non-null response is treated as success. The success dialog's positive button opens
        // the pass purchase screen.
        viewModel.verificationStatus.observe(fragment.viewLifecycleOwner, androidx.lifecycle.Observer { responseData ->
            responseData?.let {
                fragment.showDialog(fragment.getString(R.string.upass_validation_success_title),
                        fragment.getString(R.string.upass_validation_success_message),
                        fragment.getString(R.string.add_pass), fragment.getString(R.string.fare_medium_card_action_done),
                        cancelable = false, positiveAction = {
                    launchAddPasses()
                })
            } ?: run {
                fragment.showDefaultErrorDialog(errorMsg = fragment.getString(R.string.v3_unexpected_error))
            }
        })
    }

    /**
     * Maps specific server codes to dialogs. Code 7 offers the same add-pass action as a success
     * but shows the server's message. Code 607028 uses fixed not-eligible text. Code 607026 shows
     * the server's text. Every other code is passed to the fragment's generic handleError. A null
     * message becomes an empty string.
     */
    private fun handleUPassError(bmError: BMError) {
        when (bmError.code) {
            // account already linked
            7 -> {
                fragment.showDialog(fragment.getString(R.string.upass_account_already_linked_title),
                        bmError.message.orEmpty(),
                        fragment.getString(R.string.add_pass), fragment.getString(R.string.fare_medium_card_action_done),
                        cancelable = false, positiveAction = {
                    launchAddPasses()
                })
            }
            // not eligible
            607028 -> {
                fragment.showDialog(fragment.getString(R.string.upass_validation_unsuccessful_title),
                        fragment.getString(R.string.upass_validation_not_eligible_message),
                        fragment.getString(R.string.ok), cancelable = false)
            }
            // validation error with a server supplied message
            607026 -> {
                fragment.showDialog(fragment.getString(R.string.upass_validation_error_title),
                        bmError.message.orEmpty(),
                        fragment.getString(R.string.ok), cancelable = false)
            }
            else -> fragment.handleError(bmError)
        }
    }

    private fun launchAddPasses() {
        // Nothing is launched if the fragment is no longer attached to an activity.
        fragment.activity?.let { fragmentActivity ->
            val intent = Intent(fragmentActivity, BuyTicketsActivity::class.java)
            // BuyTicketsActivity receives these extras under plain string keys, and fareMediumId
            // carries this fare medium's id.
            intent.putExtra("reload", false)
            intent.putExtra("origin", "fare_medium_manage")
            intent.putExtra("fareMediumId", fareMedium.fareMediumId)
            fragmentActivity.startActivity(intent)
        }
    }

    /**
     * Builds the bottom sheet in code, as a LinearRecyclerView set as its content view, instead of
     * inflating a layout.
     */
    private fun showInstitutionSelectionDialog(institutionList: List<Institution>) {
        fragment.activity?.let { activity ->
            val dialog = BottomSheetDialog(activity)
            val recyclerView = LinearRecyclerView(activity)
            val adapter = InstitutionSelectionAdapter(institutionList, object : SelectionListener<Institution> {
                override fun optionSelected(selection: Institution) {
                    // The selection is handled 200 ms after the tap. The sheet is dismissed before
                    // verification is requested, so the sheet is already closing when the loading
                    // state shows the progress dialog.
                    fragment.postDelay(200) {
                        dialog.dismiss()
                        viewModel.verifyEligibility(selection.institutionId, fareMedium.uuid)
                    }
                }
            })
            recyclerView.adapter = adapter
            dialog.setContentView(recyclerView)
            dialog.show()
        }
    }

    /**
     * Shows one row per institution, and only the name TextView responds to taps.
     */
    class InstitutionSelectionAdapter(private val institutionList: List<Institution>, private val selectionListener: SelectionListener<Institution>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        class InstitutionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return InstitutionHolder(LayoutInflater.from(parent.context).inflate(R.layout.upass_institution_selection_row, parent, false))
        }

        override fun getItemCount(): Int {
            return institutionList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.institutionName).text = institutionList[position].name

            holder.itemView.findViewById<TextView>(R.id.institutionName).setOnClickListener {
                // The item is looked up by the holder's position at click time, not by the
                // position captured when the row was bound.
                selectionListener.optionSelected(institutionList[holder.adapterPosition])
            }
        }
    }

    /**
     * Callback from a selection list back to its owner, generic over the item type.
     */
    interface SelectionListener<T> {
        fun optionSelected(selection: T)
    }
}
