/*
 * Recolours the amount entry of the credit/debit screen whenever the debit radio changes state.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCreditDebitActivity;

/**
 * On the debit radio: debit shows the symbol and amount in red, credit in green.
 */
public class CreditDebitTypeListener implements CompoundButton.OnCheckedChangeListener {

    public AddCreditDebitActivity activity;

    public CreditDebitTypeListener(AddCreditDebitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked true means debit is selected and gives transaction_red; unchecking, which
        // means credit, gives transaction_green.
        int color = ContextCompat.getColor(activity, isChecked ? R.color.transaction_red : R.color.transaction_green);
        // The symbol and the amount text get the same colour, so both always match the current
        // type.
        AddCreditDebitActivity.getCurrencySymbolView(activity).setTextColor(color);
        AddCreditDebitActivity.getAmountInput(activity).getEditText().setTextColor(color);
    }
}
