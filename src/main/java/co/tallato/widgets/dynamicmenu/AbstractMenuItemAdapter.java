/*
 * Adapter for the items of one menu group. Every bind attaches a click listener that passes the
 * item and confHelper to the click manager's openMenuItem. It then hands the row to the subclass's
 * three-argument onBindViewHolder for drawing. confHelper, context and the analytics adapter are
 * kept for subclasses to use.
 */
package co.tallato.widgets.dynamicmenu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.helpers.ConfHelper;
import co.tallato.sdk.model.menu.MenuItem;

import java.util.List;

/**
 * The items of one menu group; a tapped item goes to the MenuClickManager.
 */
public abstract class AbstractMenuItemAdapter<I extends AbstractMenuItemAdapter.AbstractMenuItemHolder>
        extends RecyclerView.Adapter<I> {

    protected final ConfHelper confHelper;
    protected final Context context;
    protected final AnalyticsPlatformAdapter analyticsPlatformAdapter;
    private final List<MenuItem> menuItems;
    private final MenuClickManager menuClickManager;

    public AbstractMenuItemAdapter(ConfHelper confHelper, Context context, List<MenuItem> menuItems,
                                   MenuClickManager menuClickManager, AnalyticsPlatformAdapter analyticsPlatformAdapter) {
        this.confHelper = confHelper;
        this.context = context;
        // The given list is kept as passed, and item count and positions are read from it
        // directly.
        this.menuItems = menuItems;
        this.menuClickManager = menuClickManager;
        this.analyticsPlatformAdapter = analyticsPlatformAdapter;
    }

    public abstract void onBindViewHolder(I holder, int position, MenuItem menuItem);

    @Override
    public void onBindViewHolder(@NonNull I holder, int position) {
        MenuItem menuItem = menuItems.get(position);
        // The listener is set on every bind and replaces the one from the row's previous item, so
        // a recycled row opens its current item.
        holder.itemView.setOnClickListener(view -> menuClickManager.openMenuItem(menuItem, confHelper));
        onBindViewHolder(holder, position, menuItem);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public abstract static class AbstractMenuItemHolder extends RecyclerView.ViewHolder {

        protected AbstractMenuItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
