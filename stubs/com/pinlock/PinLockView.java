// Stand-in for a pin lock view: a keypad (1-9, 0 and delete, built in code) that collects a PIN
// of pinLength digits (default 4), fills the attached IndicatorDots and reports to a
// PinLockListener.
package com.pinlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PinLockView extends LinearLayout {
    private static final String DELETE = "\u232B";

    private final StringBuilder pin = new StringBuilder();
    private final List<Button> keys = new ArrayList<>();
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, layout attributes such as the PIN length are not read here; only the
        // setters set them.
        setOrientation(VERTICAL);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String label = labels[i];
            Button key = new Button(context);
            key.setText(label);
            key.setTextSize(24);
            key.setBackgroundColor(Color.TRANSPARENT);
            if (label.isEmpty()) {
                key.setVisibility(INVISIBLE);
            } else if (label.equals(DELETE)) {
                key.setContentDescription("Delete");
                key.setOnClickListener(v -> deleteDigit());
            } else {
                key.setOnClickListener(v -> addDigit(label));
            }
            keys.add(key);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.setPinLength(pinLength);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        // The library skips the dots when none are attached; here attachIndicatorDots must come
        // first.
        indicatorDots.setPinLength(pinLength);
    }

    public void setTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    /** Clears the entered digits (e.g. after a wrong PIN) without telling the listener. */
    public void resetPinLockView() {
        pin.setLength(0);
        indicatorDots.setFilled(0);
    }

    private void addDigit(String digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin.append(digit);
        indicatorDots.setFilled(pin.length());
        if (pin.length() == pinLength) {
            // The listener is called with no null check, unlike the library, so setPinLockListener
            // must come before the first key press.
            listener.onComplete(pin.toString());
        } else {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }

    private void deleteDigit() {
        if (pin.length() == 0) {
            return;
        }
        pin.deleteCharAt(pin.length() - 1);
        indicatorDots.setFilled(pin.length());
        if (pin.length() == 0) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }
}
