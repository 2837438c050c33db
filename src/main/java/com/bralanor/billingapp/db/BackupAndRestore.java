/*
 * Copies the app's SQLite database file between its private databases folder and external storage.
 * importDatabase and backupDatabase check the storage permission on API 23 and up, pick the
 * default-folder or path-based variant, and turn any exception into a failure toast. The other
 * methods throw IOException to their caller instead. Import overwrites the live database file,
 * deletes its -shm and -wal companions, then can restart the app; export copies the live file out.
 */
package com.bralanor.billingapp.db;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.utils.Utils;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BackupAndRestore {
    /**
     * A blank backupFilePath reads the backup from the app-name folder on external storage;
     * otherwise the path names the backup file itself. A null path throws inside the try and ends
     * in the import-failed toast. Returns whether the database was copied.
     */
    public static boolean importDatabase(Activity context, String databaseName, String backupFilePath, boolean isRestart) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //import backup database ...
                    if (TextUtils.isEmpty(backupFilePath.trim())) {
                        importDatabaseFromExternal(context, databaseName);
                    } else {
                        importDatabaseFromPath(context, databaseName, backupFilePath);
                    }
                } else {
                    //ask for permission
                    ActivityCompat.requestPermissions(context, new String[]{WRITE_EXTERNAL_STORAGE}, 111);
                    // The permission result arrives later through the activity, so nothing is
                    // copied in this call and the caller gets false.
                    return false;
                }
            } else {
                //import backup database ...
                if (TextUtils.isEmpty(backupFilePath.trim())) {
                    importDatabaseFromExternal(context, databaseName);
                }else {
                    importDatabaseFromPath(context, databaseName, backupFilePath);
                }
            }
            // Reached only when the database was copied without throwing, so the restarted app
            // opens the copied database.
            if(isRestart) {
                Utils.restartApplication(context);
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(context, context.getString( R.string.import_failed), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * On API 23 and up, a backup happens only if the permission is already granted; otherwise
     * nothing is copied, nothing is requested and no toast appears. exportDatabase reads
     * outputFileName as a destination folder, not a file name.
     */
    public static void backupDatabase(Context context, String databaseName, String outputFileName) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //Backup logic...
                    exportDatabase(context, databaseName, outputFileName);
                }
            } else {
                exportDatabase(context, databaseName, outputFileName);
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString( R.string.backup_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public static void importDatabaseFromExternal(Activity context, String databaseName) throws IOException {
        copyImportedDatabase(context, databaseName, Environment.getExternalStorageDirectory(), false);
    }

    public static void importDatabaseFromPath(Activity context, String databaseName, String path) throws IOException {
        copyImportedDatabase(context, databaseName, new File(path), true);
    }

    /**
     * With isParticularFile false, folder is a parent and the backup is read from
     * folder/app_name/databaseName; with true, folder is the backup file itself. The source stream
     * is opened before the live database, so a missing backup throws FileNotFoundException before
     * the live file is touched.
     */
    public static void copyImportedDatabase(Activity context, String databaseName, File folder, boolean isParticularFile) throws IOException {
        File dataDirectory = Environment.getDataDirectory();
        File srcfolder;
        if (!isParticularFile) {
            srcfolder = new File(folder, context.getString(R.string.app_name));
            if (!srcfolder.exists()) {
                srcfolder.mkdirs();
            }
        } else {
            srcfolder = folder;
        }

        // Appended to Environment.getDataDirectory(), this gives /data/data, then the package
        // name, databases and the database name; File collapses the doubled slashes.
        String currentDBPath = "//data//" + AppController.getInstance().getPackageName() + "//databases//" + databaseName;

        File currentDB = new File(dataDirectory, currentDBPath);
        File backupDB = !isParticularFile ? new File(srcfolder, databaseName) : srcfolder;

        FileInputStream src = new FileInputStream(backupDB);
        FileOutputStream dst = new FileOutputStream(currentDB);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop, and each pass writes only the len
        // bytes just read, so a last partial buffer is not padded.
        while ((len = src.read(buf)) > 0) {
            dst.write(buf, 0, len);
        }
        //Close the streams
        dst.flush();
        dst.close();
        src.close();

        // SQLite keeps write-ahead-log state in these two files beside the database; deleting them
        // keeps the old database's log from being paired with the copied file.
        String shmDBPath = context.getApplicationInfo().dataDir + "/databases/" + databaseName + "-shm";
        String walDBPath = context.getApplicationInfo().dataDir + "/databases/" + databaseName + "-wal";
        // delete also returns false when the file does not exist, so this entry is logged when no
        // log file was present.
        if (!new File(shmDBPath).delete()) {
            Crashlytics.log("Unable to delete SHM File ");
        }
        if (!new File(walDBPath).delete()) {
            Crashlytics.log("Unable to delete Wal File ");
        }
        Toast.makeText(context, context.getString(R.string.import_successfull), Toast.LENGTH_SHORT).show();
    }

    public static void exportDatabase(Context context, String databaseName, String outputPath) throws IOException {
        String currentDBPath = "//data//" + AppController.getInstance().getPackageName() + "//databases//" + databaseName;
        File dataDirectory = Environment.getDataDirectory();
        // TextUtils.isEmpty is true for both null and zero length, so either one selects the
        // default folder named by the EXTERNAL_STORAGE environment variable plus the app name.
        if (TextUtils.isEmpty(outputPath)) {
            // If the variable is unset, getenv returns null and new File throws
            // NullPointerException, which backupDatabase turns into the backup-failed toast.
            final String outputFolderPath = System.getenv("EXTERNAL_STORAGE");
            File dstFolder = new File(outputFolderPath);
            File backupPath = new File(dstFolder, context.getString(R.string.app_name));
            if (!backupPath.exists()) {
                backupPath.mkdirs();
            }

            File currentDB = new File(dataDirectory, currentDBPath);
            File backupDB = new File(backupPath, databaseName);
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Opening the FileOutputStream truncated any earlier backup of this name, and
            // transferFrom then writes up to src.size() bytes from position 0.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } else {
            File currentDB = new File(dataDirectory, currentDBPath);
            // Here outputPath is the destination folder and the file keeps databaseName; import
            // instead takes the full file path.
            File backupDB = new File(new File(outputPath), databaseName);
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        }
        // Reached only when both copies and closes finished without throwing; otherwise the
        // exception goes to the caller.
        Toast.makeText(context, context.getString( R.string.backup_successfull), Toast.LENGTH_SHORT).show();
    }

}
