/*
 * Drive file-open callback for a backup restore. Progress updates the activity's bar and label,
 * finished contents go to restoreDatabase, and a failure shows the exception message.
 */
package unnamed;

import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.OpenFileCallback;

/**
 * Shows the download progress of the Drive backup and restores the database from its contents.
 */
public class ContentsOpenedCallback extends OpenFileCallback {

    public final SetupBackupActivity activity;

    public ContentsOpenedCallback(SetupBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long bytesDownloaded, long bytesExpected) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25. Math.max turns a zero expected size into a divisor of 1.
        int percent = (int) (bytesDownloaded * 100 / Math.max(1, bytesExpected));
        activity.progressBar.setProgress(percent);
        activity.progressText.setText(percent + "%");
    }

    @Override
    public void onContents(DriveContents contents) {
        activity.restoreDatabase(contents);
    }

    @Override
    public void onError(Exception e) {
        activity.showToast(e.getMessage());
    }
}
