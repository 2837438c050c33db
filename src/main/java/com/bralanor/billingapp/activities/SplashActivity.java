/*
 * The launcher screen routes straight on: to the intro until the introComplete flag is set,
 * otherwise to the home screen.
 */
package com.bralanor.billingapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralanor.billingapp.utils.Preference;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean introComplete = Preference.getInstance().getBoolean(this, "introComplete", false);

        Intent intent;
        if (!introComplete) {
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // The activity finishes at once, so Back from the next screen never returns here.
        finish();
    }

}
