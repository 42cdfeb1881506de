/*
 * Base class for the formly row delegates built on the adapterdelegates4 library over a List of
 * Formly. Subclasses decide whether an item belongs to them and create their holder. This class
 * passes the item at the position to that check, builds an inflater from the parent's context, and
 * on bind casts the holder to FormlyViewHolder and calls bindFormly with the item and the whole
 * list.
 */
package co.tallato.formly.adapterdelegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.helpers.ConfHelper;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public abstract class FormlyAdapterDelegate extends AdapterDelegate<List<Formly>> {

    /**
     * Kept for subclasses, which pass it to each holder they create.
     */
    protected final ConfHelper confHelper;

    public FormlyAdapterDelegate(ConfHelper confHelper) {
        this.confHelper = confHelper;
    }

    @Override
    @CallSuper
    protected boolean isForViewType(@NonNull List<Formly> items, int position) {
        // Subclasses get the position and full list as well, but the ones here decide from the
        // item alone.
        return isFormlyForType(items.get(position), position, items);
    }

    protected abstract boolean isFormlyForType(Formly item, int position, List<Formly> items);

    @CallSuper
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The inflater comes from the parent's context, so row views pick up the theme of the list
        // they sit in.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return onCreateFormlyViewHolder(inflater, parent);
    }

    protected abstract FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent);

    @CallSuper
    @Override
    protected void onBindViewHolder(@NonNull List<Formly> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        Formly item = items.get(position);
        // The cast holds because every holder of this view type comes from
        // onCreateFormlyViewHolder, which returns a FormlyViewHolder.
        FormlyViewHolder vh = (FormlyViewHolder) holder;
        // payloads are ignored, so a partial update rebinds the whole item.
        vh.bindFormly(item, items);
    }
}
