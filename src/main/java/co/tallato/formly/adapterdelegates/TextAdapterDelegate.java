/*
 * Shows a form row as a block of themed text. The delegate claims a Formly item when the
 * validator's textAdapter check accepts it and inflates formly_text_item for it. On bind, it hands
 * the item's label to FormlyUtil.setTextViewHTML, using the background theme's primary text
 * colour.
 */
package co.tallato.formly.adapterdelegates;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.FormlyUtil;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.helpers.ConfHelper;

import java.util.List;

/**
 * Delegate for "text" rows: the label shown as HTML, with its links opening in a custom tab.
 */
public class TextAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * Supplies the type test that isFormlyForType forwards to, once per item offered.
     */
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public TextAdapterDelegate(@NonNull ConfHelper confHelper, FormlyDelegatesValidator formlyDelegatesValidator) {
        super(confHelper);
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TextViewHolder(inflater.inflate(R.layout.formly_text_item, parent, false));
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        return formlyDelegatesValidator.textAdapter(item);
    }

    class TextViewHolder extends FormlyViewHolder {
        private final TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        @Override
        protected void onBind(Formly formly, List<Formly> formlyList) {
            String label = formly.getTemplateOptions().getLabel();
            textView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            // A null or empty label becomes "", so the helper never gets null and a recycled row
            // loses the previous row's text.
            FormlyUtil.setTextViewHTML(textView, TextUtils.isEmpty(label) ? "" : label);
        }
    }
}
