/*
 * Shows a date picker prefilled from the activity's selectedDate, with the activity itself as the
 * date-set listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import com.bralanor.billingapp.activities.AddCreditDebitActivity;

import java.util.Calendar;

/**
 * Opens a date picker on the transaction's selected date; the activity receives the pick.
 */
public class DateFieldClickListener implements View.OnClickListener {

    public AddCreditDebitActivity activity;

    public DateFieldClickListener(AddCreditDebitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Calendar months are zero-based, which is also what DatePickerDialog expects, so MONTH is
        // passed unchanged.
        Calendar c = Calendar.getInstance();
        c.setTime(activity.selectedDate);
        // The second activity argument is the OnDateSetListener, so the picked date goes back to
        // the activity.
        new DatePickerDialog(activity, activity, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
