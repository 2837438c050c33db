/*
 * Dialog listener that relaunches the app from SplashActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.bralanor.billingapp.activities.SplashActivity;
import com.bralanor.billingapp.utils.AlertDialogHelper;

/**
 * On confirm (the positive-text button, taken in onNeutralClick) starts the launcher activity in a
 * new task and ends this process.
 */
public class RestartDialogListener implements AlertDialogHelper.AlertDialogListener {
    public Context context;

    public RestartDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPositiveClick(int from) {
    }

    @Override
    public void onNegativeClick(int from) {
    }

    @Override
    public void onNeutralClick(int from) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK allows the start from any Context, not only an activity, and CLEAR_TASK drops
        // the old task's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Killing the process after the start request means the app comes back in a fresh process.
        Process.killProcess(Process.myPid());
    }
}
