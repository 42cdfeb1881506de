package co.tallato.widgets.stackview;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * One card of a StackViewLayout: its root view, and hooks the stack calls when the card becomes
 * fully or partly visible and when it drops the card.
 */
public abstract class ViewHolder {
    @NonNull
    public final View rootView;

    public ViewHolder(@NonNull View rootView) {
        this.rootView = rootView;
    }

    public void onFullyVisible() {
    }

    public void onPartiallyVisible() {
    }

    public void release() {
    }
}
