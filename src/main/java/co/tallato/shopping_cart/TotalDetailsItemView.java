/*
 * Builds one row of the cart's totals from a TotalDetails object: the two-argument constructor
 * inflates the row layout into itself, binds the child views, then fills in title, price, colors
 * and optional lines, hiding each optional view when its data is absent.
 */
package co.tallato.shopping_cart;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class TotalDetailsItemView extends LinearLayout {

    @BindView(R.id.tv_detail)
    TextView textViewDetail;
    @BindView(R.id.tv_price)
    TextView textViewPrice;
    @BindView(R.id.origindestination)
    TextView originDestination;
    @BindView(R.id.quantity)
    TextView quantity;
    @BindView(co.tallato.riptawave.R.id.subscribe)
    TextView subscribe;
    @BindView(R.id.llTotalDetailsView)
    LinearLayout linearLayoutTotalDetailsView;
    @BindView(R.id.licenseSpotTV)
    TextView licenseSpotTV;


    /**
     * Inflates and binds nothing, so the bound fields stay null in a view made this way.
     */
    public TotalDetailsItemView(Context context) {
        super(context);
    }

    public TotalDetailsItemView(Context context, TotalDetails totalDetails) {
        super(context);

        // With this as root the layout is attached here and inflate returns this view, which is
        // what gets bound next.
        final View view = inflate(context, R.layout.shopping_cart_total_details, this);

        ButterKnife.bind(view);

        init(totalDetails);
    }

    private void init(TotalDetails totalDetails) {
        textViewDetail.setText(totalDetails.getTitle());
        textViewDetail.setTextColor(totalDetails.getTextColor());

        textViewPrice.setText(totalDetails.getPrice());
        // A price color of 0 means unset: with priceColor 0 and textColor 0xFF000000 the price is
        // drawn in that text color.
        textViewPrice.setTextColor(totalDetails.getPriceColor() != 0 ? totalDetails.getPriceColor() : totalDetails.getTextColor());
        linearLayoutTotalDetailsView.setContentDescription(totalDetails.getContentDescription());

        if (totalDetails.getOriginDestination() != null) {
            originDestination.setText(totalDetails.getOriginDestination());
            originDestination.setVisibility(VISIBLE);
            originDestination.setTextColor(totalDetails.getTextColor());
        } else {
            originDestination.setVisibility(GONE);
        }
        // Fare medium screens show the auto-renewed label, other screens the subscribed label.
        if (totalDetails.getSubscribed()) {
            if(totalDetails.isFareMediumScreen()) {
                subscribe.setText(R.string.pass_auto_renewals_shopping_cart_auto_renewed);
            } else {
                subscribe.setText(R.string.shopping_cart_subscribed);
            }
            subscribe.setVisibility(VISIBLE);
        } else {
            subscribe.setVisibility(GONE);
        }

        // Null and empty both hide the licence spot line.
        if (totalDetails.getLicenceSpot() != null && !totalDetails.getLicenceSpot().equals("")) {
            licenseSpotTV.setText(totalDetails.getLicenceSpot());
            licenseSpotTV.setVisibility(VISIBLE);
        } else {
            licenseSpotTV.setVisibility(GONE);
        }

        quantity.setText(totalDetails.getQuantity());
        quantity.setTextColor(totalDetails.getTextColor());
    }
}
