/*
 * Reads the transaction form, checks that an amount was typed, and then either rewrites the
 * transaction the activity was opened with or inserts a new one through the DAO session held by
 * AppController. Afterwards the form closes with RESULT_OK. The listener keeps only the activity
 * and reads every field from it at click time, so the values on screen when the user taps are the
 * ones saved.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.AddCreditDebitActivity;
import com.bralanor.billingapp.models.CreditDebit;
import com.bralanor.billingapp.models.CreditDebitDao;
import com.bralanor.billingapp.models.Customer;

import java.util.Calendar;

/**
 * Saves the transaction form: updates the edited transaction or inserts a new one.
 */
public class SaveClickListener implements View.OnClickListener {

    public AddCreditDebitActivity activity;

    public SaveClickListener(AddCreditDebitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The amount is trimmed, so one made only of spaces counts as empty. In that case the
        // field shows the error, the form stays open and nothing is written.
        String amount = AddCreditDebitActivity.getAmountInput(activity).getText().trim();
        if (TextUtils.isEmpty(amount)) {
            AddCreditDebitActivity.getAmountInput(activity).setError(activity.getString(R.string.amount_required));
            return;
        }
        Customer customer = (Customer) activity.customerSpinner.getSelectedItem();
        boolean isCredit = AddCreditDebitActivity.getCreditRadio(activity).isChecked();
        String comment = AddCreditDebitActivity.getTitleInput(activity).getText();
        CreditDebitDao dao = AppController.getInstance().getDaoSession().getCreditDebitDao();
        // A non-null transaction means the form was opened for editing. Its row is updated in
        // place and keeps its id and creation time.
        CreditDebit transaction = AddCreditDebitActivity.getTransaction(activity);
        if (transaction != null) {
            transaction.setCustomerId(customer.getCustomerId());
            transaction.setAmount(amount);
            transaction.setIsCredit(isCredit);
            transaction.setComment(comment);
            transaction.setDate(activity.selectedDate);
            dao.update(transaction);
        } else {
            // The null id lets the DAO assign one. The entry date is the date picked on the form,
            // the creation time is now, and false marks the entry as live, not deleted.
            dao.insert(new CreditDebit(null, customer.getCustomerId(), amount, isCredit, comment,
                    activity.selectedDate, Calendar.getInstance().getTime(), false));
        }
        // The result is handed to the activity that started the form, and only then does the form
        // finish.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
