/*
 * Shows a form row as a themed SwitchCompat. The delegate claims a Formly item when the
 * validator's swithcAdapterDelegate check accepts it and inflates formly_switch_item for it. On
 * each bind, its holder fills in the switch's text, colour and checked state. The ConfHelper given
 * to the constructor goes to the base class and supplies the text colour.
 */
package co.tallato.formly.adapterdelegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.helpers.ConfHelper;

import java.util.List;

/**
 * Delegate for "switch" rows: the label beside a switch that starts at the row's default value.
 */
public class SwitchAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * The type check that isFormlyForType asks about each item the adapter offers to this
     * delegate.
     */
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public SwitchAdapterDelegate(@NonNull ConfHelper confHelper, FormlyDelegatesValidator formlyDelegatesValidator) {
        super(confHelper);
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply while the list itself
        // attaches the row.
        return new SwitchViewHolder(inflater.inflate(R.layout.formly_switch_item, parent, false));
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        return formlyDelegatesValidator.swithcAdapterDelegate(item);
    }

    class SwitchViewHolder extends FormlyViewHolder {
        private final SwitchCompat switchView;

        SwitchViewHolder(View itemView) {
            super(itemView);
            switchView = itemView.findViewById(R.id.formlySwitch);
        }

        @Override
        protected void onBind(Formly formly, List<Formly> formlyList) {
            switchView.setText(formly.getTemplateOptions().getLabel());
            switchView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            // Each bind sets the checked state from the item's default, so a recycled row does not
            // carry over the previous row's toggle.
            switchView.setChecked(formly.isDefaultValue());
        }
    }
}
