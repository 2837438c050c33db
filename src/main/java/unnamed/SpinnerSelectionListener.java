/*
 * Sets how many characters the EMI tenure field accepts, each time a tenure type is picked in the
 * spinner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.EmiActivity;

/**
 * Limits the tenure field's length to the chosen tenure type.
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public EmiActivity activity;

    public SpinnerSelectionListener(EmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The picked item is compared with localised string resources, so the spinner entries must
        // be exactly those texts.
        String type = parent.getItemAtPosition(position).toString();
        // Any other type keeps a limit of 2. For example, Days allows 5 characters, up to 99999,
        // Weeks allows 4 and Months allows 3.
        int maxLength = 2;
        if (type.equals(activity.getString(R.string.days))) {
            maxLength = 5;
        } else if (type.equals(activity.getString(R.string.weeks))) {
            maxLength = 4;
        } else if (type.equals(activity.getString(R.string.months))) {
            maxLength = 3;
        }
        activity.setMaxLength(EmiActivity.getTenureField(activity).getEditText(), maxLength);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
