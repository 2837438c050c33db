/*
 * Clicks the highlighted view when a spotlight tour step ends, but only if that step asks for it.
 */
package unnamed;

import android.view.View;

import com.takusemba.spotlight.OnSpotlightStateChangedListener;

/**
 * When the spotlight ends and the tour asks for the action, the target is clicked.
 */
public class SpotlightEndListener implements OnSpotlightStateChangedListener {
    /**
     * Both values are fixed at construction, so each spotlight needs its own listener instance.
     */
    public boolean actionRequired;
    public View target;

    public SpotlightEndListener(boolean actionRequired, View target) {
        this.actionRequired = actionRequired;
        this.target = target;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onEnded() {
        // Without actionRequired, the end of the spotlight leaves the target untouched.
        if (actionRequired) {
            target.performClick();
        }
    }
}
