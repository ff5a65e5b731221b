/*
 * Checks that LaunchApp.launcheActivity sends a locked app through a lock screen only when one can
 * work, reading the activity each launch started from the Robolectric shadow. The steps build on
 * shared state in order: with no master key the app itself opens, after a key is saved PinLocker
 * opens, and once the shadowed fingerprint hardware has an enrolled print and the keyguard is
 * secure FingerPrintActivity opens instead. Both lock screens get the package//activity string in
 * the pNameAndlName extra.
 */
package launcher.ares.areslock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import launcher.ares.customlists.Constants;

/** Every app launch: straight to the app, or through the lock screen for a locked one. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private Intent launch() {
        LaunchApp.launcheActivity(context, "a.pkg", "a.pkg.Main");
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads only
        // the launch it made.
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void lockedAppGoesThroughTheLockScreenOnlyOnceAPinIsSet() {
        Constants.addToLockList(context, "a.pkg//a.pkg.Main");

        assertEquals("a.pkg.Main", launch().getComponent().getClassName());

        Constants.SAVE_MASTER_KEY(context, "1234");
        Intent pin = launch();
        assertEquals(PinLocker.class.getName(), pin.getComponent().getClassName());
        assertEquals("a.pkg//a.pkg.Main", pin.getStringExtra("pNameAndlName"));

        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Intent print = launch();
        assertEquals(FingerPrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("a.pkg//a.pkg.Main", print.getStringExtra("pNameAndlName"));
    }
}
