/*
 * Installs four apps through TestApps, then drives the lock screens: CreateMasterKey sets the PIN,
 * LockedApps sits behind a PIN dialog and chooses locked apps, and PinLocker and
 * FingerPrintActivity open a target named in the "pNameAndlName" extra. install makes AsyncTask
 * work run inline unless a test swaps in its own executor. The PIN and locked list live in
 * Constants, so most tests save a master key first, and settle idles the main looper 300 ms after
 * each input. Results are read as the next started activity and whether the screen is finishing.
 */
package launcher.ares.areslock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import launcher.ares.R;
import launcher.ares.TestApps;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.BillingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The master PIN, the choice of locked apps, and the PIN and fingerprint screens in front of a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A target is the package, a double slash, then the activity class; the launched class must
     * equal the part after the slashes.
     */
    private final String zoo = "com.zoo//com.zoo.Main";

    @Before
    public void install() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install("Zoo", "com.zoo", 1);
        TestApps.install("apple", "com.apple", 1);
        TestApps.install("Mango", "com.mango", 1);
        TestApps.install("Kiwi", "com.kiwi", 1);
    }

    private ShadowFingerprintManager fingerprints() {
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Each digit is found by its text inside the PIN pad and clicked, so the keys must carry their
     * digits as text; get(0) takes the first match.
     */
    private static void press(View view, String digits) {
        for (char digit : digits.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            view.findViewById(R.id.pin_lock_view).findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        settle();
    }

    private static void typePin(String pin) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText(pin);
        settle();
    }

    private LockedApps openLockedApps() {
        // The package list is put into the Constants singleton before LockedApps opens.
        Constants.getInstance().setAllPackages(new PInfo().getInstalledApps(context));
        LockedApps activity = Robolectric.buildActivity(LockedApps.class).setup().get();
        settle();
        return activity;
    }

    private void tapLock(LockedApps activity, String name) {
        RecyclerView list = activity.findViewById(R.id.lockedAppsRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by visible label, and every row with that label gets its lock
            // clicked.
            if (((TextView) list.getChildAt(i).findViewById(R.id.textview1)).getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.lockView).performClick();
            }
        }
    }

    @Test
    public void withoutAMasterPinLockedAppsSendsToItsCreation() {
        LockedApps activity = Robolectric.buildActivity(LockedApps.class).setup().get();
        // With no master key saved, LockedApps finishes and starts CreateMasterKey.
        assertTrue(activity.isFinishing());
        assertEquals(CreateMasterKey.class.getName(), started(activity));
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void createMasterKeySavesTheConfirmedPin() {
        CreateMasterKey activity = Robolectric.buildActivity(CreateMasterKey.class).setup().get();
        press(activity.getWindow().getDecorView(), "1234");
        // The negative answer drops "1234" and keeps the screen for another try; the positive one
        // then saves "5678" and closes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", Constants.GET_MASTER_KEY(context));
        assertFalse(activity.isFinishing());

        press(activity.getWindow().getDecorView(), "5678");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("5678", Constants.GET_MASTER_KEY(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedAppsOpensWithThePinAndLocksThreeAppsFreeAndMoreWhenPaid() {
        Constants.SAVE_MASTER_KEY(context, "1234");
        LockedApps activity = openLockedApps();
        Dialog gate = ShadowDialog.getLatestDialog();
        typePin("9999");
        // A wrong PIN leaves the gate up; the right one dismisses it.
        assertTrue(gate.isShowing());
        typePin("1234");
        assertFalse(gate.isShowing());

        tapLock(activity, "Zoo");
        tapLock(activity, "apple");
        tapLock(activity, "Mango");
        tapLock(activity, "Zoo");
        tapLock(activity, "Zoo");
        // Repeated taps on Zoo leave three apps locked, and a fourth, Kiwi, is refused on the free
        // tier while the premium notice shows.
        assertEquals(3, Constants.getLockedList(context).size());
        tapLock(activity, "Kiwi");
        assertFalse(Constants.isThisAppLocked(context, "com.kiwi//com.kiwi.Main"));
        View premium = activity.findViewById(R.id.premium_feature);
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        assertEquals(BillingActivity.class.getName(), started(activity));

        Constants.setItemPurchased(context, true);
        tapLock(activity, "Kiwi");
        assertTrue(Constants.isThisAppLocked(context, "com.kiwi//com.kiwi.Main"));
    }

    @Test
    public void theScannedAppsReachTheListOnTheMainThread() throws InterruptedException {
        List<Runnable> scans = new ArrayList<>();
        // Collecting the scan instead of running it lets the test run it on a worker thread to
        // show the result is posted back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Constants.SAVE_MASTER_KEY(context, "1234");
        RecyclerView list = openLockedApps().findViewById(R.id.lockedAppsRecyclerView);
        Thread scan = new Thread(scans.get(0));
        scan.start();
        scan.join();
        // After the worker ends the adapter is still empty; only idling the main looper delivers
        // the list.
        assertEquals(0, list.getAdapter().getItemCount());
        settle();
        assertEquals(Constants.getInstance().getAllPackages().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void lockSettingsChangeThePinOrTurnTheLockOff() {
        Constants.SAVE_MASTER_KEY(context, "1234");
        LockedApps activity = openLockedApps();
        typePin("1234");
        activity.findViewById(R.id.setting_icon_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_pin_text).performClick();
        // In the change-PIN flow a wrong old PIN keeps the activity open; the right one closes it
        // and opens CreateMasterKey.
        typePin("1111");
        assertFalse(activity.isFinishing());
        typePin("1234");
        assertTrue(activity.isFinishing());
        assertEquals(CreateMasterKey.class.getName(), started(activity));

        activity = openLockedApps();
        typePin("1234");
        activity.findViewById(R.id.setting_icon_img).performClick();
        Switch lock = ShadowDialog.getLatestDialog().findViewById(R.id.lock_switch);
        assertTrue(lock.isChecked());
        // Switching the lock off clears the master key and closes the screen.
        lock.performClick();
        assertEquals("", Constants.GET_MASTER_KEY(context));
        assertTrue(activity.isFinishing());
    }

    private <T extends Activity> T lockScreen(Class<T> screen, String target) {
        Constants.SAVE_MASTER_KEY(context, "1234");
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("pNameAndlName", target)).setup().get();
    }

    @Test
    public void aLockedAppOpensOnlyAfterTheRightPin() {
        // The label is set on the installed package so the locker has "Zoo" to show as the app
        // name.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.zoo").applicationInfo.nonLocalizedLabel = new SpannedString("Zoo");
        PinLocker activity = lockScreen(PinLocker.class, zoo);
        assertEquals("Zoo", ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        press(activity.getWindow().getDecorView(), "9999");
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        press(activity.getWindow().getDecorView(), "1234");
        assertEquals("com.zoo.Main", started(activity));
        assertTrue(activity.isFinishing());
        // No log line under the activity's tag may contain "99" or "12", so neither PIN's digits
        // reach the log.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(activity.TAG)) {
            assertFalse(log.msg, log.msg.contains("99") || log.msg.contains("12"));
        }
    }

    @Test
    public void aRecognisedFingerprintOpensTheLockedAppAndAnUnknownOneDoesNot() {
        FingerPrintActivity activity = lockScreen(FingerPrintActivity.class, zoo);
        // A failed fingerprint starts nothing and keeps the screen; a later success launches the
        // target and finishes.
        fingerprints().authenticationFails();
        settle();
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        fingerprints().authenticationSucceeds();
        settle();
        assertEquals("com.zoo.Main", started(activity));
        assertTrue(activity.isFinishing());

        // The "hidden_apps_show" target launches no app: a success only finishes the screen.
        activity = lockScreen(FingerPrintActivity.class, "hidden_apps_show");
        fingerprints().authenticationSucceeds();
        assertNull(started(activity));
        assertTrue(activity.isFinishing());

        List<String> sent = TestApps.listen("finish_yourself_hidden");
        // Pressing back on that screen must send exactly one "finish_yourself_hidden" message,
        // collected by TestApps.listen.
        lockScreen(FingerPrintActivity.class, "hidden_apps_show").onBackPressed();
        settle();
        assertEquals(1, sent.size());
    }
}
