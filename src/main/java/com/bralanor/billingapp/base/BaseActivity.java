/*
 * Base activity that applies the language saved under "lang" as the locale before any resources
 * load. It also opens PinActivity from onStart when the "enable_pin" preference is on, no prompt
 * is pending and the app's open count is below 1. Every start raises the open count. Every stop
 * posts StopPinCheck to run 300 ms later.
 */
package com.bralanor.billingapp.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.PinActivity;

import java.util.Locale;

import unnamed.StopPinCheck;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by all BaseActivity subclasses. It is separate from the flag of the
     * same name in AppCompatPreferenceActivity.
     */
    public static boolean pinPromptShown;

/**
 * The up arrow is enabled only if an action bar exists. The title is set in both cases.
 */
public void setToolbarTitle(String title){
    ActionBar actionBar=getSupportActionBar();
    if (actionBar!=null){
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    setTitle(title);

}

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enablePin = sharedPreferences.getBoolean("enable_pin", false);


        // The flag is set when the prompt opens and cleared on the following start, so one PIN
        // screen is opened per locked start rather than on every start.
        if (!pinPromptShown && enablePin && AppController.getInstance().getOpenCount() < 1) {
            pinPromptShown = true;
            Intent intent = new Intent(this, PinActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else {
            pinPromptShown = false;
        }

        // Counted while prompting too: the PIN screen stops this one, whose onStop takes one off.
        AppController.getInstance().incrementOpenCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The check is delayed 300 ms after the stop rather than run immediately.
        new Handler().postDelayed(new StopPinCheck(this), 300);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // A null context skips locale setup and goes to super unchanged.
        if (newBase != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(newBase);
            // Falls back to "en" when no language is stored.
            String selectedLanguage = sharedPreferences.getString("lang", "en");
            Locale locale;
            // these languages are shown with the India region
            if (selectedLanguage!=null&&(selectedLanguage.equals("gu")|| selectedLanguage.equals("hi")||selectedLanguage.equals("pa")||selectedLanguage.equals("hu"))){
                // For example, "hi" becomes Locale("hi", "IN"), while "fr" becomes Locale("fr")
                // with no region.
                locale=new Locale(selectedLanguage,"IN");
            } else {
                locale = new Locale(selectedLanguage);
            }
            // From API 26, a new configuration context carries the locale. Older versions change
            // the existing resources' configuration in place. Both paths also change the
            // process-wide default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Configuration config = newBase.getResources().getConfiguration();
                Locale.setDefault(locale);
                config.setLocale(locale);
                newBase = newBase.createConfigurationContext(config);
            } else {
                Locale.setDefault(locale);
                Configuration configuration = newBase.getResources().getConfiguration();
                configuration.locale=locale;
                newBase.getResources().updateConfiguration(configuration,newBase.getResources().getDisplayMetrics());
            }
        }
        // Passes on the locale-wrapped context, so this activity's resources use the chosen
        // language.
        super.attachBaseContext(newBase);
    }

}
