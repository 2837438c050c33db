/*
 * Shows a four-digit PIN pad with indicator dots; PinLockCallback, built with this activity,
 * receives the pad's events. Back is ignored while AppController reports a positive open count.
 * Otherwise back clears BaseActivity.pinPromptShown and finishAffinity closes this task's
 * activities.
 */
package com.bralanor.billingapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.base.BaseActivity;
import com.pinlock.IndicatorDots;
import com.pinlock.PinLockListener;
import com.pinlock.PinLockView;

import unnamed.PinLockCallback;

public class PinActivity extends AppCompatActivity {

    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    public TextView hintView;

    @Override
    public void onBackPressed() {
        if (AppController.getInstance().getOpenCount() > 0) {
            return;
        }
        BaseActivity.pinPromptShown = false;
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinLockListener);
        hintView = findViewById(R.id.hint);

        pinLockView.setPinLength(4);
        pinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));

        indicatorDots.setIndicatorType(2);
    }

    /**
     * As a field initializer this runs before onCreate, so the listener already exists when
     * onCreate attaches it to the pad.
     */
    public PinLockListener pinLockListener = new PinLockCallback(this);
}
