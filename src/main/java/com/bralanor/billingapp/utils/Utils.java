package com.bralanor.billingapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bralanor.billingapp.R;
import com.bralanor.billingapp.models.CurrencyTypes;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.RoundedRectangle;
import com.takusemba.spotlight.shape.Shape;
import com.takusemba.spotlight.target.SimpleTarget;

import java.io.File;

import unnamed.RestartDialogListener;
import unnamed.SpotlightEndListener;

/**
 * Utils class holding miscellaneous reusable methods.
 */

public class Utils {


    /**
     * Hides soft Input keyboard
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached View stands in, so the call below never gets a
        // null view.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Method to invoke mail intent to the given address.
     *
     * @param mContext Context of the implementing activity
     * @param mail     The email address to be opened in sender
     */
    public static void sendEmail(Context mContext, String mail) {
        // A mailto URI limits the chooser to email apps. The subject is fixed.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Sample Studio for Billing App.");
        mContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Method to restart an application from the current activity
     *
     * @param context The current activity context
     */
    public static void restartApplication(Context context) {
        try {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context, new RestartDialogListener(context));
            // RestartDialogListener receives 1 as from, and the dialog is not cancelable. A
            // failure here is only logged, and nothing restarts.
            alertDialogHelper.showDialog(context.getString(R.string.restart), context.getString(R.string.the_app_will_restart_do_you_continue), context.getString(R.string.yes), context.getString(R.string.no), 1, false);

        } catch (Exception e) {
            Log.e("Utils", "Was not able to restart application");
        }

    }

    /**
     * Convert dp to device specific pixel
     *
     * @param dp      Value in dp
     */
    public static int dpToPx(Context context, int dp) {
        // The scale is the horizontal dpi over 160. For example, an xdpi of 320 gives 2.0, so 16
        // dp becomes 32 px.
        float density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * density);
    }

    /**
     * Get drawable id from drawable name
     *
     * @param iconName drawable name
     * @return drawable resource id
     */
    public static int getDrawableResId(Context context, String iconName) {

        // Returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

    }


    /**
     * Method to invoke mail intent to the specified id with the specified subject and body
     *
     * @param recipientAddress The address to which mail to be send
     * @param subject          The subject of the mail
     * @param body             The mail content
     */
    public static void sendMail(Activity context, String recipientAddress, String subject, String body) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientAddress});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        // body must not be null, because it is trimmed before sending.
        email.putExtra(Intent.EXTRA_TEXT, body.trim());
        try {
            context.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Method for opening a file with an available application
     */

    public static void openFile(Context context, File file, String extensions) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        // extensions is expected without a dot, e.g. "pdf". An unknown extension gives a null MIME
        // type.
        String mimeType = myMime.getMimeTypeFromExtension(extensions);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.bralanor.billingapp.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        newIntent.setDataAndType(uri, mimeType);
        // NEW_TASK allows starting from a non-Activity context. The read grant lets the opening
        // app read the content URI.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application found to open this type of file.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Method to dynamically calculate number of columns required to fill the screen
     *
     * @param context          The current activity requesting this
     * @param imageViewWidthDp The width taken up each cell in DP
     * @return no of columns which best fits the device
     */
    public static int getSpanCount(Context context, float imageViewWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        // For example, 1080 px at density 3.0 is 360 dp. A 100 dp cell gives 3.6 + 0.5, which
        // becomes 4 columns. A width of 0 yields Integer.MAX_VALUE.
        return (int) (dpWidth / imageViewWidthDp + 0.5); // +0.5 for correct rounding to int.
    }

    /**
     * Get the current currency symbol.
     *
     * @return currency symbol
     */
    public static String getCurrencySymbol(CurrencyTypes currencyTypes) {
        // An explicit currency wins, then the primary currency. If neither is found, "" is
        // returned.
        if (currencyTypes != null)
            return currencyTypes.getSymbol();
        CurrencyTypes primaryCurrency = BillingAppUtils.getPrimaryCurrency();
        if (primaryCurrency != null)
            return primaryCurrency.getSymbol();
        return "";

    }

    /**
     * Interface for internet connection check to perform tasks.
     */
    public interface InternetConnectionListener {

    }

    /**
     * Show the spotlight effect!
     */
    public static void showSpotlight(final Activity activity, final View targetView, boolean actionRequired, String title, String body, int position) {
        // The body runs 100 ms later on this thread's Looper, so callers must be on a thread that
        // has one, such as the main thread. The view's size and location are read at that later
        // time.
        new Handler().postDelayed(() -> {
            // Any position other than 0 or 1 keeps this fixed circle.
            Shape shape = new Circle(100f);
            switch (position) {
                case 0:
                    // The radius is half the height plus 40 px, e.g. a 96 px tall view gives 88.
                    shape = new Circle(targetView.getHeight() / 2f + 40);
                    break;
                case 1:
                    // Uses the measured size, plus 40 in each dimension.
                    shape = new RoundedRectangle(targetView.getMeasuredHeight() + 40f, targetView.getMeasuredWidth() + 40f, 12);
                    break;

            }
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            float halfHeight = screenHeight / 2f;
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // The centre is the on-screen location plus half the size. For example, location (100,
            // 400) with a 200×80 view gives (200, 440).
            SimpleTarget simpleTarget = new SimpleTarget.Builder(activity)
                    .setPoint(location[0] + targetView.getWidth() / 2f, location[1] + targetView.getHeight() / 2f)
                    .setShape(shape)
                    .setTitle(title)
                    .setDescription(body)
                    .setOverlayPoint(50f, halfHeight)
                    .build();

            Spotlight.with(activity)
                    .setOverlayColor(R.color.spotlight_bg)
                    .setDuration(50L)
                    .setTargets(simpleTarget)
                    .setClosedOnTouchedOutside(true)
                    .setOnSpotlightStateListener(new SpotlightEndListener(actionRequired, targetView))
                    .setClosedOnBackPressed(true)
                    .start();
        }, 100);

    }

}
