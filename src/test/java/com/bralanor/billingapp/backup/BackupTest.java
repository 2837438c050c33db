/*
 * Robolectric tests that drive backup, restore and import through HomeActivity's menu and through
 * SetupBackupActivity, with customers inserted straight through the DAO. Each test seeds the live
 * database and acts through menus and dialogs. Results are then checked either by reloading the
 * session or by opening a database file read-only. Import is shown to match customers and entries
 * by their created times, not by name. Drive backups are checked through a local app-folder file
 * that the test reads.
 */
package com.bralanor.billingapp.backup;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.HomeActivity;
import com.bralanor.billingapp.activities.SetupBackupActivity;
import com.bralanor.billingapp.models.*;
import com.bralanor.billingapp.receiver.BackupReceiver;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.*;
import java.util.*;

/** Local backup, restore and import, and Drive backup and restore with BackupReceiver. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    AppController app;
    DaoSession session;
    /**
     * The external storage root. Local backups are written here, and the import and restore
     * pickers list the files found here.
     */
    File ext;

    @Before
    public void setUp() throws Exception {
        app = AppController.getInstance();
        session = app.getDaoSession();
        // The code finds the database under Environment.getDataDirectory() (ANDROID_DATA), as on a device.
        Path link = Environment.getDataDirectory().toPath().resolve("data/" + app.getPackageName());
        Files.createDirectories(link.getParent());
        // Any existing link is removed first, so createSymbolicLink does not fail on one already
        // present.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, Paths.get(app.getApplicationInfo().dataDir));
        // English, so that the dialog texts asserted below match.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("lang", "en").commit();
        ext = Environment.getExternalStorageDirectory();
        ext.mkdirs();
        session.getCurrencyTypesDao().insert(new CurrencyTypes(null, "US Dollars($)", "$")); // as the first run does
    }

    /** A customer with a credit per amount; the i-th credit is created at created + i + 1. */
    static void customer(DaoSession s, String name, long created, String... amounts) {
        // The created date is what import uses to match customers. The name plays no part, as Bob
        // and Bobby show below.
        Customer c = new Customer(null, name, "", "", "", 0, null, false, new Date(created));
        s.getCustomerDao().insert(c);
        for (int i = 0; i < amounts.length; i++) {
            // Every entry is dated created and stamped created + i + 1, so the entries of one
            // customer differ by stamp. For example, Ann at 1000 with "10" and "5" gets stamps
            // 1001 and 1002.
            s.getCreditDebitDao().insert(new CreditDebit(null, c.getCustomerId(), amounts[i], true, "", new Date(created), new Date(created + i + 1), false));
        }
    }

    List<String> balances() {
        // Clearing the identity cache makes customers and balances load again from the database,
        // which import and restore wrote outside this session.
        session.clear();
        List<String> out = new ArrayList<>();
        for (Customer c : session.getCustomerDao().queryBuilder().orderAsc(CustomerDao.Properties.Name).list()) {
            // The int cast drops any fraction; all amounts in these tests are whole.
            out.add(c.getName() + "=" + (int) c.getCustomerBalance());
        }
        return out;
    }

    static List<String> names(File db) {
        List<String> out = new ArrayList<>();
        // Opened read-only on the file itself, so a backup or restored file is checked apart from
        // the app's own session.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = d.rawQuery("SELECT NAME FROM customer ORDER BY NAME", null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        d.close();
        return out;
    }

    static void pick(String name) {
        // The picker's list of items, matched by file name.
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                // Idling lets the pick's posted work finish before the caller asserts.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail(name + " not listed");
    }

    static void assertRestartPrompt() {
        // The restart prompt must be the latest dialog, and it must still be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("The app will restart. Do you want to continue?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    void importFromMenu(HomeActivity home) throws Exception {
        // Files.copy refuses an existing target, so each test can copy other.db to storage only
        // once. That is why the second import in importMergesCustomersByCreatedDate clicks the
        // menu itself.
        Files.copy(app.getDatabasePath("other.db").toPath(), new File(ext, "other.db").toPath());
        shadowOf(home).clickMenuItem(R.id.action_import_already);
        pick("other.db");
    }

    @Test
    public void backupImportAndRestoreFromHomeMenu() throws Exception {
        customer(session, "Ann", 1000, "10");
        customer(session, "Bob", 2000, "20");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without the storage permission, backup only asks for it.
        shadowOf(home).clickMenuItem(R.id.action_backup);
        // The backup's permission request uses code 1234, and no confirm dialog appears.
        assertEquals(1234, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(home).clickMenuItem(R.id.action_backup);
        // Confirms the backup. The idle lets the copy finish before the file is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File backup = new File(ext, "billing_app.db");
        assertEquals(Arrays.asList("Ann", "Bob"), names(backup));

        // Import: Ann (same created date) gains an entry, Cid is new.
        DaoSession other = app.createDaoSession("other.db");
        customer(other, "Ann", 1000, "10", "5");
        customer(other, "Cid", 3000, "30");
        importFromMenu(home);
        // Ann's stamp-1001 entry matches hers and her stamp-1002 entry of 5 is new, so 10 + 5 =
        // 15. Cid brings 30.
        assertEquals(Arrays.asList("Ann=15", "Bob=20", "Cid=30"), balances());
        assertRestartPrompt();

        // Restore the backup over the merged database.
        shadowOf(home).clickMenuItem(R.id.action_restore);
        pick("billing_app.db");
        // The restored file drops Cid and the merged entry; only the names are checked here.
        assertEquals(Arrays.asList("Ann", "Bob"), names(app.getDatabasePath("billing_app.db")));
        assertRestartPrompt();
    }

    /** Import matches customers by created date: a new imported customer is added, never folded into another. */
    @Test
    public void importMergesCustomersByCreatedDate() throws Exception {
        customer(session, "Ann", 1000, "10");
        customer(session, "Bob", 2000, "20");
        DaoSession other = app.createDaoSession("other.db");
        customer(other, "Cid", 3000, "30");          // the imported database's first customer
        customer(other, "Ann", 1000, "12", "5");     // same created date: entry 1 updated, entry 2 added
        customer(other, "Bobby", 2000, "20", "7");   // Bob renamed there: entry 2 added to Bob
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without the storage permission the import only asks for it: nothing merged, no restart.
        importFromMenu(home);
        // The import asks for the permission with code 111, not the backup's 1234.
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Ann=10", "Bob=20"), balances());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // importFromMenu is not reused here because other.db is already in storage.
        shadowOf(home).clickMenuItem(R.id.action_import_already);
        pick("other.db");
        // Ann's stamp-1001 entry becomes 12 and the 5 is added, giving 17. Bob keeps his name and
        // gains 7, giving 27. Cid, first in the other file, is added with 30.
        assertEquals(Arrays.asList("Ann=17", "Bob=27", "Cid=30"), balances());
    }

    @Test
    public void driveSignInBackupReceiverAndRestore() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        customer(session, "Ann", 1000, "10");
        // The test expects Drive backups to land in this app-folder file.
        File driveBackup = new File(new File(app.getFilesDir(), "drive-appfolder"), "billing_app.db");
        Intent alarm = new Intent(app, BackupReceiver.class);
        // Not signed in and Drive backup off: the receiver writes nothing.
        new BackupReceiver().onReceive(app, alarm);
        ShadowLooper.idleMainLooper();
        assertFalse(driveBackup.exists());

        // From the settings switch: Continue -> sign-in -> no backup found -> back to settings.
        Intent fromSettings = new Intent(app, SetupBackupActivity.class).putExtra("isFromSettings", true);
        SetupBackupActivity setup = Robolectric.buildActivity(SetupBackupActivity.class, fromSettings).setup().get();
        setup.findViewById(R.id.btnContinue).performClick();
        // Sign-in is started for a result. The test runs SignInActivity itself and hands its
        // result back.
        Intent signIn = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        Activity signInActivity = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        shadowOf(setup).receiveResult(signIn, shadowOf(signInActivity).getResultCode(), shadowOf(signInActivity).getResultIntent());
        // Lets the sign-in result and the Drive search that follows, which finds nothing,
        // complete.
        ShadowLooper.idleMainLooper();
        // Drive backup is now on and the daily alarm is set; finishing returns the user to
        // settings.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enable_drive", false));
        assertNotNull(shadowOf((AlarmManager) setup.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(setup.isFinishing());

        // The daily alarm backs the database up into the app folder.
        new BackupReceiver().onReceive(app, alarm);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ann"), names(driveBackup));
        // A stored time above zero shows that the backup was recorded.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("lastBackupTime", 0) > 0);

        // Backup setup again (signed in): the backup is found and restored over the database.
        customer(session, "Bob", 2000, "20");
        // Built without the isFromSettings extra, unlike the first setup.
        setup = Robolectric.buildActivity(SetupBackupActivity.class).setup().get();
        setup.findViewById(R.id.btnContinue).performClick();
        // Lets the Drive search find the backup and show its dialog. The positive button clicked
        // next is the one that restores here.
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Bob, added after the backup, is gone, so the Drive file replaced the database.
        assertEquals(Arrays.asList("Ann"), names(app.getDatabasePath("billing_app.db")));
        assertRestartPrompt();
    }
}
