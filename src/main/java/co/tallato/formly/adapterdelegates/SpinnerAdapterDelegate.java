/*
 * Adapter delegate that shows server-defined select rows as a label plus a Spinner and reports
 * each choice. Binding fills the Spinner from the row's option list, restores any earlier choice
 * from a map kept on the delegate, then attaches a listener that records and publishes new
 * choices. All holders this delegate creates share that map, so a choice outlives view recycling.
 */
package co.tallato.formly.adapterdelegates;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.domain.model.authentication.SelectOption;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.helpers.ConfHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * Delegate for "select" rows: a label and a drop-down of the row's options. The selected option's
 * id is published on dropDownSelections under the row's Formly.
 */
public class SpinnerAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * Each pick is emitted as a pair of the row's Formly and the chosen option id.
     */
    private final PublishSubject<Pair<Formly, String>> dropDownSelections;
    /**
     * Decides which rows this delegate takes.
     */
    private final FormlyDelegatesValidator formlyDelegatesValidator;
    /**
     * Holds the chosen id per row object, keyed by identity rather than equals: Formly is a data
     * class, so two rows with equal fields would otherwise share one entry. This class never
     * removes entries, which is what lets onBind restore a choice after the view is recycled.
     */
    private final Map<Formly, String> selectedIds = new IdentityHashMap<>();

    public SpinnerAdapterDelegate(@NonNull ConfHelper confHelper,
                                  PublishSubject<Pair<Formly, String>> dropDownSelections,
                                  FormlyDelegatesValidator formlyDelegatesValidator) {
        super(confHelper);
        this.dropDownSelections = dropDownSelections;
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new SpinnerViewHolder(inflater.inflate(R.layout.formly_select_item, parent, false));
    }

    @Override
    protected boolean isFormlyForType(Formly item, int position, List<Formly> items) {
        return formlyDelegatesValidator.spinner(item);
    }

    /**
     * Inner class, not static, so each holder can reach the delegate's selectedIds map, subject
     * and confHelper.
     */
    public class SpinnerViewHolder extends FormlyViewHolder {
        public final Spinner spinner;
        private final TextView label;

        SpinnerViewHolder(View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner);
            label = itemView.findViewById(R.id.parentLabel);
        }

        @Override
        protected void onBind(Formly formly, List<Formly> formlyList) {
            // The label text comes from the template options and its color from the app
            // configuration.
            label.setText(formly.getTemplateOptions().getLabel());
            label.setTextColor(confHelper.getBackgroundThemePrimaryTextColor());
            // A missing data block or option list gives an empty spinner instead of a
            // NullPointerException.
            List<SelectOption> options = formly.getData() != null && formly.getData().getAllOptions() != null
                    ? formly.getData().getAllOptions() : Collections.emptyList();
            // names and options share indices, so a spinner position maps straight back to its
            // SelectOption in the listener.
            List<String> names = new ArrayList<>();
            for (SelectOption option : options) {
                names.add(option.getName());
            }
            // A new adapter is built on every bind, because a recycled holder may now show a
            // different row's options.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(), R.layout.formly_spinner_item, names);
            adapter.setDropDownViewResource(R.layout.formly_simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // On first bind no id is stored, so the loop below does nothing and the spinner keeps
            // its default position 0.
            String selectedId = selectedIds.get(formly);
            // Example: for options with ids a, b and c and a stored id b, position 1 is selected.
            // An id no longer in the list leaves the default.
            for (int i = 0; selectedId != null && i < options.size(); i++) {
                if (selectedId.equals(options.get(i).getId())) {
                    // With animate false the spinner jumps straight to the stored position.
                    spinner.setSelection(i, false);
                    break;
                }
            }
            // Each bind sets a new listener, replacing the one left from the row's previous
            // Formly, so picks on a recycled view are recorded against the Formly bound now.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id is stored before it is published, so a later rebind restores this
                    // pick. Subscribers receive the row's Formly with the option id, which may be
                    // null since SelectOption ids are nullable.
                    selectedIds.put(formly, options.get(position).getId());
                    dropDownSelections.onNext(Pair.create(formly, options.get(position).getId()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}
