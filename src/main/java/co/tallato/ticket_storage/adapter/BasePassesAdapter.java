/*
 * Shows passes in a RecyclerView, one row per pass, and sends taps on a row's icon to a listener
 * that moves that pass elsewhere. Subclasses choose the icon, its spoken description and the
 * transfer target code. onBindViewHolder fills the title, description, expiration and theme
 * colours from the pass and the injected ConfHelper. addPasses fills the list and clear empties
 * it, and each one notifies the RecyclerView so that rows redraw.
 */
package co.tallato.ticket_storage.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.Pass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public abstract class BasePassesAdapter extends RecyclerView.Adapter<BasePassesAdapter.PassItemViewHolder> {
    /**
     * Backing list for rows; row position equals index here, and subclasses read it directly when
     * binding.
     */
    final List<Pass> passes = new ArrayList<>();
    private final PassIconClickListener passIconClickListener;
    final Context context;

    @Inject
    ConfHelper confHelper;

    BasePassesAdapter(@NonNull Context context, @NonNull PassIconClickListener passIconClickListener) {
        super();
        // Row ids come from getItemId, which hashes each pass UUID, so the RecyclerView can follow
        // rows across data changes.
        setHasStableIds(true);
        // Stores the application context, so the adapter holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.passIconClickListener = passIconClickListener;
        // Fills confHelper. It must succeed before any row is bound, because onBindViewHolder
        // reads it.
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override
    public PassItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.ticket_storage_view, parent, false);

        return new PassItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PassItemViewHolder holder, int position) {

        final Pass pass = passes.get(position);
        holder.icon.setImageResource(getIconRes());
        holder.icon.setContentDescription(context.getString(getIconDescription()));


        // The lambda captures this row's pass. A recycled holder therefore gets a new listener on
        // each bind. getTransferTarget is called when the icon is tapped.
        holder.icon.setOnClickListener(view -> passIconClickListener.transferPass(pass,getTransferTarget()));
        // Title and description both show the label for the device's language code, for example
        // "en".
        String labelName = pass.getLabelName(Locale.getDefault().getLanguage());
        holder.title.setText(labelName);
        holder.desc.setText(labelName);

        //set expiration date
        Calendar expirationDate = pass.getExpiration();
        if (expirationDate != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String expiryFormat = confHelper.getDateDisplayFormat().format(expirationDate.getTime());


            spannableStringBuilder.append(context.getString(R.string.ticket_storage_use_by_XXX, expiryFormat));

            // The builder is empty only when the formatted string resource comes out empty. In
            // that case the line is hidden.
            if(spannableStringBuilder.length() == 0){
                holder.expiration.setVisibility(View.GONE);
            }else{
                holder.expiration.setVisibility(View.VISIBLE);
                holder.expiration.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }
        } else {
            // Hiding the line explicitly stops a recycled row from keeping an earlier pass's date.
            holder.expiration.setVisibility(View.GONE);
        }
        // Theme colours are reapplied on every bind, so every row follows the current ConfHelper
        // values.
        holder.linearLayoutTicketStorageItemParent.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        holder.expiration.setTextColor(confHelper.getDataThemePrimaryTextColor());
        holder.desc.setTextColor(confHelper.getDataThemePrimaryTextColor());
        holder.title.setTextColor(confHelper.getDataThemePrimaryTextColor());
    }

    @NonNull
    private String getEventName(Pass pass) {
        // Returns an empty string when the pass has no events. Otherwise it returns the name of
        // the first event.
        if (pass.getPassEvents().size() == 0) {
            return "";
        }
        return pass.getPassEvents().get(0).getEvent().getName();
    }

    @DrawableRes
    protected abstract int getIconRes();

    @StringRes
    protected abstract int getIconDescription();

    @Override
    public int getItemCount() {
        return passes.size();
    }

    @Override
    public long getItemId(int position) {
        // Equal UUIDs give equal ids. The int hash is widened to long.
        return passes.get(position).getUuid().hashCode();
    }

    public void addPasses(@NonNull List<Pass> more) {
        // Example: 3 passes plus 2 more notifies an insert at start 3 with count 2, so positions 3
        // and 4 are new.
        final int oldSize = passes.size();
        passes.addAll(more);
        notifyItemRangeInserted(oldSize, more.size());
    }

    public void clear() {
        passes.clear();
        // A full refresh is used because every row has gone.
        notifyDataSetChanged();
    }

    protected abstract int getTransferTarget();


    /**
     * The fields are assigned by the generated ViewBinding when ButterKnife.bind runs in the
     * constructor.
     */
    static class PassItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llTicketStorageItemParent)
        LinearLayout linearLayoutTicketStorageItemParent;

        @BindView(R.id.ticketStorageItem_icon)
        ImageView icon;
        @BindView(R.id.ticketStorageItem_title)
        TextView title;
        @BindView(R.id.ticketStorageItem_description)
        TextView desc;
        @BindView(R.id.ticketStorageItem_expiration)
        TextView expiration;

        PassItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    public interface PassIconClickListener {
        /**
         * targetFilter receives the subclass's getTransferTarget value.
         */
        void transferPass(Pass pass, int targetFilter);
    }
}
