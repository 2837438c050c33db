/*
 * Shared helpers for the start tests, all running on Robolectric's paused main looper. next
 * follows the intent the previous screen started into a new activity. idle and frames move the
 * looper clock, with frames also drawing the screen so animations advance. press, find, spotlight
 * and spotlightText read or act on what is on screen. Most helpers idle before or after acting, so
 * posted work has run before the caller asserts.
 */
package com.bralanor.billingapp.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Follows the screens the app opens and reads what they show. */
final class Ui {
    /**
     * Fails if no activity was started or if the wrong one was. It builds the target with the
     * started intent so its extras arrive, then idles 300 ms for posted setup.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time pass frame by frame, drawing the screen so scrolls and slides move on. */
    static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap rejects a zero width
        // or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw and a 16 ms idle per frame; 500 ms gives 32 frames, at t = 0, 16, up to 496.
        for (long t = 0; t < millis; t += 16) {
            decor.draw(canvas);
            idle(16);
        }
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the latest dialog. */
    static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idle 0 runs any tasks the click posted without moving the clock.
        idle(0);
    }

    /** The view whose text is exactly text, or null. */
    static TextView find(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text still matches. The search
        // is depth-first in child order, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The spotlight overlay on the activity's decor view, or null. */
    static ViewGroup spotlight(Activity activity) {
        // Waits 300 ms first so an overlay attached after a delay is found.
        idle(300);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Looks only at direct children of the decor, matching by a class name that contains
            // "spotlight".
            if (decor.getChildAt(i).getClass().getName().contains("spotlight")) return (ViewGroup) decor.getChildAt(i);
        }
        return null;
    }

    /** Title and description the spotlight shows, or null without one. */
    static String spotlightText(Activity activity) {
        ViewGroup overlay = spotlight(activity);
        if (overlay == null) return null;
        ViewGroup box = (ViewGroup) overlay.getChildAt(0);
        // Assumes the overlay's first child is a group whose first two children are the title and
        // description TextViews, and joins them as "title | description".
        return ((TextView) box.getChildAt(0)).getText() + " | " + ((TextView) box.getChildAt(1)).getText();
    }
}
