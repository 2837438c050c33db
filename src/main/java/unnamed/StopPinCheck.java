/*
 * A Runnable that lowers AppController's count of open screens by one each time it runs. The
 * activity passed to the constructor is not kept.
 */
package unnamed;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.base.BaseActivity;

/**
 * Runs after a screen stops: takes it off the open count that decides the PIN prompt.
 */
public class StopPinCheck implements Runnable {

    public StopPinCheck(BaseActivity activity) {
    }

    @Override
    public void run() {
        AppController.getInstance().decrementOpenCount();
    }
}
