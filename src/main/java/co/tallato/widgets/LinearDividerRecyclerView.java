/*
 * A linear recycler view that also draws a divider between its items. It replaces the parent's
 * init hook, which every parent constructor calls.
 */
package co.tallato.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearDividerRecyclerView extends LinearRecyclerView {
    public LinearDividerRecyclerView(Context context) {
        super(context);
    }

    public LinearDividerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearDividerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The divider takes the manager's orientation, which is vertical by default, so the lines
        // run between rows.
        addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));

        setLayoutManager(layoutManager);
    }
}
