/*
 * Shows a date picker dialog that opens on today and disables earlier days, then reports the
 * chosen day as a Date to a listener. onCreateDialog builds the dialog with this fragment as its
 * callback. onDateSet turns the picker's fields into a Date and passes it to the listener given
 * through setListener, and does nothing if no listener was set. The listener lives only in a plain
 * field, so it has to be set on this instance before the user picks a date.
 */
package co.tallato.formly.adapterdelegates;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.helpers.ConfHelper;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Inject
    ConfHelper confHelper;
    private OnSetDateListener onSetDateListener;
    private DatePicker datePicker;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection runs when the dialog is built, before any other work in this method.
        CustomerMobileApp.Companion.getComponent().inject(this);

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), R.style.CustomDialog, this, year, month, day
        );

        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The minimum is one second before now, so today stays selectable and every earlier day is
        // disabled.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (onSetDateListener != null) {
            // The date is read back from the picker view, not from the year, month and day
            // arguments.
            onSetDateListener.setDate(getDateFromDatePicker(view));
        }
    }

    private Date getDateFromDatePicker(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        // Only year, month and day are set, so the Date keeps the current time of day: picking 5
        // March at 14:30 gives 5 March 14:30, not midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return calendar.getTime();
    }

    public void setListener(OnSetDateListener onSetDateListener) {
        this.onSetDateListener = onSetDateListener;
    }

    public interface OnSetDateListener {
        void setDate(Date date);
    }
}
