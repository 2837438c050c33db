/*
 * Lets a PreferenceActivity use AppCompat features by sending its content-view, menu, title,
 * configuration and lifecycle calls through one lazily created AppCompatDelegate. On resume it can
 * open PinActivity when the "enable_pin" preference is on, no prompt is pending and the app's open
 * count is below 1. The static pinPromptShown flag carries state from the resume that opened the
 * PIN screen to the next one. On pause it posts PausePinCheck to run after 300 ms.
 */
package com.bralanor.billingapp.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.PinActivity;

import unnamed.PausePinCheck;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    public AppCompatDelegate delegate;
    public static boolean pinPromptShown;

    /**
     * Created on first use with no callback, so calls made before onCreate still get the same
     * delegate.
     */
    public final AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AppCompat needs its view factory installed before super.onCreate, so inflated widgets
        // get AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The check is delayed 300 ms after the pause rather than run immediately.
        new Handler().postDelayed(new PausePinCheck(this), 300);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enablePin = sharedPreferences.getBoolean("enable_pin", false);

        // Trace with the PIN enabled and open count 0. The first resume opens PinActivity, sets
        // the flag and skips the increment. The resume after returning finds the flag set, clears
        // it in the else branch and raises the count to 1.
        if (!pinPromptShown && enablePin && AppController.getInstance().getOpenCount() < 1) {
            pinPromptShown = true;
            Intent intent = new Intent(this, PinActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else {
            pinPromptShown = false;
        }
        // Counts this screen only when no PIN prompt was started on this resume.
        if (!pinPromptShown) AppController.getInstance().incrementOpenCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwarded so the AppCompat action bar shows the new title.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
