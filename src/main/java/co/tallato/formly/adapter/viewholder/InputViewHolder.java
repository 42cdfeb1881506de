/*
 * Turns a form field model into a text input or, on its checkbox path, into a required-agreement
 * checkbox. onBind rebuilds a FormValidator for each field and wires the EditText with the
 * validator, a watcher that publishes every text change to the shared textChanges subject, and an
 * optional mask formatter. Live validation stays off after each bind. It turns on when the field
 * loses focus or when enableValidation() is called. isValid is the pull-style check: for text
 * fields it runs the validator, which shows its own errors. For checkbox rows it checks the box
 * state and shows the stored error message in the holder view passed in by
 * setCheckBoxErrorHolderView.
 */
package co.tallato.formly.adapter.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import co.tallato.R;
import co.tallato.add_payment_card.Helper.TextWatcherHelper;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.domain.model.authentication.TemplateOptions;
import co.tallato.formly.FormlyUtil;
import co.tallato.formly.validation.MaskInputFormatter;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.FormValidator;
import co.tallato.widgets.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

public abstract class InputViewHolder extends ValidateableViewHolder {
    private static final String AGREE_TO_TERMS = "agree_to_terms";
    /**
     * Rebuilt on every bind. On the text path it is also registered as a TextWatcher, so it sees
     * every edit whatever enableValidation holds.
     */
    protected FormValidator validator;
    /**
     * Gates only the validate call inside changeWatcher. The validator's own watcher and isValid
     * ignore it.
     */
    protected boolean enableValidation = false;
    public final PublishSubject<Pair<Formly, String>> textChanges;
    /**
     * Keyed by field, but each text-path bind clears it first, so it holds at most the current
     * field's formatter.
     */
    private Map<Formly, MaskInputFormatter> formatterHashMap = new HashMap<>();

    /**
     * May be null. isValid counts null the same as false.
     */
    private Boolean isCheckBoxRequired;
    private CheckBox checkBox;
    private String checkBoxErrorMessage;
    private TextView checkBoxErrorHolderView;
    private String formlyKey;
    private TextWatcher changeWatcher;
    public final ConfHelper confHelper;

    public InputViewHolder(@NonNull View itemView,
                           PublishSubject<Pair<Formly, String>> textChanges, ConfHelper confHelper) {
        super(itemView);
        this.textChanges = textChanges;
        this.confHelper = confHelper;
    }

    @Override
    protected void onBind(Formly formly, List<Formly> formlyList) {
        formlyKey = formly.getKey();
        // Resetting here means a recycled row does not show errors for the new field while the
        // user types. Errors wait until focus first leaves.
        enableValidation = false;
        isCheckBoxRequired = formly.getTemplateOptions().getRequired();

        // The checkbox path (agree_to_terms, or any row that handed over a checkbox) builds only
        // the validator and skips all text-field setup.
        if (isCheckBoxRow()) {
            checkBoxErrorMessage = formly.getTemplateOptions().getUnCheckedFieldMessage();
            TextInputLayout textInputLayout = textInputLayout();
            validator = new FormValidator(formly, textInputLayout, checkBox);
        } else {

            TemplateOptions templateOptions = formly.getTemplateOptions();

            // A reused row drops the watchers of the field it showed before, so they neither pile
            // up nor publish under that field's key.
            EditText editText = editText();
            if (validator != null) editText.removeTextChangedListener(validator);
            if (changeWatcher != null) editText.removeTextChangedListener(changeWatcher);
            for (MaskInputFormatter formatter : formatterHashMap.values()) editText.removeTextChangedListener(formatter);
            formatterHashMap.clear();

            TextInputLayout textInputLayout = textInputLayout();
            validator = new FormValidator(formly, textInputLayout, checkBox);
            textInputLayout.setHint(templateOptions.getLabel());
            textInputLayout.setTransitionName(formly.getKey());

            editText.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            // An alpha of 122 out of 255 draws the hint at about 48% of the primary text colour.
            editText.setHintTextColor(ColorUtils.setAlphaComponent(confHelper.getBackgroundThemePrimaryTextColor(), 122));

            // The watchers are attached in this order: validator, then changeWatcher, then the
            // mask formatter if the field has a mask.
            editText.addTextChangedListener(validator);
            // Publishes the field and its full current text after every edit. It also validates
            // once live validation has been turned on.
            changeWatcher = new TextWatcherHelper() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (enableValidation) doValidation();
                    textChanges.onNext(Pair.create(formly, s.toString()));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            editText.addTextChangedListener(changeWatcher);

            String placeholder = templateOptions.getPlaceholder();

            // Each focus change, gained or lost, re-applies the required-field asterisk to the
            // floating label.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                addAsteriskAfterField(templateOptions);
                if (!hasFocus) {
                    // enable validation once the EditText loses focus
                    enableValidation = true;
                    doValidation();
                }

                // The placeholder only shows while the field has focus. The keyboard is forced
                // open only in that case, so a field with no placeholder gets no showKeyboard
                // call.
                if (hasFocus && !TextUtils.isEmpty(placeholder)) {
                    editText.setHint(placeholder);
                    showKeyboard(editText);
                } else {
                    editText.setHint("");
                }
            });

            if (!TextUtils.isEmpty(templateOptions.getMask())) {
                MaskInputFormatter maskWatcher =
                        new MaskInputFormatter(
                                editText,
                                formly.getTemplateOptions().getMask()
                        );
                editText.addTextChangedListener(maskWatcher);
                // Stored so setMaskedText can push a value through the formatter, and so the next
                // bind can detach it.
                formatterHashMap.put(formly, maskWatcher);
            }

            String description = templateOptions.getDescription();
            // textView() may be null for layouts without a description view. The description is
            // rendered as HTML in the primary text colour.
            if (!TextUtils.isEmpty(description) && textView() != null) {
                textView().setVisibility(View.VISIBLE);
                FormlyUtil.setTextViewHTML(textView(), description);
                textView().setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            } else if (textView() != null) textView().setVisibility(View.GONE);


            int adapterPosition = getAdapterPosition();
            // For a list of three fields, position 1 gets NEXT when item 2 has type "input", and
            // DONE otherwise. Position 2 is at least size minus 1 (2), so it gets DONE.
            // NO_POSITION (-1) also gets DONE.
            if (adapterPosition == RecyclerView.NO_POSITION ||
                    adapterPosition >= formlyList.size() - 1) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            } else if (formlyList.get(adapterPosition + 1)
                    .getType()
                    .equals("input")) {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            editText.setOnClickListener(view -> {
                // With TalkBack on, each tap moves the cursor to the end of the existing text.
                if (Util.isTalkBackAccessibilityEnabled(editText.getContext()))
                    if (editText.getText() != null)
                        editText.setSelection(editText.getText().length());
            });
        }
    }


    private boolean isCheckBoxRow() {
        // True for the agree_to_terms key, compared without case. Also true for any row that
        // received a checkbox through setCheckBox before binding.
        return formlyKey.equalsIgnoreCase(AGREE_TO_TERMS) || checkBox != null;
    }

    /**
     * Needs setCheckBox to have been called first, because the checkBox field starts as null.
     */
    public void setCheckBoxState(Boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setCheckBoxErrorHolderView(TextView checkBoxErrorHolderView) {
        this.checkBoxErrorHolderView = checkBoxErrorHolderView;
    }

    private void addAsteriskAfterField(TemplateOptions templateOptions) {
        // A required label such as "Email" becomes "Email*". Null or false required leaves the
        // hint as onBind set it.
        if (templateOptions.getRequired() == null || !templateOptions.getRequired())
            return;
        textInputLayout().setHint(templateOptions.getLabel() + "*");
    }

    @Nullable
    public abstract TextView textView();

    public abstract TextInputLayout textInputLayout();

    public abstract EditText editText();

    public abstract void equalityError();

    private void doValidation() {
        validator.validate();
    }

    @Override
    public void enableValidation() {
        enableValidation = true;
    }

    public void setMaskedText(CharSequence value) {
        // Needs the current field to have a non-empty mask. Only then does onBind store a
        // formatter under this field.
        formatterHashMap.get(formly).setExternalValue(value.toString());
    }

    /**
     * For agree_to_terms, the field is valid when checked whenever required is true, and valid
     * otherwise. Other fields run the validator, which also shows its errors.
     */
    @Override
    public boolean isValid() {
        // A null formlyKey means onBind has not run yet, so isCheckBoxRow, which dereferences the
        // key, is not called.
        if (formlyKey != null && isCheckBoxRow()) {
            if (Boolean.TRUE.equals(isCheckBoxRequired)) {
                doValidationsForCheckBox();
                return checkBox.isChecked();
            }
            return true;
        }

        doValidation();
        return validator.isValid();
    }

    /**
     * Only shows the error. Clearing it is left to the checkbox's own change listener.
     */
    private void doValidationsForCheckBox() {
        if (!checkBox.isChecked()) setCheckBoxError();
    }

    private void setCheckBoxError() {
        checkBoxErrorHolderView.setVisibility(View.VISIBLE);
        checkBoxErrorHolderView.setTextColor(checkBoxErrorHolderView.getContext().getResources().getColor(R.color.bt_error_red));
        // A null message becomes empty text in the holder view, while the checkbox error itself
        // receives the null.
        checkBoxErrorHolderView.setText(checkBoxErrorMessage == null ? "" : checkBoxErrorMessage);
        checkBox.setError(checkBoxErrorMessage);
    }

    private void showKeyboard(EditText editText) {
        final InputMethodManager imm = (InputMethodManager) editText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open the keyboard even when it would not open it on
        // its own.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
