package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.base.BaseActivity;

public class StopPinCheck implements Runnable {
    public BaseActivity activity;

    public StopPinCheck(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppController.getInstance().decrementOpenCount();
    }
}
