/*
 * Receives the result of the Drive backup search and picks the most recently modified file. If
 * nothing was found, the user goes home. Otherwise the chosen file is kept on the activity and the
 * user is asked whether to restore it.
 */
package unnamed;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * With a backup in Drive, offers to restore the newest one (dialog 2); with none, goes on home.
 */
public class SearchSuccessListener implements OnSuccessListener<MetadataBuffer> {

    public final SetupBackupActivity activity;

    public SearchSuccessListener(SetupBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MetadataBuffer buffer) {
        Metadata newest = null;
        // A linear scan for the latest modified date. Only a strictly later date replaces the
        // current pick, so of two files modified at the same moment, the one listed first is kept.
        for (Metadata metadata : buffer) {
            if (newest == null || metadata.getModifiedDate().after(newest.getModifiedDate())) {
                newest = metadata;
            }
        }
        if (newest == null) {
            activity.openHomeAndFinish();
            return;
        }
        // Stored on the activity so that the restore can use this file once the dialog is
        // answered.
        activity.driveFile = newest.getDriveId().asDriveFile();
        // "Restore" reaches onNeutralClick(2) and "Skip" onPositiveClick(2) (AlertDialogHelper).
        activity.alertDialogHelper.showDialog("Backup found", "A backup of your data was found in Google Drive. Do you want to restore it?", "Restore", activity.getString(R.string.cancel), "Skip", 2, false);
    }
}
