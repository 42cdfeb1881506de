/*
 * Shows a fixed layout whose continue button swaps this screen for the photo upload screen in the
 * activity's fragment container. The swap is added to the back stack, so back returns here.
 */
package co.tallato.userphoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import co.tallato.CustomerMobileApp
import co.tallato.R
import co.tallato.base.BaseMvvmFragment
import co.tallato.widgets.util.replaceFragment

/**
 * The standards an account photo must meet; continuing leads to the upload screen.
 */
class AccountPhotoStandardsFragment : BaseMvvmFragment() {

    override fun onInject() {
        CustomerMobileApp.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_account_photo_standards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host context to be an AppCompatActivity; with any other host the
        // tap throws instead of navigating.
        view.findViewById<Button>(R.id.buttonContinue).setOnClickListener {
            (context as AppCompatActivity).replaceFragment(AccountPhotoUploadFragment(), R.id.fragment, true)
        }
    }
}
