/*
 * Runs HiddenAppsActivity under Robolectric with Zoo and apple installed and hidden before each
 * test. It checks the sorted list, launching a row, unhiding in edit mode, and the load_all_apps
 * broadcast sent on leaving. It also covers the lock: no master key leads to key creation, a saved
 * key makes the lock ask for a PIN, and with fingerprint hardware, an enrolled print and a secure
 * keyguard the screen asks for a fingerprint instead. settle() runs 300 ms of main-looper time
 * after each step so posted work completes.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.SpannedString;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import launcher.ares.areslock.CreateMasterKey;
import launcher.ares.areslock.FingerPrintActivity;
import launcher.ares.areslock.PinLocker;
import launcher.ares.customlists.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The hidden apps screen: its list, launching and unhiding, and the lock in front of it. */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void hideTwo() {
        // TestApps.install returns the key hideApp takes, so each app is installed and hidden in
        // one step.
        Constants.hideApp(context, TestApps.install("Zoo", "com.zoo", 1));
        Constants.hideApp(context, TestApps.install("apple", "com.apple", 1));
    }

    private ShadowFingerprintManager fingerprints() {
        // The fingerprint manager's shadow lets the test set hardware presence and enrolled
        // prints.
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Intent next(HiddenAppsActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsOpensAndUnhidesTheHiddenApps() {
        // Records each load_all_apps broadcast sent from here on.
        List<String> sent = TestApps.listen("load_all_apps");
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.hiddenAppsRecylerView);
        // Rows are sorted by label ignoring case, so apple comes before Zoo although Zoo was
        // hidden first.
        assertEquals("apple", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals("Zoo", ((TextView) list.getChildAt(1).findViewById(R.id.text1)).getText().toString());

        list.getChildAt(1).performClick();
        settle();
        // Tapping a row outside edit mode launches that app's activity.
        assertEquals("com.zoo.Main", next(activity).getComponent().getClassName());

        activity.findViewById(R.id.edit_icon).performClick();
        settle();
        // In edit mode, removing row 0 (apple) unhides it and takes it out of the list, leaving
        // only Zoo.
        list.getChildAt(0).findViewById(R.id.removeIcon).performClick();
        settle();
        assertEquals(Arrays.asList("com.zoo//com.zoo.Main"), Constants.getHiddenList(context));
        assertEquals(1, list.getAdapter().getItemCount());

        activity.onBackPressed();
        settle();
        // After an unhide, back asks for exactly one reload of the app list and finishes the
        // screen.
        assertEquals(Arrays.asList("load_all_apps"), sent);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStyledLabelIsListedAndTheBackArrowReloadsAfterAnUnhide() {
        // A label set as styled text must still list as its plain text. With three hidden apps,
        // "Styled" sorts between apple and Zoo at row 1.
        Constants.hideApp(context, TestApps.install(new SpannedString("Styled"), "com.styled", 1));
        List<String> sent = TestApps.listen("load_all_apps");
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.hiddenAppsRecylerView);
        assertEquals("Styled", ((TextView) list.getChildAt(1).findViewById(R.id.text1)).getText().toString());

        activity.findViewById(R.id.edit_icon).performClick();
        settle();
        list.getChildAt(1).findViewById(R.id.removeIcon).performClick();
        // The back arrow acts like back: one reload broadcast, then finish.
        activity.findViewById(R.id.back_arrow).performClick();
        settle();
        assertEquals(Arrays.asList("load_all_apps"), sent);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withItsLockOnTheScreenAsksThePinOrAFingerprint() {
        Constants.setHiddenAppLock(context, true);
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        // The lock setting alone does not turn the lock on while no master key exists.
        assertFalse(Constants.checkHiddenAppsLock(context));
        activity.findViewById(R.id.lockImage).performClick();
        // With no master key, tapping the lock opens key creation.
        assertEquals(CreateMasterKey.class.getName(), next(activity).getComponent().getClassName());

        Constants.SAVE_MASTER_KEY(context, "1234");
        activity.findViewById(R.id.lockImage).performClick();
        // Once a key exists, tapping the lock turns it on.
        assertTrue(Constants.checkHiddenAppsLock(context));
        activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        Intent pin = next(activity);
        assertEquals(PinLocker.class.getName(), pin.getComponent().getClassName());
        // The PIN screen is told, through pNameAndlName, that it guards the hidden apps list.
        assertEquals("hidden_apps_show", pin.getStringExtra("pNameAndlName"));

        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        // All three, hardware, one enrolled fingerprint and a secure keyguard, are set before the
        // fingerprint screen replaces the PIN screen.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        assertEquals(FingerPrintActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
