/*
 * Supplies the RecyclerView row for password inputs. Matching uses the validator's password check.
 * onCreateFormlyViewHolder inflates formly_password_item into a PasswordViewHolder with the shared
 * text-change subject and ConfHelper. On bind the holder turns on the show-password toggle and
 * gives it a spoken description built from a string resource and the field hint.
 */
package co.tallato.formly.adapterdelegates;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

public class PasswordAdapterDelegate extends FormlyAdapterDelegate {

    private final PublishSubject<Pair<Formly, String>> textChangesSub;
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public PasswordAdapterDelegate(
            @NonNull ConfHelper confHelper,
            @NonNull PublishSubject<Pair<Formly, String>> textChangesSub,
            FormlyDelegatesValidator formlyDelegatesValidator) {
        super(confHelper);
        this.textChangesSub = textChangesSub;
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, because RecyclerView adds the row itself.
        return new PasswordViewHolder(inflater.inflate(R.layout.formly_password_item, parent, false),
                textChangesSub, confHelper);
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        // Matches only type input with template type password, ignoring case.
        return formlyDelegatesValidator.passwordAdapterDelegate(item);
    }

    // Provide a reference to the views for each row item.
    // Each item in row consists of a inputLayout and Edit text
    public class PasswordViewHolder extends InputViewHolder {

        // public property method, must not be private
        @BindView(R.id.tv_password)
        public TextInputEditText editText; // for passwords
        /**
         * The extra parentheses do not change the id.
         */
        @BindView((R.id.tl_password))
        public TextInputLayout textInputLayout;

        @BindView(co.tallato.riptawave.R.id.textView)
        public TextView textView;

        /**
         * PasswordViewHolder is an inner, non-static class, so each holder keeps a reference to
         * the delegate that created it.
         */
        PasswordViewHolder(View itemView, final PublishSubject<Pair<Formly, String>> textChangesSub,
                           ConfHelper confHelper) {
            super(itemView, textChangesSub, confHelper);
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
            return editText;
        }

        public void equalityError() {
            // Sets the message only while no error is shown, so an earlier message is not
            // replaced.
            if (textInputLayout.getError() == null) {
                textInputLayout.setError(textInputLayout.getResources().getString(R.string.sign_in_password_equality_error));
            }
        }

        @Override
        protected void onBind(Formly formly, List<Formly> allFormly) {
            // The parent bind runs first and the hint is read afterwards, so the description uses
            // whatever hint is set by then.
            super.onBind(formly, allFormly);

            // The toggle is turned on at every bind, not only when the row is created.
            textInputLayout.setPasswordVisibilityToggleEnabled(true);
            // The description is the resource text, one space, then the hint: resource text X and
            // hint Password give "X Password".
            String contentDesc = textInputLayout.getContext().getString(R.string.sign_up_show_voonly) + " " + textInputLayout.getHint();
            textInputLayout.setPasswordVisibilityToggleContentDescription(contentDesc);

        }
    }
}
