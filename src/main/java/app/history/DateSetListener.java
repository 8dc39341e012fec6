/*
 * Handles a new day chosen in the history date picker: it stores the date on the fragment,
 * relabels the date button, clears the old points and map drawing, and requests that day's
 * history.
 */
package app.history;

import android.app.DatePickerDialog;
import android.widget.DatePicker;


public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final HistoryFragment fragment;

    public DateSetListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // Picking the date that is already shown returns early, so no repeat request is sent.
        if (fragment.year == year && fragment.month == month && fragment.day == dayOfMonth) return;
        fragment.year = year;
        fragment.month = month;
        fragment.day = dayOfMonth;

        // The picker's month is zero-based, so month 2 is shown as 3.
        String dateString = fragment.formatDate(dayOfMonth, month + 1, year);
        fragment.dateButton.setText(dateString);
        fragment.points.clear();

        if (fragment.map != null) {
            fragment.map.clear();
        }

        fragment.adapter.notifyDataSetChanged();
        fragment.requestHistory();
    }
}
