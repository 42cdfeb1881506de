/*
 * Renders form fields of date type as a button labelled with a yyyy-MM-dd date. Tapping it opens a
 * DatePickerFragment. The chosen date is stored in a map that belongs to the delegate and is
 * shared by all its holders, shown on the button, and published with its field to the textChanges
 * subject. A holder recycled for another field reads that field's stored date, so picks survive
 * scrolling.
 */
package co.tallato.formly.adapterdelegates;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import co.tallato.R;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.helpers.ConfHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.subjects.PublishSubject;

public class DatePickerAdapterDelegate
        extends FormlyAdapterDelegate {

    private final PublishSubject<Pair<Formly, String>> textChanges;

    /**
     * Keyed by field object, so lookups depend on Formly's equals and hashCode. Entries are only
     * added and never removed.
     */
    private final Map<Formly, String> pickedDates = new HashMap<>();

    private final FragmentManager fragmentManager;

    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public DatePickerAdapterDelegate(
      ConfHelper confHelper,
      PublishSubject<Pair<Formly, String>> textChanges,
       FragmentManager fragmentManager,
      FormlyDelegatesValidator formlyDelegatesValidator
    ) {
        super(confHelper);
        this.textChanges = textChanges;
        this.fragmentManager = fragmentManager;
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DatePickerViewHolder(
          inflater.inflate(R.layout.formly_date_picker_item, parent, false),
          confHelper,
          fragmentManager
        );
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        return formlyDelegatesValidator.datePickerAdapterDelegate(formly);
    }

    /**
     * Inner class, so its holders share the outer pickedDates map and textChanges subject.
     */
    public class DatePickerViewHolder
            extends FormlyViewHolder {

        @BindView(R.id.button)
        Button button;

        @BindView(co.tallato.riptawave.R.id.textView)
        TextView textView;
        private final FragmentManager fragmentManager;
        ConfHelper confHelper;
        private final View itemView;

        public DatePickerViewHolder(View itemView, ConfHelper confHelper, FragmentManager fragmentManager) {
            super(itemView);
            this.itemView = itemView;
            this.confHelper = confHelper;
            this.fragmentManager = fragmentManager;
        }

        @Override
        protected void onBind(Formly formly, List<Formly> formlyList) {

            // Each bind shows the picked date, or else today's. Today's date itself is never
            // published; only a picked date is sent.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Today's date uses the device locale's digits, while a picked date always uses US
            // formatting, in the same yyyy-MM-dd pattern.
            String currentDate = pickedDates.containsKey(formly) ? pickedDates.get(formly) : dateFormat.format(date);

            button.setText(currentDate);

            button.setOnClickListener(v -> {
                // Each tap creates a new fragment, shown under the "datePicker" tag.
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setListener(date1 -> {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String newDate = dateFormat1.format(date1);
                    // Stored before the button text and the event, so a later rebind of this field
                    // shows the pick rather than today's date.
                    pickedDates.put(formly, newDate);
                    button.setText(newDate);
                    // The published string is the same yyyy-MM-dd text as the button shows.
                    textChanges.onNext(Pair.create(formly, newDate));
                });
                datePickerFragment.show(
                        fragmentManager,
                        "datePicker"
                );
            });
        }
    }

}
