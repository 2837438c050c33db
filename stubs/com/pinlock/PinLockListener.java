// Stand-in for the pin lock view's listener: told of each change of the entered PIN.
package com.pinlock;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
