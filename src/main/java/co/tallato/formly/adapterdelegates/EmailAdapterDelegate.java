/*
 * Supplies the RecyclerView row for email inputs, with optional address suggestions.
 * isFormlyForType accepts the items the validator reports as email inputs.
 * onCreateFormlyViewHolder inflates formly_email_item into an EmailViewHolder that shares this
 * delegate's text-change subject and ConfHelper. The holder keeps its own copy of the suggestions
 * given to setEmails, and bindFormly attaches them as a dropdown, so setEmails must run before
 * binding for the suggestions to appear.
 */
package co.tallato.formly.adapterdelegates;

import android.text.InputFilter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.formly.adapter.viewholder.InputViewHolder;
import co.tallato.helpers.ConfHelper;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class EmailAdapterDelegate extends FormlyAdapterDelegate {

    private final PublishSubject<Pair<Formly, String>> textChanges;
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public EmailAdapterDelegate(
            @NonNull ConfHelper confHelper,
            @NonNull PublishSubject<Pair<Formly, String>> textChangesSub,
            FormlyDelegatesValidator formlyDelegatesValidator) {
        super(confHelper);
        this.textChanges = textChangesSub;
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent without attaching, because RecyclerView adds the row itself.
        return new EmailViewHolder(inflater.inflate(R.layout.formly_email_item, parent, false),
                textChanges, confHelper);
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        // Only type input with template type email matches. Unlike the text and phone checks,
        // maskedInput is not accepted.
        return formlyDelegatesValidator.emailAdapterDelegate(item);
    }

    // Provide a reference to the views for each row item.
    // Each item in row consists of a inputLayout and Edit text
    public static class EmailViewHolder extends InputViewHolder {

        // public property method, must not be private
        @BindView(R.id.tv_email)
        public AutoCompleteTextView autoCompleteTextView; // for Emails
        @BindView(R.id.tl_email)
        public TextInputLayout textInputLayout;
        @BindView(co.tallato.riptawave.R.id.textView)
        public TextView textView;

        /**
         * The holder owns this list. setEmails replaces its contents in place, so the field itself
         * never changes.
         */
        @NonNull
        private final List<String> emails = new ArrayList<>();

        EmailViewHolder(View itemView, final PublishSubject<Pair<Formly, String>> textChangesSub,
                        ConfHelper confHelper) {
            super(itemView, textChangesSub, confHelper);
        }

        public void bindFormly(@NonNull Formly formly, List<Formly> allFormly) {
            // The parent bind runs first, and the suggestion adapter is attached afterwards.
            super.bindFormly(formly, allFormly);

            // With no addresses the adapter step is skipped.
            boolean hasContent = !emails.isEmpty();

            if (hasContent) {
                // The adapter is built on the holder's own emails list, which Android's
                // ArrayAdapter uses directly as its data.
                ArrayAdapter adapter = new ArrayAdapter<>(autoCompleteTextView.getContext(),
                        R.layout.simple_dropdown_item_1line, emails);

                autoCompleteTextView.setAdapter(adapter);
            }

        }

        @Override
        public TextView textView() {
            return textView;
        }

        @Override
        public TextInputLayout textInputLayout() {
            return textInputLayout;
        }

        @Override
        public EditText editText() {
            // The AutoCompleteTextView is returned as the EditText, since it extends EditText, so
            // the shared input handling works on it.
            return autoCompleteTextView;
        }

        @Override
        public void equalityError() {
            // Sets the message only while error display is not enabled, so an error already
            // showing is kept.
            if (!textInputLayout.isErrorEnabled()) {
                textInputLayout.setError(textInputLayout.getResources().getString(R.string.sign_in_email_equality_error));
            }
        }

        public void setEmails(@NonNull List<String> emails) {
            // Copies the entries, so later changes to the caller's list do not reach the holder.
            // An empty list means the next bind attaches no suggestions.
            this.emails.clear();
            this.emails.addAll(emails);
        }

        public void restrictEmojiInput(InputFilter[] emoji) {
            // setFilters replaces all filters already on the field with the given array.
            autoCompleteTextView.setFilters(emoji);
        }
    }
}
