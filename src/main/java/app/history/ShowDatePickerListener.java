package app.history;

import android.view.View;

public final class ShowDatePickerListener implements View.OnClickListener {

    public final HistoryFragment fragment;

    public ShowDatePickerListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The button gets this listener only after datePicker is built in onViewCreated.
        fragment.datePicker.show();
    }
}
