/*
 * scheduleBackup must be called to arm the repeating alarm, and every alarm then runs onReceive.
 * onReceive returns early unless both conditions hold. Otherwise it starts two Drive tasks in
 * parallel, one for the app folder and one for new file contents, and joins them. It copies the
 * database file into the contents, creates the file, and stores the time only when the whole chain
 * succeeds.
 */
package com.bralanor.billingapp.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Daily Drive backup: scheduleBackup sets an alarm for 02:00 every day, and each alarm writes the
 * app database into the Drive app folder while Drive backup is enabled and an account is signed
 * in, recording the time under "lastBackupTime".
 */
public class BackupReceiver extends BroadcastReceiver {

    public static void scheduleBackup(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Past 02:00 today, the first backup runs tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The request code and explicit intent are the same on every call, so calling again yields
        // an equal PendingIntent, and AlarmManager replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, BackupReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time even while the device sleeps, then repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // "enable_drive" defaults to false, so nothing is backed up until the setting is turned on
        // and an account is signed in.
        if (!preferences.getBoolean("enable_drive", false) || account == null) {
            return;
        }
        final DriveResourceClient resourceClient = Drive.getDriveResourceClient(context, account);
        final Task<DriveFolder> appFolderTask = resourceClient.getAppFolder();
        final Task<DriveContents> contentsTask = resourceClient.createContents();
        // The continuation reads both task results. If either task failed, getResult throws, the
        // chain fails, and "lastBackupTime" keeps its old value.
        Tasks.whenAll(appFolderTask, contentsTask).continueWithTask(task -> {
            DriveContents contents = contentsTask.getResult();
            // try-with-resources closes the file stream and the Drive output stream before the
            // contents are handed to createFile.
            try (InputStream in = new FileInputStream(context.getDatabasePath("billing_app.db"));
                 OutputStream out = contents.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8192-byte chunks until read returns -1 at end of file.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                    .setTitle("billing_app.db")
                    .setMimeType("application/x-sqlite3")
                    .build();
            // Every run creates a new file titled "billing_app.db" in the app folder; existing
            // files are not replaced.
            return resourceClient.createFile(appFolderTask.getResult(), changeSet, contents);
        }).addOnSuccessListener(driveFile -> preferences.edit()
                .putLong("lastBackupTime", System.currentTimeMillis()).apply());
    }
}
