/*
 * Hosts the native app support fragment under a toolbar and passes it, as its title argument, the
 * same title the toolbar shows.
 */
package co.tallato.nativeappsupport

import android.os.Bundle
import co.tallato.R
import co.tallato.base.ToolbarActivity
import co.tallato.widgets.util.replaceFragment
import co.tallato.widgets.util.withArgs

class NativeAppSupportActivity : ToolbarActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_toolbar_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.native_app_support_title)
        setToolbarTitle(title)
        // Only on first creation; a restored activity keeps the fragment it already has.
        if (savedInstanceState == null) {
            replaceFragment(this, NativeAppSupportFragment.newInstance().withArgs { putString("title", title) }, R.id.fragment)
        }
    }
}
