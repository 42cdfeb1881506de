/*
 * Supplies the RecyclerView row for plain text inputs in a formly form. isFormlyForType asks the
 * shared FormlyDelegatesValidator whether an item is a text input. onCreateFormlyViewHolder
 * inflates formly_input_item into an EditTextViewHolder and gives it the text-change subject and
 * ConfHelper this delegate was built with. Binding is done by the base class, which calls the
 * holder's bindFormly.
 */
package co.tallato.formly.adapterdelegates;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.formly.adapter.viewholder.InputViewHolder;
import co.tallato.helpers.ConfHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import rx.subjects.PublishSubject;

public class EditTextAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * Passed unchanged to every holder this delegate creates, so all rows of this type share one
     * subject.
     */
    private final PublishSubject<Pair<Formly, String>> textChanges;
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public EditTextAdapterDelegate(
            @NonNull ConfHelper confHelper,
            PublishSubject<Pair<Formly, String>> textChangesSub,
            FormlyDelegatesValidator formlyDelegatesValidator) {
        super(confHelper);
        this.textChanges = textChangesSub;
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent is passed so its layout params apply, and attachToRoot is false because
        // RecyclerView adds the row itself.
        return new EditTextViewHolder(inflater.inflate(R.layout.formly_input_item, parent, false),
                textChanges, confHelper);
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        // Matches type input or maskedInput with template type input, ignoring case.
        return formlyDelegatesValidator.editTextAdapterDelegate(item);
    }

    // Provide a reference to the views for each row item.
    // Each item in row consists of a inputLayout and Edit text

    static class EditTextViewHolder extends InputViewHolder {

        // public property method, must not be private
        @BindView(R.id.tv_edit_text)
        TextInputEditText editText;

        /**
         * Field binding requires this field and the editText field to be non-private, as the
         * comment above says.
         */
        @BindView(R.id.tl_edit_text)
        TextInputLayout textInputLayout;

        /**
         * This id comes from co.tallato.riptawave.R, not co.tallato.R; formly_input_item must
         * still contain it or binding throws.
         */
        @BindView(co.tallato.riptawave.R.id.textView)
        public TextView textView;

        EditTextViewHolder(View itemView, final PublishSubject<Pair<Formly, String>> textChangesSub,
                           ConfHelper confHelper) {
            // The shared subject and ConfHelper go to InputViewHolder. This constructor does no
            // other setup.
            super(itemView, textChangesSub, confHelper);
        }

        @Override
        public void equalityError() {

        }

        /**
         * The accessors return the bound fields, which are null after the binding's unbind runs.
         */
        @Nullable
        public TextView textView() {
            return textView;
        }

        public TextInputLayout textInputLayout() {
            return textInputLayout;
        }

        public EditText editText() {
            return editText;
        }

    }

}
