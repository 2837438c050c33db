/*
 * Receipt thumbnail handler in TransactionDetailActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bralanor.billingapp.activities.TransactionDetailActivity;
import com.bralanor.billingapp.cropreceipt.ReviewReceiptActivity;
import com.bralanor.billingapp.models.TransactionReceipts;

/**
 * Tap on a receipt: remembers it as the activity's receipt and opens it for review (request 105),
 * where it can be deleted.
 */
public class ReceiptClickListener implements View.OnClickListener {

    public String path;

    public ReceiptClickListener(TransactionDetailActivity.ReceiptsAdapter adapter, String path) {
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        TransactionDetailActivity activity = (TransactionDetailActivity) view.getContext();
        // Each receipt's full path is rebuilt from dataDir and its stored name, then compared with
        // the tapped path. A match becomes activity.receipt, whose title is sent on.
        for (TransactionReceipts receipt : activity.receipts) {
            if (path.equals(activity.getApplicationInfo().dataDir + "/data/receipts/" + receipt.getPath())) {
                activity.receipt = receipt;
            }
        }
        // "isViewOnly" opens the review screen for viewing, and request code 105 brings its result
        // back to the activity.
        activity.startActivityForResult(new Intent(activity, ReviewReceiptActivity.class)
                .putExtra("RECEIPT_PATH", path)
                .putExtra("RECEIPT_TITLE", activity.receipt.getTitle())
                .putExtra("isViewOnly", true), 105);
    }
}
