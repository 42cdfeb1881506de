/*
 * Decides which row type a formly item maps to by comparing its type and, for inputs, its template
 * options type, ignoring case. Each delegate calls its own matching method from isFormlyForType.
 * canProvideFormly combines them all to drop items that no delegate can show, either by removing
 * them from a list in place or through an Rx transformer. A single shared instance is used, and it
 * holds no state.
 */
package co.tallato.formly.adapterdelegates;

import androidx.annotation.NonNull;

import co.tallato.domain.model.authentication.Formly;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

import timber.log.Timber;

@Singleton
public class FormlyDelegatesValidator {

    @Inject
    public FormlyDelegatesValidator() {

    }

    /**
     * Removes through the iterator so the list can change during the walk. The caller's own list
     * is changed, so it must support removal.
     */
    public void filterValidFormly(@NonNull List<Formly> input) {
        Iterator<Formly> iterator = input.iterator();
        while (iterator.hasNext()) {
            if (!canProvideFormly(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Each list emitted upstream is flattened into items, filtered, and gathered by toList into
     * one list. That list is emitted only when upstream completes, and items from several emitted
     * lists end up in it together.
     */
    public Observable.Transformer<List<Formly>, List<Formly>> filterValidFormlies() {
        return data -> data
                .flatMapIterable(list -> list)
                .filter(this::canProvideFormly)
                .toList();
    }

    public boolean canProvideFormly(@NonNull Formly formly) {
        // An item is valid when at least one matcher accepts it. For example, type "Select" passes
        // through spinner, while type input with template type "date" matches none, so it is
        // logged and rejected.
        boolean valid = true;
        if (!buttonAdapterDelegate(formly)
                && !checkBoxAdapterDelegate(formly)
                && !datePickerAdapterDelegate(formly)
                && !editTextAdapterDelegate(formly)
                && !passwordAdapterDelegate(formly)
                && !emailAdapterDelegate(formly)
                && !phoneAdapterDelegate(formly)
                && !spinner(formly)
                && !numericInputAdapterDelegate(formly)
                && !swithcAdapterDelegate(formly)
                && !textAdapter(formly)
                && !multiLineTextAdapter(formly)
                && !multiSpinner(formly)) {

            valid = false;
        }

        if (!valid) {
            // Rejected items are logged as errors through Timber, using the item's toString.
            Timber.e("Invalid formly : %s", formly.toString());
        }

        return valid;
    }

    public boolean buttonAdapterDelegate(@NonNull Formly item) {
        return item.getType().equalsIgnoreCase("button");
    }

    public boolean checkBoxAdapterDelegate(@NonNull Formly item) {
        return item.getType().equalsIgnoreCase("checkbox");
    }

    public boolean datePickerAdapterDelegate(@NonNull Formly item) {
        return item.getType().equalsIgnoreCase("datepicker");
    }

    public boolean editTextAdapterDelegate(@NonNull Formly item) {
        // Example: type "maskedInput" with template type "Input" matches here. With template type
        // "phone" the same item goes to phoneAdapterDelegate instead.
        boolean isEditTextTypeInput = item.getType().equalsIgnoreCase("input")
                || item.getType().equalsIgnoreCase("maskedInput");
        // The && short circuit means template options are read only after the type check passed.
        boolean isInputTypeText = isEditTextTypeInput && item.getTemplateOptions().getType()
                .equalsIgnoreCase("input");
        return isEditTextTypeInput && isInputTypeText;
    }

    public boolean emailAdapterDelegate(@NonNull Formly item) {
        // Only type input counts here, not maskedInput.
        boolean isEmailTypeInput = item.getType().equalsIgnoreCase("input");
        boolean isInputTypeEmail = isEmailTypeInput && item.getTemplateOptions().getType()
                .equalsIgnoreCase("email");
        return isEmailTypeInput && isInputTypeEmail;
    }

    public boolean passwordAdapterDelegate(@NonNull Formly item) {
        boolean isPasswordTypeInput = item.getType().equalsIgnoreCase("input");
        boolean isInputTypePassword = isPasswordTypeInput && item.getTemplateOptions().getType()
                .equalsIgnoreCase("password");
        return isPasswordTypeInput && isInputTypePassword;
    }

    public boolean phoneAdapterDelegate(@NonNull Formly item) {
        boolean isPhoneTypeInput = item.getType().equalsIgnoreCase("input")
                || item.getType().equalsIgnoreCase("maskedInput");
        // Phone accepts maskedInput as well as input, the same as the text and numeric checks.
        boolean isInputTypePhone = isPhoneTypeInput && item.getTemplateOptions().getType()
                .equalsIgnoreCase("phone");
        return isPhoneTypeInput && isInputTypePhone;
    }

    public boolean numericInputAdapterDelegate(@NonNull Formly item) {
        boolean isPasswordTypeInput = item.getType().equalsIgnoreCase("input")
                || item.getType().equalsIgnoreCase("maskedInput");
        boolean isInputTypePassword = isPasswordTypeInput && item.getTemplateOptions().getType()
                .equalsIgnoreCase("numeric");
        return isPasswordTypeInput && isInputTypePassword;
    }

    public boolean spinner(@NonNull Formly item) {
        // The whole type string is compared, so "multi_select" never matches spinner, and "select"
        // never matches multiSpinner.
        return item.getType().equalsIgnoreCase("select");
    }

    public boolean multiSpinner(@NonNull Formly item) {
        return item.getType().equalsIgnoreCase("multi_select");
    }

    public boolean swithcAdapterDelegate(@NonNull Formly item) {
        return item.getType().equalsIgnoreCase("switch");
    }

    public boolean textAdapter(@NonNull Formly item) {
        return item.getType().equalsIgnoreCase("text");
    }

    public boolean multiLineTextAdapter(@NonNull Formly item) {
        // Multi-line text is an input with template type multi_line_text. maskedInput is not
        // accepted here.
        boolean isPasswordTypeInput = item.getType().equalsIgnoreCase("input");
        boolean isInputTypePassword = isPasswordTypeInput && item.getTemplateOptions().getType()
                .equalsIgnoreCase("multi_line_text");
        return isPasswordTypeInput && isInputTypePassword;
    }
}
