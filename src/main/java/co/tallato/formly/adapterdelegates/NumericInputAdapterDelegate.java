/*
 * Adapter delegate that reuses the text-input row of EditTextAdapterDelegate and changes only its
 * keyboard. It claims the rows that the shared validator marks as numeric.
 */
package co.tallato.formly.adapterdelegates;

import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.formly.adapter.viewholder.InputViewHolder;
import co.tallato.helpers.ConfHelper;

import java.util.List;

import rx.subjects.PublishSubject;

/**
 * Delegate for numeric rows: type "input" or "maskedInput" with template type "numeric". The row is a
 * plain text row whose keyboard is the numeric one.
 */
public class NumericInputAdapterDelegate extends EditTextAdapterDelegate {

    /**
     * The same validator instance is handed to the parent; this class uses it to decide which rows
     * it claims.
     */
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public NumericInputAdapterDelegate(
            @NonNull ConfHelper confHelper,
            PublishSubject<Pair<Formly, String>> textChangesSub,
            FormlyDelegatesValidator formlyDelegatesValidator) {
        // The parent builds the row and handles text changes, which it publishes on
        // textChangesSub.
        super(confHelper, textChangesSub, formlyDelegatesValidator);
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The cast relies on the parent building an InputViewHolder. TYPE_CLASS_NUMBER brings up
        // the number keyboard for every row this delegate creates, since it is set once when the
        // holder is made.
        FormlyViewHolder holder = super.onCreateFormlyViewHolder(inflater, parent);
        ((InputViewHolder) holder).editText().setInputType(InputType.TYPE_CLASS_NUMBER);
        return holder;
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        // Row matching is left to FormlyDelegatesValidator, so the type rules stay in one place
        // shared with the other delegates.
        return formlyDelegatesValidator.numericInputAdapterDelegate(item);
    }
}
