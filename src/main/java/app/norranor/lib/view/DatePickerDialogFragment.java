/*
 * Dialog fragment that opens a date picker at the "selected_date" argument, capped at "max_date",
 * both in epoch milliseconds, and hands the chosen date to a DatePickerListener. Callers must put
 * both longs in the arguments and call setListener before a date is picked, because onDateSet
 * calls the listener without a check.
 */
package app.norranor.lib.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DatePickerListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }

    private DatePickerListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start the picker at the selected date
        long selectedDate = getArguments().getLong("selected_date");
        long maxDate = getArguments().getLong("max_date");

        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedDate);
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), and the listener receives the month in
        // the same form.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Dates after maxDate are disabled in the picker.
        datePickerDialog.getDatePicker().setMaxDate(maxDate);
        return datePickerDialog;
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        listener.onDateSet(year, month, day);
    }
}
