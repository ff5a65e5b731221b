/*
 * Adds fingerprint unlocking to PinLocker's screen, using the pName, lName, mIndicatorDots and
 * launchApp members it inherits. Authentication starts in onCreate and is cancelled in onDestroy
 * through the shared CancellationSignal.
 */
package launcher.ares.areslock;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/** PinLocker's screen that also takes an enrolled fingerprint: a match opens the app (or the hidden apps), a miss keeps it shut. */
public class FingerPrintActivity extends PinLocker {

    CancellationSignal cancellationSignal = new CancellationSignal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the layout and the inherited fields used below are set up there.
        super.onCreate(savedInstanceState);
        findViewById(R.id.fingerprint_hint).setVisibility(View.VISIBLE);

        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // No crypto object, no flags and a null handler, so the callbacks arrive on the main
        // thread.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // For the hidden-apps request nothing is launched; the screen only finishes.
                if (!pName.equalsIgnoreCase("hidden_apps_show")) {
                    launchApp(pName, lName);
                }
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                YoYo.with(Techniques.Shake).duration(500).playOn(mIndicatorDots);
                Constants.vibratePhone(FingerPrintActivity.this);
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor from listening once the screen goes away.
        cancellationSignal.cancel();
        super.onDestroy();
    }
}
