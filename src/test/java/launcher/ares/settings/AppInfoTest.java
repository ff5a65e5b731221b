/*
 * Opens the per-app sheet for one installed app, labelled "Zoo" under com.zoo, passing
 * "package//activity" as the app_info extra, and taps each action row. A tap idles the main looper
 * 300 ms and returns the next started intent. The edit, details, store and uninstall rows start
 * activities. The hide and lock rows change stored state. A load_all_apps message, collected by
 * the @Before listener, asks the launcher to reload. Once a master key is saved, the lock row asks
 * for it in a dialog and toggles the app's lock.
 */
package launcher.ares.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannedString;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import launcher.ares.R;
import launcher.ares.TestApps;
import launcher.ares.areslock.LockedApps;
import launcher.ares.customlists.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The per-app sheet: each of its six actions on the app it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private List<String> sent;

    @Before
    public void install() {
        // The label is a SpannedString; the sheet shows it as plain "Zoo".
        TestApps.install(new SpannedString("Zoo"), "com.zoo", 1);
        // sent collects each load_all_apps from here on, so tests can assert exactly one went out.
        sent = TestApps.listen("load_all_apps");
    }

    private static AppInfo open() {
        // The extra holds the package and activity joined by "//".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppInfo.class).putExtra("app_info", "com.zoo//com.zoo.Main");
        return Robolectric.buildActivity(AppInfo.class, intent).setup().get();
    }

    private static Intent tap(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // The 300 ms idle lets delayed click handling run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sheetOpensTheSystemPagesForItsApp() {
        AppInfo activity = open();
        assertEquals("Zoo", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        Intent edit = tap(activity, R.id.second_1);
        assertEquals(EditIconActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("com.zoo.Main", edit.getStringExtra("launchname"));
        // compareString is the ComponentName's toString form for package com.zoo and activity
        // com.zoo.Main.
        assertEquals("ComponentInfo{com.zoo/com.zoo.Main}", edit.getStringExtra("compareString"));

        // A fresh sheet is opened for each row, since a tap can finish the sheet.
        Intent details = tap(open(), R.id.third_1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.zoo", details.getDataString());
        assertEquals("market://details?id=com.zoo", tap(open(), R.id.third_2).getDataString());

        activity = open();
        Intent uninstall = tap(activity, R.id.third_3);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.zoo", uninstall.getDataString());
        // A cancelled uninstall keeps the sheet open and sends nothing. Only RESULT_OK asks for a
        // reload and closes it.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reload request after a successful uninstall.
        assertEquals(Arrays.asList("load_all_apps"), sent);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sheetHidesAndLocksItsApp() {
        AppInfo activity = open();
        tap(activity, R.id.second_2);
        shadowOf(Looper.getMainLooper()).idle();
        // The hidden list stores the same package//activity key the sheet was opened with, and the
        // sheet closes.
        assertEquals(Arrays.asList("com.zoo//com.zoo.Main"), Constants.getHiddenList(context));
        assertEquals(Arrays.asList("load_all_apps"), sent);
        assertTrue(activity.isFinishing());

        // With no master key saved yet, the lock row opens LockedApps instead of a dialog.
        assertEquals(LockedApps.class.getName(), tap(open(), R.id.second_3).getComponent().getClassName());

        // Once a key exists, the lock row asks for it in a dialog.
        Constants.SAVE_MASTER_KEY(context, "1234");
        // The first pass locks the app and the second unlocks it with the same key, so each
        // confirmed code toggles the lock.
        for (boolean locked : new boolean[]{true, false}) {
            activity = open();
            tap(activity, R.id.second_3);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edittext)).setText("4321");
            // A wrong code leaves the dialog showing. Typing the right code acts on the text
            // change alone, with no confirm button pressed.
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.edittext)).setText("1234");
            assertEquals(locked, Constants.isThisAppLocked(context, "com.zoo//com.zoo.Main"));
            assertTrue(activity.isFinishing());
        }
    }
}
