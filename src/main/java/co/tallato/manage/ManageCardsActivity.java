/*
 * Hosts the manage-cards screen. onCreate sets the navigation item and title, makes the floating
 * button open CreateOrLinkCardActivity, and puts ManageCardsFragment in the container. onResume
 * shows the button only to a logged-in user. A RESULT_OK result for a request code in
 * AppConstants.MANAGE_SCREEN_REQUEST_CODES replaces the fragment with a new one.
 */
package co.tallato.manage;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import co.tallato.R;
import co.tallato.base.MasterActivity;
import co.tallato.helpers.AppConstants;
import co.tallato.manage.createOrLinkVirtualCard.CreateOrLinkCardActivity;
import co.tallato.sdk.TallatoSDK;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ManageCardsActivity extends MasterActivity {
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_manage_cards;
    }

    @Override
    protected boolean shouldReduceFontSizeToDefaultIfLarge() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationViewCheckedItem("manage");
        setToolbarTitle(confHelper.getNavigationMenuScreenTitleFromTheConfig("manage"));
        fab.setOnClickListener(view -> startActivityForResult(new Intent(this, CreateOrLinkCardActivity.class), 112));
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would replace it.
        if(savedInstanceState == null) {
            showMangeCardsScreen();
        }
    }

    void showMangeCardsScreen(){
        // replace swaps out any fragment already in the container, so repeated calls still leave
        // exactly one.
        getSupportFragmentManager().beginTransaction().replace(co.tallato.data.R.id.container, ManageCardsFragment.newInstance()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume so the button follows login state changes made on other screens.
        if(!TallatoSDK.isLoggedIn()){
            fab.hide();
        }else {
            fab.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; other results keep the current fragment.
        if(AppConstants.MANAGE_SCREEN_REQUEST_CODES.contains(requestCode)) {
            if(resultCode == RESULT_OK) {
                showMangeCardsScreen();
            }
        }
    }
}
