/*
 * Checks one form field's text against rules read once from its Formly template options: a regex
 * pattern, a required flag, and minimum and maximum lengths. As a TextWatcher, it caches the
 * trimmed text on each afterTextChanged, and validate() and isValid() read only that cache. Before
 * the first edit the text is null, and the checks treat it as empty. validate() shows the messages
 * of every failed rule on the TextInputLayout, while isValid() returns the same verdict without
 * touching the view.
 */
package co.tallato.helpers;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

public class FormValidator implements TextWatcher {

    @Nullable
    private final Boolean required;
    @Nullable
    private final Integer maxLength;
    @Nullable
    private final Integer minLength;
    @Nullable
    private final String pattern;
    private final Formly formly;
    private TextInputLayout textInputLayout;
    private CheckBox checkBox;
    private String text;

    public FormValidator(Formly formly, @NonNull TextInputLayout textInputLayout, CheckBox checkBox) {
        this.required = formly.getTemplateOptions().getRequired();
        this.maxLength = formly.getTemplateOptions().getMaxlength();
        this.minLength = formly.getTemplateOptions().getMinlength();
        this.pattern = formly.getTemplateOptions().getPattern();
        this.formly = formly;
        this.textInputLayout = textInputLayout;
        this.checkBox = checkBox;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.text = editable.toString().trim();
    }

    /**
     * With no pattern, any text passes. With a pattern, empty text fails even when the field is
     * optional, and matches() requires the whole trimmed text to fit. The pattern is recompiled on
     * every call.
     */
    public boolean isTextValid() {
        return TextUtils.isEmpty(pattern) ||
                (!TextUtils.isEmpty(text) && Pattern.compile(pattern).matcher(text).matches());
    }

    private boolean isRequiredEmpty() {
        return required != null && required && TextUtils.isEmpty(text);
    }

    /**
     * Once a minimum is set, empty or never-edited text always counts as too short, even for a
     * minimum of 0. For example, minLength 3 with text "ab" fails because 2 < 3.
     */
    private boolean isLessThanMinLength() {
        return minLength != null && (TextUtils.isEmpty(text) || text.length() < minLength);
    }

    /**
     * Null text, meaning no edit has happened yet, never exceeds the maximum.
     */
    private boolean isGreaterThanMaxLength() {
        return maxLength != null && text != null && text.length() > maxLength;
    }

    public void validate() {
        StringBuilder errorMessageBuilder = new StringBuilder();
        Context context = textInputLayout.getContext();
        if (!isTextValid()) {
            errorMessageBuilder.append(context.getString(R.string.validation_invalid, formly.getTemplateOptions().getLabel()));
        }

        if (isRequiredEmpty()) {
            errorMessageBuilder.append(context.getString(R.string.validation_required, formly.getTemplateOptions().getLabel()));
        }

        if (isGreaterThanMaxLength()) {
            errorMessageBuilder.append(context.getString(R.string.validation_max_length, maxLength, formly.getTemplateOptions().getLabel()));
        }

        if (isLessThanMinLength()) {
            errorMessageBuilder.append(context.getString(R.string.validation_min_length, minLength, formly.getTemplateOptions().getLabel()));
        }

        // Messages are appended with no separator, and the final trim removes only outer
        // whitespace. With no errors, setErrorEnabled(false) hides any earlier message.
        if (!TextUtils.isEmpty(errorMessageBuilder)) {
            textInputLayout.setError(errorMessageBuilder.toString().trim());
        } else {
            textInputLayout.setErrorEnabled(false);
        }
    }

    public boolean isValid() {
        boolean valid = isTextValid();
        // Every check runs even after an earlier one fails, and the result is true only when all
        // four pass.
        valid = !isRequiredEmpty() && valid;
        valid = !isGreaterThanMaxLength() && valid;
        valid = !isLessThanMinLength() && valid;
        return valid;
    }
}
