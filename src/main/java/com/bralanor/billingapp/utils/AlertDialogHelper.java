package com.bralanor.billingapp.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import unnamed.DismissTimerThread;
import unnamed.NegativeButtonListener;
import unnamed.NeutralButtonListener;
import unnamed.PositiveButtonListener;

/**
 * Simple dialog handler for different dialog types.
 */
public class AlertDialogHelper {

    public AlertDialog dialog = null;
    public Context context;
    public Activity activity;
    public AlertDialogListener listener;

    /**
     * Constructor initializing alert dialog listener
     */
    public AlertDialogHelper(Context context, AlertDialogListener listener) {
        this.context = context;
        // The cast means the context must be an Activity. Any other Context throws
        // ClassCastException here, when the helper is constructed.
        this.activity = (Activity) context;
        this.listener = listener;
    }

    /**
     * Method to show Dialog with positive, negative and Neutral buttons
     *
     * @param title           Text for the dialog title
     * @param message         Message to be shown in dialog
     * @param positiveBtnText Text for the positive button
     * @param negativeBtnText Text for the negative button
     * @param neutralBtnText  Text for the neutral button
     * @param from            An id to differentiate dialog from others
     * @param cancelable      Specifies whether the dialog can be cancelled or not
     **/
    public void showDialog(String title, String message, String positiveBtnText, String negativeBtnText, String neutralBtnText, int from, boolean cancelable) {

        // Each part is added only when its text is non-empty. Null and "" both leave that text or
        // button out of the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        if (!TextUtils.isEmpty(positiveBtnText))
            builder.setPositiveButton(positiveBtnText, new PositiveButtonListener(this, from));

        if (!TextUtils.isEmpty(neutralBtnText)) {
            builder.setNeutralButton(neutralBtnText, new NeutralButtonListener(this, from));
        }

        // With no negative text, a DismissTimerThread gets this helper and the builder instead.
        // Any exception from starting it is printed, and the dialog is still shown.
        if (!TextUtils.isEmpty(negativeBtnText))
            builder.setNegativeButton(negativeBtnText, new NegativeButtonListener(this, from));
        else {
            try {
                new DismissTimerThread(this, builder).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder.setCancelable(cancelable);
        // The dialog field is replaced on every call, so it holds only the most recently shown
        // dialog.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Overload without a neutral button, since "" leaves it out.
     */
    public void showDialog(String title, String message, String positiveBtnText, String negativeBtnText, int from, boolean cancelable) {
        showDialog(title, message, positiveBtnText, negativeBtnText, "", from, cancelable);
    }


    /**
     * Same as above, but the dialog is never cancelable.
     */
    public void showDialog(String title, String message, String positiveBtnText, String negativeBtnText, int from) {
        showDialog(title, message, positiveBtnText, negativeBtnText, "", from, false);
    }

    //Interface to perform actions with different dialog buttons
    public interface AlertDialogListener {
        /**
         * from is the id given to showDialog, so one listener can tell several dialogs apart.
         */
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
}
