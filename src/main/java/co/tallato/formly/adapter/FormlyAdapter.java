/*
 * Shows a list of Formly form fields in a RecyclerView, handing each row's view type, creation and
 * binding to a chain of per-type adapter delegates. The delegates publish text edits, dropdown
 * picks and button taps into shared subjects, which the adapter exposes as observables. The
 * adapter also records each text edit in a key-to-value map, so rows that were scrolled off can be
 * refilled and validated. Stable ids are the hash of each field key, which lets setValue,
 * setLoading, setEmails and validation find the bound row for a key. Call cleanUp to end the
 * adapter's own subscriptions.
 */
package co.tallato.formly.adapter;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import co.tallato.CustomerMobileApp;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.domain.model.authentication.SelectOption;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.formly.adapter.viewholder.InputViewHolder;
import co.tallato.formly.adapter.viewholder.LoadingViewHolder;
import co.tallato.formly.adapter.viewholder.Validateable;
import co.tallato.formly.adapter.viewholder.ValidateableViewHolder;
import co.tallato.formly.adapterdelegates.ButtonAdapterDelegate;
import co.tallato.formly.adapterdelegates.CheckBoxAdapterDelegate;
import co.tallato.formly.adapterdelegates.DatePickerAdapterDelegate;
import co.tallato.formly.adapterdelegates.EditTextAdapterDelegate;
import co.tallato.formly.adapterdelegates.EmailAdapterDelegate;
import co.tallato.formly.adapterdelegates.FormlyDelegatesValidator;
import co.tallato.formly.adapterdelegates.MultiLineTextInputAdapterDelegate;
import co.tallato.formly.adapterdelegates.MultiSpinnerAdapterDelegate;
import co.tallato.formly.adapterdelegates.NumericInputAdapterDelegate;
import co.tallato.formly.adapterdelegates.PasswordAdapterDelegate;
import co.tallato.formly.adapterdelegates.PhoneAdapterDelegate;
import co.tallato.formly.adapterdelegates.SpinnerAdapterDelegate;
import co.tallato.formly.adapterdelegates.SwitchAdapterDelegate;
import co.tallato.formly.adapterdelegates.TextAdapterDelegate;
import co.tallato.formly.validation.ManualValidation;
import co.tallato.helpers.ConfHelper;
import co.tallato.helpers.FormValidator;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class FormlyAdapter extends RecyclerView.Adapter implements Validateable {
    private final List<Formly> formlyList;
    /**
     * Most input delegates share this subject; each emission pairs the edited field with its new
     * text, and the constructor's subscription copies it into values.
     */
    private final PublishSubject<Pair<Formly, String>> textChanges;
    private final PublishSubject<Formly> buttonClicks;
    /**
     * Only the spinner delegate publishes here, and nothing in this class writes these selections
     * to values.
     */
    private final PublishSubject<Pair<Formly, String>> dropDownSelections;
    private final ManualValidationResolver manualValidationResolver;
    /**
     * Checked in insertion order by isManualValid; each entry names a group of keys and a criteria
     * code.
     */
    private final List<ManualValidation> manualValidations;
    private final CompositeSubscription subs;
    /**
     * The manager returns the view type of the first delegate, in the order added, whose
     * isForViewType accepts the item, so the order of addDelegate calls decides which delegate
     * wins for a field.
     */
    private final AdapterDelegatesManager<List<Formly>> delegatesManager;
    /**
     * Kept so bound rows can be looked up by stable item id.
     */
    private final RecyclerView recyclerView;
    // The last value published for each key, so rows scrolled off still show and validate it.
    private final Map<String, String> values = new HashMap<>();

    @Inject
    ConfHelper confHelper;
    @Inject
    FormlyDelegatesValidator formlyDelegatesValidator;

    public FormlyAdapter(@NonNull RecyclerView recyclerView, FragmentManager fragmentManager) {
        // Injection has to run before the delegates are built, because confHelper and
        // formlyDelegatesValidator are passed into every delegate below and are still null until
        // this call.
        CustomerMobileApp.Companion.getComponent().inject(this);
        formlyList = new ArrayList<>();
        this.recyclerView = recyclerView;
        subs = new CompositeSubscription();
        textChanges = PublishSubject.create();
        buttonClicks = PublishSubject.create();
        dropDownSelections = PublishSubject.create();
        manualValidationResolver = new ManualValidationResolver();
        manualValidations = new ArrayList<>();
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new EmailAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new NumericInputAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new PasswordAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new SpinnerAdapterDelegate(confHelper, dropDownSelections,formlyDelegatesValidator))
                .addDelegate(new EditTextAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new PhoneAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new CheckBoxAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new DatePickerAdapterDelegate(confHelper, textChanges, fragmentManager,formlyDelegatesValidator))
                .addDelegate(new TextAdapterDelegate(confHelper,formlyDelegatesValidator))
                .addDelegate(new SwitchAdapterDelegate(confHelper,formlyDelegatesValidator))
                .addDelegate(new ButtonAdapterDelegate(confHelper, buttonClicks,formlyDelegatesValidator))
                .addDelegate(new MultiLineTextInputAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator))
                .addDelegate(new MultiSpinnerAdapterDelegate(confHelper, textChanges,formlyDelegatesValidator));

        // Required for findViewHolderForItemId, which matches the ids produced by getItemId.
        setHasStableIds(true);

        // The three default groups use criteria 0, so both fields of each pair must hold equal
        // values; resolve passes a group outright when the form lacks any of its keys.
        addManualValidation(new ManualValidation(0, Arrays.asList("password", "confirm_password")));
        addManualValidation(new ManualValidation(0, Arrays.asList("email", "confirm_email")));
        addManualValidation(new ManualValidation(0, Arrays.asList("new_password", "confirm_new_password")));

        // A tap on any button makes the list lay itself out again.
        subs.add(buttonClicks.subscribe(formly -> recyclerView.requestLayout()));
        // Each text change overwrites the previous value for that key, and this subscription stays
        // active until cleanUp clears subs.
        subs.add(textChanges.subscribe(change -> values.put(change.first.getKey(), change.second)));
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(formlyList, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds rows through the overload with payloads below, so the value restore
        // there covers normal binding; this overload only runs the delegate.
        delegatesManager.onBindViewHolder(formlyList, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The delegate binds first, so the stored value is written over whatever the delegate put
        // in the edit text.
        delegatesManager.onBindViewHolder(formlyList, position, holder, payloads);
        // A reused row still holds the text of the field it showed before.
        if (holder instanceof InputViewHolder && !(holder instanceof MultiSpinnerAdapterDelegate.MultiSpinnerViewHolder)
                && ((InputViewHolder) holder).editText() != null) {
            String value = values.get(formlyList.get(position).getKey());
            InputViewHolder inputViewHolder = (InputViewHolder) holder;
            // A missing value counts as empty, and text is only rewritten when it differs; for
            // example, a reused row still showing "abc" for a field with no stored value gets
            // setText(null), which clears it.
            if (!(value == null ? "" : value).contentEquals(inputViewHolder.editText().getText())) {
                inputViewHolder.editText().setText(value);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // getViewHolderWithFormlyKey hashes keys the same way, so a lookup by key finds the row
        // whose id was produced here.
        return formlyList.get(position).getKey().hashCode();
    }

    @Override
    public int getItemCount() {
        return formlyList.size();
    }

    public void setFormlyList(@NonNull List<Formly> formlyList) {
        // The values map is not cleared here, so stored values for keys in the new list still get
        // restored when their rows bind.
        this.formlyList.clear(); // just clear entire list
        // The caller's list is passed to filterValidFormly before its entries are copied, so any
        // change that call makes to the list is what gets shown.
        formlyDelegatesValidator.filterValidFormly(formlyList);
        this.formlyList.addAll(formlyList);
        notifyDataSetChanged();
    }

    public void addManualValidation(@NonNull ManualValidation validation) {
        manualValidations.add(validation);
    }

    public void clearManualValidations() {
        manualValidations.clear();
    }

    public void setEmails(@NonNull List<String> emails) {
        for (Formly model : formlyList) {
            if (model.getKey().equalsIgnoreCase("email")) {
                // Only a bound row of the email field is found; if the row is off screen, the
                // emails are not applied.
                FormlyViewHolder viewHolder = getViewHolderWithFormly(model);
                if (viewHolder instanceof EmailAdapterDelegate.EmailViewHolder) {
                    ((EmailAdapterDelegate.EmailViewHolder) viewHolder).setEmails(emails);
                }
            }
        }
    }

    public void disableEmojiInput() {

        // Returning "" drops the inserted text and returning null keeps it. Only the first
        // inserted character is tested, so a typed emoji, which starts with a surrogate, is
        // rejected, while a paste of "a😀" is kept whole because it starts with 'a'.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            if (source.length() == 0) {
                return "";
            }
            int type = Character.getType(source.charAt(0));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.MATH_SYMBOL) {
                return "";
            }
            return null;
        };

        for (Formly model : formlyList) {
            // Keys are compared ignoring case, and only bound email or multi-line rows receive the
            // filter.
            if (model.getKey().equalsIgnoreCase("email") || model.getKey().equalsIgnoreCase("email_address") || model.getKey().equalsIgnoreCase("message")) {
                FormlyViewHolder viewHolder = getViewHolderWithFormly(model);
                if (viewHolder instanceof EmailAdapterDelegate.EmailViewHolder) {
                    ((EmailAdapterDelegate.EmailViewHolder) viewHolder).restrictEmojiInput(new InputFilter[]{inputFilter});
                } else if (viewHolder instanceof MultiLineTextInputAdapterDelegate.MultiLineTextViewHolder) {
                    ((MultiLineTextInputAdapterDelegate.MultiLineTextViewHolder) viewHolder).restrictEmojiInput(new InputFilter[]{inputFilter});
                }
            }
        }
    }

    @NonNull
    public Observable<Pair<Formly, String>> textChanges() {
        // asObservable hides the subject, so callers can subscribe but cannot emit.
        return textChanges.asObservable();
    }

    @NonNull
    public Observable<Pair<Formly, String>> dropdownSelects() {
        return dropDownSelections.asObservable();
    }

    /**
     * might receive null sometimes, those are filtered out
     */
    public Observable<Formly> buttonClicks() {

        return buttonClicks.asObservable().filter(formly -> formly != null);
    }

    private FormlyViewHolder getViewHolderWithFormly(@NonNull Formly formly) {
        return getViewHolderWithFormlyKey(formly.getKey());
    }

    private FormlyViewHolder getViewHolderWithFormlyKey(@NonNull String formlyKey) {
        // Finds only rows currently laid out in the list; a row scrolled off screen or not yet
        // bound yields null.
        return (FormlyViewHolder) recyclerView.findViewHolderForItemId(formlyKey.hashCode());
    }

    // ****************************** Validations ******************************
    @Override
    public void enableValidation() {
        // Only rows bound at the time of the call are switched to showing validation.
        for (Formly model : formlyList) {
            FormlyViewHolder formlyViewHolder = getViewHolderWithFormly(model);
            if (formlyViewHolder instanceof ValidateableViewHolder) {
                ((ValidateableViewHolder) formlyViewHolder).enableValidation();
            }
        }
    }

    @Override
    public boolean isValid() {
        // Uses &= rather than an early return, so every validator still runs after the first
        // failure.
        boolean isValid = true;
        for (Formly formly : formlyList) {
            FormlyViewHolder formlyViewHolder = getViewHolderWithFormly(formly);
            if (formlyViewHolder instanceof ValidateableViewHolder) {
                ValidateableViewHolder viewHolder = (ValidateableViewHolder) formlyViewHolder;
                // A bound row validates itself through its own holder.
                isValid &= viewHolder.isValid();
            } else if (formlyViewHolder == null && isTextInput(formly)) {
                // A row scrolled off is checked against the value it last published.
                FormValidator validator = new FormValidator(formly, null, null);
                String value = values.get(formly.getKey());
                validator.afterTextChanged(new SpannableStringBuilder(value == null ? "" : value));
                isValid &= validator.isValid();
            }
        }
        // Group checks run with errors displayed, after the per-row checks.
        isValid &= isManualValid(true);
        return isValid;
    }

    /**
     * True for the six delegate kinds that hold free text; rows of other kinds that are not bound
     * add nothing to isValid.
     */
    private boolean isTextInput(Formly formly) {
        return formlyDelegatesValidator.editTextAdapterDelegate(formly) || formlyDelegatesValidator.emailAdapterDelegate(formly)
                || formlyDelegatesValidator.passwordAdapterDelegate(formly) || formlyDelegatesValidator.phoneAdapterDelegate(formly)
                || formlyDelegatesValidator.numericInputAdapterDelegate(formly) || formlyDelegatesValidator.multiLineTextAdapter(formly);
    }

    /**
     * Runs every group even after a failure, and is true when no groups are registered.
     */
    public boolean isManualValid(boolean displayErrors) {
        boolean isValid = true;
        for (ManualValidation manualValidation : manualValidations) {
            isValid &= manualValidationResolver.resolve(manualValidation, displayErrors);
        }
        return isValid;
    }

    /**
     * Nothing happens unless the matching row is bound and implements LoadingViewHolder.
     */
    public void setLoading(@NonNull String formlyKey, boolean isLoading) {
        for (Formly model : formlyList) {
            if (model.getKey().equalsIgnoreCase(formlyKey)) {
                FormlyViewHolder viewHolder = getViewHolderWithFormly(model);
                if (viewHolder instanceof LoadingViewHolder) {
                    if (isLoading) {
                        ((LoadingViewHolder) viewHolder).showLoading();
                    } else {
                        ((LoadingViewHolder) viewHolder).hideLoading();
                    }
                }

            }
        }
    }

    public void setValue(@NonNull String formlyKey, final @Nullable CharSequence value) {
        for (Formly formly : formlyList) {
            // A child key takes precedence, so the value is stored under the child key and set on
            // the parent row's child spinner.
            boolean isKeyPresentInChild = isKeyPresentInChildFormly(formly, formlyKey);
            if (formly.getKey().equalsIgnoreCase(formlyKey) || isKeyPresentInChild) {
                // The value is stored even when no row is bound, so binding an input row later
                // shows it; a null value is stored as null and later reads as empty.
                values.put(isKeyPresentInChild ? formlyKey : formly.getKey(), value == null ? null : value.toString());
                String text = value == null ? "" : value.toString();
                FormlyViewHolder viewHolder = getViewHolderWithFormly(formly);
                if (viewHolder instanceof MultiSpinnerAdapterDelegate.MultiSpinnerViewHolder) {
                    if (isKeyPresentInChild)
                        ((MultiSpinnerAdapterDelegate.MultiSpinnerViewHolder) viewHolder).setChildValue(text);
                    else
                        ((MultiSpinnerAdapterDelegate.MultiSpinnerViewHolder) viewHolder).setParentSpinnerValue(text);
                } else if (viewHolder instanceof InputViewHolder) {
                    // Fields of type maskedInput go through setMaskedText instead of a plain
                    // setText.
                    if (formly.getType().equals("maskedInput")) {
                        ((InputViewHolder) viewHolder).setMaskedText(text);
                    } else {
                        InputViewHolder inputViewHolder = (InputViewHolder) viewHolder;
                        inputViewHolder.editText().setText(value);
                        // Moves the cursor to the end of the newly set text.
                        inputViewHolder.editText().setSelection(inputViewHolder.editText().getText().length());
                    }
                } else if (viewHolder instanceof SpinnerAdapterDelegate.SpinnerViewHolder && formly.getData() != null && formly.getData().getAllOptions() != null) {
                    // falls back to the first option when no id or name matches
                    int index = 0;
                    for (int i = 0; i < formly.getData().getAllOptions().size(); i++) {
                        SelectOption option = (SelectOption) formly.getData().getAllOptions().get(i);
                        if (text.equalsIgnoreCase(option.getId()) || text.equalsIgnoreCase(option.getName())) {
                            index = i;
                            break;
                        }
                    }
                    ((SpinnerAdapterDelegate.SpinnerViewHolder) viewHolder).spinner.setSelection(index, false);
                }
            }
        }
    }

    /**
     * Matches top-level keys only, ignoring case; keys of child fields do not count.
     */
    private boolean hasKey(String key) {
        for (Formly formly : formlyList) {
            if (formly.getKey().equalsIgnoreCase(key)) return true;
        }
        return false;
    }

    /**
     * A field with a null child list has no child keys.
     */
    private boolean isKeyPresentInChildFormly(Formly rootFormly, String key) {
        boolean isPresent = false;
        if (rootFormly.child != null) {
            for (Formly formly : rootFormly.child) {
                if (formly.getKey().equalsIgnoreCase(key)) {
                    isPresent = true;
                    break;
                }
            }
        }
        return isPresent;
    }

    /**
     * Clears only the adapter's subscriptions, which stops values from being recorded and button
     * taps from forcing a layout; callers' own subscriptions to the exposed observables are
     * untouched.
     */
    public void cleanUp() {
        subs.clear();
    }

    /**
     * An inner class so it can read the adapter's values map, hasKey and row lookup.
     */
    private class ManualValidationResolver {
        boolean resolve(@NonNull ManualValidation manualValidation, boolean displayErrors) {
            // A LinkedHashMap keeps the order of whichKeys, so the last entry is the last listed
            // key; a key listed twice is kept once.
            Map<String, FormlyViewHolder> keyViewHolders = new LinkedHashMap<>();
            for (String key : manualValidation.whichKeys) {
                if (!hasKey(key)) {
                    // If any field of the group is not in the form, the whole group passes, so a
                    // form lacking "confirm_email" is not blocked by the email pair.
                    return true;
                }
                // The holder is null when the row is not bound; the comparison below does not need
                // it, only the error display does.
                keyViewHolders.put(key, getViewHolderWithFormlyKey(key));
            }
            // criteria 0: all input values must match
            if (manualValidation.criteria == 0) {
                boolean allEquals = true;
                String prev = null;
                for (String key : keyViewHolders.keySet()) {
                    // Values are the last published ones (rows scrolled off included), trimmed;
                    // passwords must match exactly, other fields ignoring case.
                    String value = values.get(key) == null ? "" : values.get(key).trim();
                    boolean exact = key.contains("password");
                    if (prev == null) {
                        prev = value;
                    } else {
                        if (exact ? !prev.equals(value) : !prev.equalsIgnoreCase(value)) {
                            allEquals = false;
                            break;
                        }
                    }
                }
                // The error is shown only on the last key's row, for example confirm_password, and
                // only when that row is bound as an input row.
                if (displayErrors && !allEquals) {
                    int size = keyViewHolders.values().size();
                    int count = 0;
                    for (FormlyViewHolder viewHolder : keyViewHolders.values()) {
                        if (count == size - 1) {
                            if (viewHolder instanceof InputViewHolder) {
                                ((InputViewHolder) viewHolder).equalityError();
                            }
                        }
                        count++;
                    }
                }
                return allEquals;
            }
            // Any criteria other than 0 fails the group, unless one of its keys was missing and
            // the group already passed above.
            return false;
        }
    }
}
