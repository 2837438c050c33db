/*
 * The Drive backup setup screen chains several asynchronous steps. Continue asks for storage
 * permission, and a grant starts the Drive sign-in. When Drive is ready, backups are enabled in
 * preferences, the app folder is fetched and the daily backup is scheduled. Dialog ids passed to
 * AlertDialogHelper decide whether a button click goes home or restores the database from
 * driveFile. Restoring opens the Drive file read-only and copies its bytes over the local database
 * file before restarting the app.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.drive.DriveBaseActivity;
import com.bralanor.billingapp.receiver.BackupReceiver;
import com.bralanor.billingapp.ui.LightTextView;
import com.bralanor.billingapp.ui.RegularTextView;
import com.bralanor.billingapp.utils.AlertDialogHelper;
import com.bralanor.billingapp.utils.Utils;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ContentsOpenedCallback;
import unnamed.DriveTaskListener;
import unnamed.SearchFailureListener;
import unnamed.SearchSuccessListener;

public class SetupBackupActivity extends DriveBaseActivity implements View.OnClickListener, AlertDialogHelper.AlertDialogListener {

    public RegularTextView continueButton;
    public LightTextView skipButton;
    public AlertDialogHelper alertDialogHelper;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Must be assigned before the neutral action of dialog 2, because readDriveFile hands it
     * straight to openFile.
     */
    public DriveFile driveFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_backup);

        continueButton = findViewById(R.id.btnContinue);
        skipButton = findViewById(R.id.tvSkip);
        progressText = findViewById(R.id.tvProgress);
        continueButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        // Progress values for a restore are on a 0–100 scale.
        progressBar.setMax(100);
        skipButton.setOnClickListener(this);
        alertDialogHelper = new AlertDialogHelper(this, this);
    }

    @Override
    public void onDriveReady() {
        // The flag is written before the scheduling call, so the settings switch shows as on from
        // this point.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enable_drive", true).apply();
        awaitDriveTask();
        BackupReceiver.scheduleBackup(SetupBackupActivity.this);
    }

    public final void awaitDriveTask() {
        final Task<DriveFolder> appFolderTask = getDriveResourceClient().getAppFolder();
        // whenAll wraps the single app-folder task. The listener gets the original task so it can
        // read the folder from it.
        Tasks.whenAll(appFolderTask).addOnSuccessListener(new DriveTaskListener(this, appFolderTask));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip:
                // Dialog id 1 marks the skip confirmation. Its neutral callback leads home.
                alertDialogHelper.showDialog(getString(R.string.are_you_sure), "Your data resides in this device, you will not able to restore it if you lost your device.", getString(R.string.yes), getString(R.string.cancel), 1, true);
                break;
            case R.id.btnContinue:
                requestStoragePermission();
                break;
        }
    }

    public final void openHomeAndFinish() {
        // When opened from settings, the activity only finishes and returns to the caller instead
        // of starting HomeActivity.
        if (!getIntent().hasExtra("isFromSettings")) {
            Intent intent = new Intent(SetupBackupActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onStoragePermissionResult(boolean granted) {
        if (granted) {
            signInToDrive();
        }
    }

    @Override
    public void onPositiveClick(int from) {
        // Dialog id 2 leads home on the positive button and restores from driveFile on the neutral
        // one.
        if (from == 2) {
            openHomeAndFinish();
        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {
        if (from == 1) {
            openHomeAndFinish();
        } else if (from == 2) {
            readDriveFile(driveFile);
        }
    }

    public final void readDriveFile(DriveFile file) {
        // The progress views are shown before the file is opened.
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        ContentsOpenedCallback callback = new ContentsOpenedCallback(this);
        if (getDriveClient() != null) {
            getDriveResourceClient().openFile(file, DriveFile.MODE_READ_ONLY, callback);
        }
    }

    /**
     * Overwrites the local billing_app.db with the Drive contents, then restarts the app so the
     * database is reopened. Doubled slashes collapse in File, giving
     * /data/data/<package>/databases/billing_app.db. On IOException the trace is printed, the
     * import-failed toast shown and there is no restart.
     */
    public final void restoreDatabase(@NonNull DriveContents contents) {
        File dataDirectory = Environment.getDataDirectory();
        String currentDBPath = "//data//" + AppController.getInstance().getPackageName() + "//databases//billing_app.db";
        File currentDB = new File(dataDirectory, currentDBPath);
        try (InputStream in = contents.getInputStream(); FileOutputStream out = new FileOutputStream(currentDB)) {
            byte[] buffer = new byte[1024];
            int read;
            // read() returns -1 at end of stream. Only the bytes read are written, because the last
            // chunk may be shorter than 1024.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are closed here and then again by try-with-resources. Closing an already
            // closed stream has no further effect.
            out.flush();
            in.close();
            out.close();
            Toast.makeText(this, getString(R.string.import_successfull), Toast.LENGTH_SHORT).show();
            // The app is restarted only after a full copy. A failure while writing can leave a
            // partly written file in place.
            Utils.restartApplication(this);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public final void searchSqliteFiles(DriveFolder parent) {
        // Only children whose MIME type is exactly application/x-sqlite3 match. Both listeners are
        // tied to this activity's lifecycle.
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, "application/x-sqlite3"))
                .build();
        Task<MetadataBuffer> queryTask = getDriveResourceClient().queryChildren(parent, query);
        queryTask
                .addOnSuccessListener(this, new SearchSuccessListener(this))
                .addOnFailureListener(this, new SearchFailureListener(this));
    }
}
