/*
 * Drives the NewSettingsPage hub through Robolectric. It taps each row and checks the activity
 * that row starts, the preference or static flag it changes, or the dialog it shows. Rows act only
 * after a 100 ms delay, so tap advances the main looper before reading the next started intent.
 * Several tests change the package manager or the preferences before building the page, because
 * the page reads that state when it is set up.
 */
package launcher.ares.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;

import launcher.ares.R;
import launcher.ares.areslock.LockedApps;
import launcher.ares.customlists.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings hub: each row opens its page or changes its setting. */
@RunWith(RobolectricTestRunner.class)
public class NewSettingsPageTest {

    /**
     * Builds, creates, starts and resumes a fresh hub each time, so each call reads the current
     * preferences and package state.
     */
    static NewSettingsPage open() {
        return Robolectric.buildActivity(NewSettingsPage.class).setup().get();
    }

    // Rows show a press, then act 100 ms later.
    static Intent tap(NewSettingsPage page, int row) {
        page.findViewById(row).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reads the next started intent, which also consumes it, so each tap sees only the
        // activity it launched itself.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPages() {
        NewSettingsPage page = open();
        // Row ids and the expected page classes are parallel arrays; rows[i] must open pages[i].
        int[] rows = {R.id.lay_diy, R.id.lay_themes, R.id.lay_wallpapers, R.id.lay_icon_pack, R.id.lay_fonts,
                R.id.lay_app_lock, R.id.lay_unread_notification, R.id.lay_hide_settings, R.id.lay_search_settings,
                R.id.lay_version_info};
        Class<?>[] pages = {ChooseColorSettings.class, PreMadeThemes.class, NewWallpaperActivity.class,
                IconPackActivity.class, FontActivtiy.class, LockedApps.class, UnreadNotificationBadge.class,
                HiddenAppSettings.class, SearchBarSettings.class, VersionInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(pages[i].getName(), tap(page, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void fullScreenAndSoundSwitchesKeepTheirSetting() {
        NewSettingsPage page = open();
        SwitchCompat fullScreen = page.findViewById(R.id.switch_on_off);
        SwitchCompat sound = page.findViewById(R.id.switch_sound);
        // Defaults: full screen starts off and sound starts on.
        assertFalse(fullScreen.isChecked());
        assertTrue(sound.isChecked());

        fullScreen.performClick();
        sound.performClick();

        assertTrue(Constants.isAppFullScreen(page));
        assertTrue(Constants.CHECK_FULL_SCREEN);
        assertFalse(Constants.isSoundOnOff(page));
        // A freshly built hub shows full screen checked, so the switch reads its state back from
        // the stored setting.
        assertTrue(open().<SwitchCompat>findViewById(R.id.switch_on_off).isChecked());
    }

    @Test
    public void homeRowClosesTheHubAndAsksHomeForItsSettings() {
        // Cleared first, so the assertion below can only pass if the tap itself set the flag.
        Constants.SHOW_HOME_SETTINGS = false;
        NewSettingsPage page = open();

        tap(page, R.id.lay_home_settings);

        assertTrue(page.isFinishing());
        assertTrue(Constants.SHOW_HOME_SETTINGS);
    }

    @Test
    public void rateAndShareLeadToTheStorePage() {
        NewSettingsPage page = open();

        Intent rate = tap(page, R.id.lay_rate_app);
        Intent share = tap(page, R.id.lay_share_app);

        // The rate row opens the store page for the app's own package through a market URI.
        assertEquals("market://details?id=launcher.ares", rate.getDataString());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends plain text that ends with the same store path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=launcher.ares"));
    }

    @Test
    public void setAsDefaultShowsWhileAnotherLauncherIsDefaultAndLeadsToTheHomeAppSetting() {
        // With no other home app installed, the "set as default" prompt stays hidden.
        assertEquals(View.GONE, open().findViewById(R.id.text_default).getVisibility());
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // Priority 1 makes this other home activity the preferred one, so the app is no longer the
        // default.
        home.setPriority(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, home);

        NewSettingsPage page = open();
        View setDefault = page.findViewById(R.id.text_default);
        assertEquals(View.VISIBLE, setDefault.getVisibility());
        setDefault.performClick();

        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // After the click, the prompt hides itself as well as opening the home-app setting.
        assertEquals(View.GONE, setDefault.getVisibility());
    }

    @Test
    public void deviceAdminDialogOpensTheAdminSettingsOrSaysItCannot() {
        Constants.setItemPurchased(RuntimeEnvironment.getApplication(), true);
        // With activity checks on, starting an intent that nothing resolves throws. Here that
        // produces the "something went wrong" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The ADMIN_RIGHTS extra makes the hub open the device-admin dialog as it starts.
        Intent admin = new Intent(RuntimeEnvironment.getApplication(), NewSettingsPage.class).putExtra("ADMIN_RIGHTS", "ADMIN_RIGHTS");
        NewSettingsPage page = Robolectric.buildActivity(NewSettingsPage.class, admin).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.double_tap_text).performClick();
        assertEquals(page.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings");
        // Once the system admin settings activity exists, a new page's dialog starts that exact
        // component.
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(settings);
        page = Robolectric.buildActivity(NewSettingsPage.class, admin).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.double_tap_text).performClick();
        assertEquals(settings, shadowOf(page).getNextStartedActivity().getComponent());
    }
}
