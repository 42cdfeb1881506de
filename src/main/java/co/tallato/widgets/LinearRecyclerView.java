/*
 * A RecyclerView that sets itself up with a LinearLayoutManager from each constructor.
 */
package co.tallato.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearRecyclerView extends RecyclerView {
    public LinearRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LinearRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Protected hook called from each constructor; subclasses override it to change the setup, and
     * it runs before any of their own field initializers.
     */
    protected void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }
}
