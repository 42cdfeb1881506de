/*
 * Renders form fields of checkbox type through InputViewHolder's checkbox path. The adapter picks
 * this delegate when the shared FormlyDelegatesValidator accepts the field. The view holder then
 * hands its checkbox and description view to the base class before the base onBind runs, so the
 * base builds a validator around the checkbox. The same text view serves both as the description
 * holder and as the place where isValid writes the unchecked error. Checking the box replaces that
 * error with the description again.
 */
package co.tallato.formly.adapterdelegates;

import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.domain.model.authentication.TemplateOptions;
import co.tallato.formly.FormlyUtil;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.formly.adapter.viewholder.InputViewHolder;
import co.tallato.helpers.ConfHelper;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import rx.subjects.PublishSubject;

public class CheckBoxAdapterDelegate
        extends FormlyAdapterDelegate {
    private final PublishSubject<Pair<Formly, String>> textChanges;
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public CheckBoxAdapterDelegate(
            @NonNull ConfHelper confHelper,
            PublishSubject<Pair<Formly, String>> textChanges,
            FormlyDelegatesValidator formlyDelegatesValidator
    ) {
        super(confHelper);
        this.formlyDelegatesValidator = formlyDelegatesValidator;
        this.textChanges = textChanges;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CheckBoxViewHolder(
          inflater.inflate(R.layout.formly_check_box_item, parent, false),
          textChanges,
          confHelper
        );
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        // The choice depends only on the field. Position and list are ignored.
        return formlyDelegatesValidator.checkBoxAdapterDelegate(formly);
    }

    /**
     * textInputLayout and editText return null. The checkbox is handed over before binding, so
     * InputViewHolder takes its checkbox path whatever the key.
     */
    static class CheckBoxViewHolder extends InputViewHolder {
        @BindView(R.id.checkBox)
        CheckBox checkBox;

        @BindView(co.tallato.riptawave.R.id.textView)
        TextView textView;
        ConfHelper confHelper;

        CheckBoxViewHolder(View itemView, PublishSubject<Pair<Formly, String>> textChanges,
                           ConfHelper confHelper) {
            // textChanges reaches InputViewHolder, whose checkbox path adds no text watcher, so
            // this holder never publishes to it.
            super(itemView, textChanges, confHelper);
            this.confHelper = confHelper;
            // The bound views are already set here, because the super constructor ran
            // ButterKnife.bind.
            checkBox.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            textView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
        }

        @Override
        @Nullable
        public TextView textView() {
            return textView;
        }

        @Nullable
        @Override
        public TextInputLayout textInputLayout() {
            return null;
        }

        @Nullable
        @Override
        public EditText editText() {
            return null;
        }

        @Override
        public void equalityError() {

        }

        @Override
        protected void onBind(final Formly formly, List<Formly> formlyList) {
            // Both calls must come before super.onBind. That makes isCheckBoxRow true whatever the
            // key, and gives the validator this checkbox.
            super.setCheckBox(checkBox);
            super.setCheckBoxErrorHolderView(textView);
            super.onBind(formly, formlyList);
            final TemplateOptions templateOptions = formly.getTemplateOptions();
            // Replacing the listener before setChecked below keeps the previous field's listener
            // from firing for this field's default value.
            checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                // This sets the same state the box already has, so the checkbox raises no second
                // change event.
                super.setCheckBoxState(isChecked);
                // Checking removes an error that isValid showed and puts back the description in
                // the primary colour. Unchecking shows no error until isValid runs.
                if (isChecked) {
                    checkBox.setError(null);
                    textView.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
                    textView.setText(getCheckBoxDescription(templateOptions) != null ? getCheckBoxDescription(templateOptions) : "");
                    Linkify.addLinks(textView, Linkify.ALL);
                }
            });
            // Because the listener is already set, a default of true on a box that was unchecked
            // runs the checked branch above.
            checkBox.setChecked(formly.isDefaultValue());
            if (templateOptions.getLabel() != null) {
                // The label is rendered as HTML; a null label clears the checkbox text.
                FormlyUtil.setTextViewHTML(checkBox, templateOptions.getLabel());
            } else {
                checkBox.setText(null);
            }
            String description = templateOptions.getDescription();
            // Text from an earlier error is overwritten here, or hidden along with the view when
            // there is no description.
            if (!TextUtils.isEmpty(description)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(description);
                Linkify.addLinks(textView, Linkify.ALL);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        private String getCheckBoxDescription(TemplateOptions templateOptions) {
            return templateOptions.getDescription();
        }
    }

}
