package co.tallato.formly.adapter.viewholder;

import android.view.View;

/**
 * A form row that can show a progress state in place of its content.
 */
public abstract class LoadingViewHolder extends FormlyViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void showLoading();

    public abstract void hideLoading();
}
