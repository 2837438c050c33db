/*
 * Runnable posted for CheckListActivity.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.activities.CheckListActivity;

/**
 * Posted after a checklist load: redraws the list's rows.
 */
public class RefreshCustomersTask implements Runnable {

    public CheckListActivity activity;

    public RefreshCustomersTask(CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        // The adapter may not be set yet, in which case nothing is redrawn.
        if (adapter != null) {
            // notifyDataSetChanged rebinds every row, since a load can change any of them.
            adapter.notifyDataSetChanged();
        }
    }
}
