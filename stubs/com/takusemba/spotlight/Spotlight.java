// Stand-in for Spotlight's com.takusemba.spotlight.Spotlight: adds an overlay to the activity's
// decor view that darkens the screen except the target's shape and shows its title and
// description; a touch removes the overlay.
package com.takusemba.spotlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

public class Spotlight {

    private final Activity activity;
    private int overlayColor;
    private long duration;
    private SimpleTarget target;
    private boolean closedOnTouchedOutside;
    private boolean closedOnBackPressed;
    private OnSpotlightStateChangedListener listener;
    private OverlayView overlay;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int colorRes) {
        overlayColor = activity.getColor(colorRes);
        return this;
    }

    /** Length of the fade-in in milliseconds. */
    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Takes one target only, whereas the real setTargets is varargs and steps through each target
     * in turn.
     */
    public Spotlight setTargets(SimpleTarget target) {
        this.target = target;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closed) {
        closedOnTouchedOutside = closed;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Spotlight setClosedOnBackPressed(boolean closed) {
        closedOnBackPressed = closed;
        return this;
    }

    public void start() {
        overlay = new OverlayView(activity);
        overlay.setOnClickListener(v -> {
            if (closedOnTouchedOutside) finish();
        });
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && closedOnBackPressed) {
                if (event.getAction() == KeyEvent.ACTION_UP) finish();
                return true;
            }
            return false;
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setFocusableInTouchMode(true);
        overlay.requestFocus();
        overlay.setAlpha(0f);
        // Only the overlay's alpha is animated, so the hole appears at full size at once, unlike
        // Spotlight, which also grows the target's shape over the duration.
        overlay.animate().alpha(1f).setDuration(duration);
        listener.onStarted();
    }

    /**
     * Removes the overlay at once with no fade-out, whereas Spotlight animates its closing over
     * the set duration.
     */
    private void finish() {
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(overlay);
        listener.onEnded();
    }

    @SuppressLint("ViewConstructor")
    private class OverlayView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        OverlayView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            LinearLayout textBox = new LinearLayout(context);
            textBox.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(22);
            titleView.setText(target.getTitle());
            TextView descriptionView = new TextView(context);
            descriptionView.setTextColor(Color.WHITE);
            descriptionView.setText(target.getDescription());
            textBox.addView(titleView);
            textBox.addView(descriptionView);
            textBox.setX(target.getOverlayPoint().x);
            textBox.setY(target.getOverlayPoint().y);
            addView(textBox);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlayColor);
            target.getShape().draw(canvas, target.getPoint(), clearPaint);
        }
    }
}
