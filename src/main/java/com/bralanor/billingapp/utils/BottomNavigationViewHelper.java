/*
 * Turns off shifting in a BottomNavigationView by writing false into the menu view's private
 * "mShiftingMode" field through reflection. It then walks each item view to set shifting, reapply
 * its checked state and force its label visible. If the field is missing or cannot be written, the
 * error is logged and the item loop never runs.
 */
package com.bralanor.billingapp.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;

/**
 * Helper class for handling disabling of shift mode of bottom navigation.
 */
public class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes child 0 is the menu view; otherwise this cast throws ClassCastException, which
        // is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(true);
                // Copies the checked state from the backing menu item so each view matches it
                // after the change.
                item.setChecked(item.getItemData().isChecked());
                // Every item shows its label.
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            }
        } catch (NoSuchFieldException e) {
            // Because the loop sits inside the try, a missing field also skips the label settings.
            Log.i("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.i("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
