/*
 * Localizes the activity from the stored "lang" preference and takes a subclass through the
 * storage permission, Google sign-in with the Drive file and app-folder scopes, and Drive client
 * creation. The usual path is requestStoragePermission, then signInToDrive. That either reuses a
 * cached account that already holds both scopes or starts the sign-in screen with request code 0.
 * onActivityResult then builds the clients through initDriveClients, which calls onDriveReady.
 * Request code 1 completes pendingDriveId with the chosen file id. The subclass supplies
 * onDriveReady and onStoragePermissionResult.
 */
package com.bralanor.billingapp.drive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.bralanor.billingapp.utils.Preference;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class DriveBaseActivity extends BaseActivity {
  public DriveClient driveClient;
  public DriveResourceClient driveResourceClient;
  /**
   * Completed in onActivityResult for request code 1; nothing here creates it, so a subclass must
   * assign it before starting that request.
   */
  public TaskCompletionSource<DriveId> pendingDriveId;

  /**
   * Both clients come from the same account and the application context, and onDriveReady runs
   * only after both fields are set, so a subclass can use the getters inside that callback.
   */
  public final void initDriveClients(
      GoogleSignInAccount googleSignInAccount) {


    // initialize drive clients and notify the subclass that Drive is ready
      driveClient = Drive.getDriveClient(getApplicationContext(), googleSignInAccount);
      driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), googleSignInAccount);
    onDriveReady();
  }

  @Override
  public void attachBaseContext(Context newBase) {
    // apply the language chosen in the preferences
    if (newBase != null) {
      // The default "en" applies when no language was ever stored.
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(newBase);
      String language = preferences.getString("lang", "en");
      Locale locale;

      // "gu", "hi", "pa" and "hu" get the country "IN", so "hi" becomes hi_IN; any other code,
      // such as "en", becomes a locale with no country.
      if (language != null && (language.equals("gu") || language.equals("hi") || language.equals(
          "pa") || language.equals("hu"))) {
        locale = new Locale(language, "IN");
      } else {
        locale = new Locale(language);
      }

      // On API 26 and above a new configured context replaces newBase, while older versions change
      // the existing resources configuration in place; both paths also set the JVM default locale.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Configuration config = newBase.getResources().getConfiguration();
        Locale.setDefault(locale);
        config.setLocale(locale);
        newBase = newBase.createConfigurationContext(config);
      } else {
        Locale.setDefault(locale);
        Configuration config = newBase.getResources().getConfiguration();
        config.locale = locale;
        newBase.getResources()
            .updateConfiguration(config, newBase.getResources().getDisplayMetrics());
      }
    }
    // Passing the localized context here makes every resource this activity loads resolve in the
    // chosen language; a null newBase is passed on unchanged.
    super.attachBaseContext(newBase);
  }

  public void showToast(String string) {
    Toast.makeText(this, string, Toast.LENGTH_LONG).show();
  }

  public DriveResourceClient getDriveResourceClient() {
    return driveResourceClient;
  }

  public void requestStoragePermission() {
    // Below API 23 permissions are granted at install, so sign-in starts at once; a missing
    // permission is requested with code 9934, and its outcome goes to onStoragePermissionResult
    // instead of signing in here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(this, getString(R.string.for_creating_backup_storage_permission_required), Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9934);
      } else {
        signInToDrive();
      }
    } else {
      signInToDrive();
    }
  }

  public void signInToDrive() {
    final Set<Scope> requiredScopes = new HashSet<>(2);
    requiredScopes.add(Drive.SCOPE_FILE);
    requiredScopes.add(Drive.SCOPE_APPFOLDER);
    final GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
    // A cached account is reused only if it already holds both Drive scopes; otherwise a new
    // sign-in asks for both, and its result comes back with request code 0.
    if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
      initDriveClients(signInAccount);
    } else {
      GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
          GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(Drive.SCOPE_FILE).requestScopes(Drive.SCOPE_APPFOLDER).build();
      GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
      startActivityForResult(googleSignInClient.getSignInIntent(), 0);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case 0:
        // A cancelled sign-in only shows a toast and leaves the activity open, whereas a returned
        // intent whose task failed finishes the activity.
        if (resultCode != RESULT_OK) {
          Toast.makeText(this, getString(R.string.unable_to_sign_in_via_google), Toast.LENGTH_SHORT).show();
          return;
        }
        Task<GoogleSignInAccount> getAccountTask =
            GoogleSignIn.getSignedInAccountFromIntent(data);
        if (getAccountTask.isSuccessful()) {
          // The "signInSuccess" flag is saved before the clients are built and onDriveReady runs.
          Preference.getInstance().saveBoolean(DriveBaseActivity.this, "signInSuccess", true);
          initDriveClients(getAccountTask.getResult());
        } else {
          finish();
        }
        break;
      case 1:
          // The chosen file arrives as the "response_drive_id" extra and goes to whoever waits on
          // pendingDriveId; a cancel shows a toast and leaves that task pending.
          if (resultCode == Activity.RESULT_OK) {
            DriveId queriedDriveId = data.getParcelableExtra("response_drive_id");
            pendingDriveId.setResult(queriedDriveId);
          } else {
            Toast.makeText(this, getString(R.string.please_select_backup_to_restore), Toast.LENGTH_SHORT).show();
          }

        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    switch (requestCode) {
      case 9934:
        // An empty grantResults array, as after an interrupted request, counts as a denial.
        if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

          onStoragePermissionResult(false);
        } else {

          onStoragePermissionResult(true);
        }
        break;
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void onStart() {
    super.onStart();

  }

  public DriveClient getDriveClient() {
    return driveClient;
  }
  public abstract void onDriveReady();
  public abstract void onStoragePermissionResult(boolean granted);
}
