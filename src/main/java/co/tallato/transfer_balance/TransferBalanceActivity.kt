/*
 * Hosts the transfer-balance screen in a toolbar activity, setting the toolbar title from the
 * launching intent's "title" extra and letting the embedded fragment decide whether back
 * navigation may leave.
 */
package co.tallato.transfer_balance

import android.os.Bundle

import androidx.fragment.app.Fragment

import co.tallato.R
import co.tallato.base.ToolbarActivity

class TransferBalanceActivity : ToolbarActivity() {
    override fun getLayoutRes() = R.layout.activity_transfer_balance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val linkToPage = intent?.extras?.getString("title")
        setToolbarTitle(linkToPage)
    }

    override fun onBackPressed() {

        val fragment :Fragment? = supportFragmentManager.findFragmentById(R.id.transferBalanceFragment)
        if(fragment!=null){
            // The activity closes only when the fragment's canGoBack returns true; otherwise the
            // press is consumed without leaving.
            if((fragment as TransferBalanceFragment).canGoBack())
            super.onBackPressed()
        }

    }
}
