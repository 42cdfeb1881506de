package co.tallato.formly.adapter.viewholder;

import android.view.View;

/**
 * A form row whose input takes part in the form's validation.
 */
public abstract class ValidateableViewHolder extends FormlyViewHolder implements Validateable {

    public ValidateableViewHolder(View itemView) {
        super(itemView);
    }
}
