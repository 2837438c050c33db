/*
 * Runs as the application object: on start it turns on Crashlytics reporting through Fabric,
 * stores itself in a static field and opens the main billing_app.db database. It keeps one
 * DaoSession for that database, which other code reaches through getInstance().getDaoSession().
 * createDaoSession opens further databases without touching that session. It also keeps a
 * process-wide open counter and saves a language code to preferences.
 */
package com.bralanor.billingapp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.bralanor.billingapp.db.DatabaseUpgradeHelper;
import com.bralanor.billingapp.models.DaoMaster;
import com.bralanor.billingapp.models.DaoSession;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.greendao.database.Database;

public class AppController extends MultiDexApplication {
  public static boolean sharpView;
  /**
   * Set in onCreate and cleared in onTerminate, so it is null outside that span.
   */
  public static AppController instance;
  public DaoSession daoSession;
  public static int openCount;

  public static synchronized AppController getInstance() {
    return instance;
  }

  /**
   * Opens a separate database named by dbName and returns a fresh session; it is never stored in
   * daoSession.
   */
  public DaoSession createDaoSession(String dbName) {
    DatabaseUpgradeHelper dbHelper = new DatabaseUpgradeHelper(this, dbName);
    Database db = dbHelper.getWritableDb();
    return new DaoMaster(db).newSession();
  }

  /**
   * Only stores the code under the key lang; apply writes it in the background, and nothing here
   * changes the displayed locale.
   */
  public void setLanguage(String language) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("lang", language);
    editor.apply();
  }

  public int getOpenCount() {
    return openCount;
  }

  public void incrementOpenCount() {
    openCount++;
  }

  public void decrementOpenCount() {
    openCount--;
  }


  @Override
  public void onCreate() {
    super.onCreate();
    CrashlyticsCore core = new CrashlyticsCore.Builder()
        .disabled(false)
        .build();
    // Crash reporting starts before the database is opened, so it is already active if opening
    // fails.
    Fabric.with(this, new Crashlytics.Builder().core(core).build());

    instance = this;

    DatabaseUpgradeHelper dbHelper = new DatabaseUpgradeHelper(this, "billing_app.db");
    Database db = dbHelper.getWritableDb();
    this.daoSession = new DaoMaster(db).newSession();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    instance = null;
  }

  public DaoSession getDaoSession() {
    return daoSession;
  }
}
