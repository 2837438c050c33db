// Stand-in for borax12's material date range picker
// (com.borax12.materialdaterangepicker.date.DatePickerDialog): a dialog with a start and an end
// date picker that hands both dates to the listener on OK.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stacks two platform DatePickers in a scroll view, where the library shows its own
        // calendar with From and To tabs; both pickers start at the one date given to newInstance.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker start = addPicker(layout, "From");
        DatePicker end = addPicker(layout, "To");
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onDateSet(this,
                        start.getYear(), start.getMonth(), start.getDayOfMonth(),
                        end.getYear(), end.getMonth(), end.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private DatePicker addPicker(LinearLayout layout, String label) {
        TextView text = new TextView(getActivity());
        text.setText(label);
        layout.addView(text);
        DatePicker picker = new DatePicker(getActivity());
        picker.init(year, month, day, null);
        layout.addView(picker);
        return picker;
    }
}
