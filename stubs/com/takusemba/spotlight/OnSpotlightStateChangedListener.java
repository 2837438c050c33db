// Stand-in for Spotlight's com.takusemba.spotlight.OnSpotlightStateChangedListener: told when the
// overlay appears and when it has gone.
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
