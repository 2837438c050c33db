/*
 * Handles a failed search for Drive backups. Whatever the exception, the user sees a toast and is
 * sent on to the home screen without any restore.
 */
package unnamed;

import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed search of Drive is reported and the setup goes on without a restore.
 */
public class SearchFailureListener implements OnFailureListener {

    public final SetupBackupActivity activity;

    public SearchFailureListener(SetupBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showToast("Unable to search backups in Google Drive");
        activity.openHomeAndFinish();
    }
}
