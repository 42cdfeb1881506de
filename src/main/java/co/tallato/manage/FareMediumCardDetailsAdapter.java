/*
 * Shows a flat list of MenuItems as tappable rows. Each row is colored from ConfHelper. A tap
 * passes the item's action screen and its title to ItemClickCallback. The list passed to the
 * constructor is stored as is and read on every count and bind. The holder is an inner class so
 * that bind can reach the adapter's confHelper and callback.
 */
package co.tallato.manage;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.menu.MenuItem;

import java.util.List;

public class FareMediumCardDetailsAdapter extends RecyclerView.Adapter<FareMediumCardDetailsAdapter.FareMediumCardDetailsViewHolder> {

    private ConfHelper confHelper;
    private ItemClickCallback callback;
    private List<MenuItem> fareMediaCardDetailsList;

    /**
     * No argument is checked; a null list makes getItemCount throw a NullPointerException.
     */
    FareMediumCardDetailsAdapter(ConfHelper confHelper, ItemClickCallback callback, List<MenuItem> fareMediaCardDetailsList) {
        setHasStableIds(true);
        this.confHelper = confHelper;
        this.callback = callback;
        this.fareMediaCardDetailsList = fareMediaCardDetailsList;
    }

    @NonNull
    @Override
    public FareMediumCardDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.fare_media_card_details_item, parent, false);
        return new FareMediumCardDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FareMediumCardDetailsViewHolder holder, int position) {
        // Delegates all drawing and click wiring to the holder, passing the item at this position.
        holder.bind(fareMediaCardDetailsList.get(position));
    }

    @Override
    public int getItemCount() {
        return this.fareMediaCardDetailsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FareMediumCardDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.label_name)
        TextView labelName;

        @BindView(R.id.arrow)
        ImageView arrow;

        @BindView(R.id.ll_fare_media_card_details_item)
        LinearLayout linearLayoutFareMediaCardDetails;

        FareMediumCardDetailsViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields; until this returns they are null, so bind must not
            // run earlier.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Binds a {@link MenuItem} to the view and forwards clicks on it to the callback.
         *
         * @param item the menu item at this position
         */
        public void bind(final MenuItem item) {
            // All three theme colors are read from the configuration on each bind, not cached.
            linearLayoutFareMediaCardDetails.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
            labelName.setTextColor(confHelper.getDataThemePrimaryTextColor());
            arrow.setImageTintList(ColorStateList.valueOf(confHelper.getDataThemeAccentColor()));
            labelName.setText(item.getTitle());
            // The listener replaces any earlier one on a reused view. getAction().getScreen() is
            // evaluated at click time, not at bind, so an item without an action fails only when
            // tapped.
            linearLayoutFareMediaCardDetails.setOnClickListener(view -> callback.showScreen(item.getAction().getScreen(), item.getTitle()));
        }
    }

    /**
     * Receives the target screen name and the item title of the tapped row.
     */
    interface ItemClickCallback {
        void showScreen(String screenName, String title);
    }
}
