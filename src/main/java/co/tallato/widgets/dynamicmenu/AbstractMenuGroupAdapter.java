/*
 * Adapter for a list of menu groups, where each row nests a list of that group's items. Each bind
 * gives the row's inner list a fresh item adapter, built by the subclass from the group's items
 * and the shared click manager. The subclass then binds the rest of the row. setMenuGroups swaps
 * in a new list and redraws every row.
 */
package co.tallato.widgets.dynamicmenu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.widgets.LinearDividerRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of menu groups, each row holding its own list of the group's items.
 */
public abstract class AbstractMenuGroupAdapter<G extends AbstractMenuGroupAdapter.AbstractMenuGroupHolder, I extends AbstractMenuItemAdapter.AbstractMenuItemHolder>
        extends RecyclerView.Adapter<G> {

    protected final Context context;
    private final MenuClickManager menuClickManager;
    private List<MenuGroup> menuGroups = new ArrayList<>();

    protected AbstractMenuGroupAdapter(@NonNull Context context, @NonNull MenuClickManager menuClickManager) {
        this.context = context;
        this.menuClickManager = menuClickManager;
    }

    public void setMenuGroups(@NonNull List<MenuGroup> menuGroups) {
        this.menuGroups = menuGroups;
        // notifyDataSetChanged rebinds all rows, so each row gets a new item adapter for its
        // group.
        notifyDataSetChanged();
    }

    protected abstract void onBindViewHolder(G holder, int position, MenuGroup menuGroup);

    protected abstract AbstractMenuItemAdapter<I> createMenuItemAdapter(Context context, MenuClickManager menuClickManager, List<MenuItem> menuItems);

    @Override
    public void onBindViewHolder(@NonNull G holder, int position) {
        MenuGroup menuGroup = menuGroups.get(position);
        // A new item adapter is created on every bind, so a recycled row never keeps the previous
        // group's items.
        holder.menuItemList.setAdapter(createMenuItemAdapter(context, menuClickManager, menuGroup.getMenuItems()));
        // The subclass hook runs after the inner adapter is set, so it can rely on that adapter
        // being in place.
        onBindViewHolder(holder, position, menuGroup);
    }

    @Override
    public int getItemCount() {
        // Until setMenuGroups is called the list is empty, so the adapter shows no rows.
        return menuGroups.size();
    }

    /**
     * Binds the subclass's views too, through its generated binding.
     */
    public abstract static class AbstractMenuGroupHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dynamicMenuItemRecyclerView)
        public LinearDividerRecyclerView menuItemList;

        protected AbstractMenuGroupHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
