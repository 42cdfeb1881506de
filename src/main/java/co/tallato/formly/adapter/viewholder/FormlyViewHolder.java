/*
 * Base RecyclerView holder for one form field. Its constructor binds the annotated views into
 * subclass fields. bindFormly then records the field model before it hands that model and the
 * whole field list to the subclass's onBind.
 */
package co.tallato.formly.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import co.tallato.domain.model.authentication.Formly;

import java.util.List;

public abstract class FormlyViewHolder
        extends RecyclerView.ViewHolder {

    protected Formly formly;

    public FormlyViewHolder(View itemView) {
        super(itemView);
        // ButterKnife binds here, inside the super constructor, so every subclass can read its
        // bound views in its own constructor body.
        ButterKnife.bind(this, itemView);
    }

    public void bindFormly(@NonNull Formly formly, List<Formly> formlyList) {
        this.formly = formly;
        onBind(formly, formlyList);
    }

    @Nullable
    Formly getFormly() {
        return formly;
    }

    protected abstract void onBind(Formly formly, List<Formly> formlyList);
}
