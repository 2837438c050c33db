package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.base.AppCompatPreferenceActivity;

public class PausePinCheck implements Runnable {
    public AppCompatPreferenceActivity activity;

    public PausePinCheck(AppCompatPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppController.getInstance().decrementOpenCount();
    }
}
