/*
 * Success listener of a Drive step that passes the app folder on to the activity's backup search.
 */
package unnamed;

import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Once the Drive app folder is known, searches it for database backups.
 */
public class DriveTaskListener implements OnSuccessListener<Void> {

    public final SetupBackupActivity activity;
    public final Task<DriveFolder> appFolderTask;

    public DriveTaskListener(SetupBackupActivity activity, Task<DriveFolder> appFolderTask) {
        this.activity = activity;
        this.appFolderTask = appFolderTask;
    }

    @Override
    public void onSuccess(Void result) {
        // The folder comes from a separate task. Task.getResult throws unless that task has
        // already completed successfully, so this must only fire after appFolderTask is done.
        activity.searchSqliteFiles(appFolderTask.getResult());
    }
}
