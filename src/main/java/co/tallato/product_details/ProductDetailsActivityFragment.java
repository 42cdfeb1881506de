/*
 * Shows one product handed over by the launching activity, lets the user pick a quantity, and
 * returns the product with that quantity as the activity result. Dependencies are injected in
 * onCreate. The intent extra is read and the texts are filled in onViewCreated. Theme colors, the
 * organization header image and the accessibility labels are applied in onResume. Before adding,
 * the click handler reads the cart JSON stored in SharedPreferences, and a product from a
 * different organization than the cart's first item asks for confirmation first.
 */
package co.tallato.product_details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.base.BaseFragment;
import co.tallato.buy_tickets.QuantityFilter;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.product_search.entity.EntityResult;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ProductDetailsActivityFragment extends BaseFragment {

    @BindView(R.id.ll_product_details)
    LinearLayout linearLayoutProductDetails;

    @BindView(R.id.ll_product_qty)
    LinearLayout linearLayoutProductQuantity;

    @BindView(R.id.iv_product_monochrome)
    ImageView imageViewProductMonochrome;

    @BindView(R.id.tv_product_amount)
    TextView textViewProductAmount;

    @BindView(R.id.tv_product_qty)
    TextView textViewProductQty;

    @BindView(R.id.et_product_qty)
    EditText editTextProductQty;

    @BindView(R.id.tv_product_name)
    TextView textViewProductName;

    @BindView(R.id.tv_product_short_description)
    TextView textViewShortDesc;

    @BindView(R.id.tv_product_long_description)
    TextView textViewLongDesc;

    @BindView(R.id.btn_add_to_cart)
    Button buttonAddToCart;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    Gson gson;

    @Inject
    ConfHelper confHelper;

    /**
     * Product read from the "selected_entity_result" extra. It stays null when the extra is
     * absent, which onResume and announceForAccessibility check for. It receives the chosen
     * quantity just before being sent back.
     */
    private EntityResult entityResult;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_product_details;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both filters apply together: the quantity range filter and a two-character cap, so at
        // most two characters can be typed.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new QuantityFilter(1, 10);
        filters[1] = new InputFilter.LengthFilter(2);
        editTextProductQty.setFilters(filters);
        // Fields are filled only when the launching intent carries the product. Only texts that
        // are non-empty are made VISIBLE; the others keep the visibility set in the layout.
        if (getActivity().getIntent().hasExtra("selected_entity_result")) {
            entityResult = getActivity().getIntent().getExtras().getParcelable("selected_entity_result");

            if (entityResult != null) {
                textViewProductAmount.setText(confHelper.getConfigurationPurchaseOptionsCurrencySymbol(entityResult.getSalePrice()));
                String quantity;
                // A stored quantity of 0 is shown as 1, so 3 shows "3" and 0 shows "1".
                if (entityResult.getQuantity() != 0) {
                    quantity = String.valueOf(entityResult.getQuantity());
                } else {
                    quantity = String.valueOf(1);
                }
                editTextProductQty.setText(quantity);

                if (!TextUtils.isEmpty(entityResult.getName())) {
                    textViewProductName.setVisibility(View.VISIBLE);
                    textViewProductName.setText(entityResult.getName());
                }
                if (!TextUtils.isEmpty(entityResult.getShortDescription())) {
                    textViewShortDesc.setVisibility(View.VISIBLE);
                    textViewShortDesc.setText(entityResult.getShortDescription());
                }
                if (!TextUtils.isEmpty(entityResult.getLongDescription())) {
                    textViewLongDesc.setVisibility(View.VISIBLE);
                    textViewLongDesc.setText(entityResult.getLongDescription());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here because onViewCreated, which runs after onCreate, already
        // calls confHelper.
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated has set entityResult, so the header below can use the product's
        // organization.
        buttonAddToCart.setTextColor(confHelper.getAccentThemePrimaryTextColor());
        buttonAddToCart.setBackgroundColor(confHelper.getAccentThemeBacgroundColor());
        linearLayoutProductDetails.setBackgroundColor(confHelper.getBackgroundThemeBackgroundColor());

        // add child org header logo
        Drawable drawable = null;

        int rgbColor;
        String orgCodeName = null;
        String color = null;
        if (entityResult != null) {
            // Image names use the organization's legacy UUID with dashes turned into underscores,
            // e.g. "a1-b2" gives the lookup name "wide_a1_b2".
            orgCodeName = entityResult.getOrganization().getLegacyUuid().replaceAll("-", "_");

            // Without a product theme, the color comes from the organization header theme. With a
            // theme, its own background color is preferred over its properties' background color,
            // and rgbColor is set to 0 so that string gets parsed below.
            if (entityResult.getTheme() == null) {
                rgbColor = confHelper.getOrganizationHeaderThemeColor(entityResult.getOrganization().getLegacyUuid());
            } else {
                color = (entityResult.getTheme().getBackgroundColor() != null) ?
                        entityResult.getTheme().getBackgroundColor() :
                        entityResult.getTheme().getProperties().getBackgroundColor();
                rgbColor = 0;
            }
            if (rgbColor == 0) {
                rgbColor = confHelper.parseColor(color);
            }
        } else {
            // With no product, the header background color stays 0, which is fully transparent as
            // an ARGB int.
            rgbColor = 0;
        }

        // A failed lookup of the product organization's image is only logged. drawable then stays
        // null and the fallback below takes over.
        try {
            drawable = confHelper.getDrawableByName("wide_" + orgCodeName);
        } catch (Exception ex) {
            Timber.e("Failure to get drawable id. %s", ex.toString());
        }

        // Falls back to the wide image named after the app's own configured organization UUID,
        // converted the same way.
        if (drawable == null) {
            orgCodeName = CustomerMobileApp.Companion.getConf().getOrganization().getUuid().replaceAll("-", "_");
            drawable = confHelper.getDrawableByName("wide_" + orgCodeName);
        }
        imageViewProductMonochrome.setImageDrawable(drawable);
        imageViewProductMonochrome.setBackgroundColor(rgbColor);

        announceForAccessibility();
    }

    /**
     * Sets the header image's description to the display name of the child organization whose UUID
     * equals the product organization's legacy UUID; the last match wins, and it stays null when
     * none matches or there is no product. It also colors the quantity and price and labels the
     * quantity row.
     */
    private void announceForAccessibility() {
        Resources resources = getActivity().getResources();

        String childOrgName = null;
        for (int i = 0; i < CustomerMobileApp.Companion.getConf().getOrganization().getChildOrganizations().size(); i++) {
            if (entityResult != null && CustomerMobileApp.Companion.getConf().getOrganization().getChildOrganizations().get(i).getUuid().equals(entityResult.getOrganization().getLegacyUuid())) {
                childOrgName = CustomerMobileApp.Companion.getConf().getOrganization().getChildOrganizations().get(i).getDisplayName();
            }
        }
        imageViewProductMonochrome.setContentDescription(childOrgName);
        editTextProductQty.setTextColor(confHelper.getDataThemeAccentColor());
        textViewProductAmount.setTextColor(confHelper.getDataThemeAccentColor());
        textViewProductQty.setContentDescription(resources.getString(R.string.quantity_voonly));
        // Joins the quantity and "is" strings with the field's current text, e.g. ending in " 2"
        // when it shows 2. It is rebuilt only on resume, not while the user edits.
        linearLayoutProductQuantity.setContentDescription(resources.getString(R.string.quantity_voonly) + " " + resources.getString(R.string.is) + " " + editTextProductQty.getText().toString());
    }

    @OnClick(R.id.btn_add_to_cart)
    public void onAddToCartClickListener() {
        // With an empty quantity field the click does nothing.
        if (!editTextProductQty.getText().toString().isEmpty()) {
            // The cart is kept as a JSON array of EntityResult under "entity_result_list". A
            // missing key or an empty list lets any product be added.
            String jsonEntityResult = sharedPreferences.getString("entity_result_list", null);
            if (jsonEntityResult == null) {
                addProductAndGoToShoppingCartScreen(entityResult);
            } else {
                // The anonymous TypeToken subclass keeps the generic List<EntityResult> type, so
                // Gson builds EntityResult elements instead of maps.
                Type listType = new TypeToken<List<EntityResult>>() {
                }.getType();
                List<EntityResult> entityResultList = gson.fromJson(jsonEntityResult, listType);

                if (entityResultList.size() == 0) {
                    addProductAndGoToShoppingCartScreen(entityResult);
                } else {
                    // Only the first cart item's organization is compared, so the cart is treated
                    // as holding products of one organization.
                    String organizationUUID = entityResultList.get(0).getOrganization().getLegacyUuid();
                    if (organizationUUID.equals(entityResult.getOrganization().getLegacyUuid())) {
                        addProductAndGoToShoppingCartScreen(entityResult);
                    } else {
                        showAddToCartForDiffOrgErrorDialog(entityResultList.get(0).getOrganization().getLegacyUuid(), entityResult);
                    }
                }
            }
        }
    }

    /**
     * Adds the item to the Shopping Cart structure and follows to the Shopping Cart screen.
     */
    private void addProductAndGoToShoppingCartScreen(EntityResult entityResult) {
        // Parses the field as an int, which the filters above keep to at most two characters. The
        // passed product object is changed in place before it goes into the result intent.
        if (TextUtils.isEmpty(editTextProductQty.getText())) {
            entityResult.setQuantity(0);
        } else {
            entityResult.setQuantity(Integer.parseInt(editTextProductQty.getText().toString()));
        }
        Intent intent = new Intent();
        intent.putExtra("added_entity_result", entityResult);
        // The launching activity receives result code 104 with the "added_entity_result" extra
        // once finish() closes this screen.
        getActivity().setResult(104, intent);
        getActivity().finish();
    }

    /**
     * Displays dialog if the user tries to add an item from differrent organization  to the Shopping
     * Cart
     */
    public void showAddToCartForDiffOrgErrorDialog(final String firstOrgUUID, final EntityResult entityResult) {
        String orgName = null;

        // Finds the display name of the cart's organization among the configured child
        // organizations. The last match wins, and the name stays null when none matches.
        for (int i = 0; i < CustomerMobileApp.Companion.getConf().getOrganization().getChildOrganizations().size(); i++) {
            if (CustomerMobileApp.Companion.getConf().getOrganization().getChildOrganizations().get(i).getUuid().equals(firstOrgUUID)) {
                orgName = CustomerMobileApp.Companion.getConf().getOrganization().getChildOrganizations().get(i).getDisplayName();
            }
        }

        new MaterialDialog.Builder(getContext())
                .title(R.string.buy_tickets_popup_start_new_order_title)
                .content(getString(R.string.buy_tickets_popup_start_new_order_msg_start) + "\"" + orgName + "\"" + getString(R.string.buy_tickets_popup_start_new_order_msg_end))
                .positiveText(R.string.ok)
                .positiveColor(confHelper.getDataThemeAccentColor())
                .negativeText(R.string.popup_cancel)
                .onPositive((materialDialog, dialogAction) -> addProductAndGoToShoppingCartScreen(entityResult))
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .show();
    }
}
