// Stand-in for PinLockListener of the unserved library com.andrognito.pinlockview, written from its callers
// (PinLocker, CreateMasterKey): what PinLockView reports as digits are entered and deleted.
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
