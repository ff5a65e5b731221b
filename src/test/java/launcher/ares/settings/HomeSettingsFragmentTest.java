/*
 * Shows the home settings dialog over the running launcher and checks what each control saves and
 * which local broadcasts home receives. Before each test, one receiver on four actions records
 * every action heard. SHOW_HOME_SETTINGS is set so home opens the dialog on resume, the host is
 * started, and the dialog is found by tag "dialog" in the HomeLayout page's child fragment
 * manager. After each test the host is stopped. Tests move seek bars, click check boxes and
 * buttons, idle the main looper, and compare stored values and heard actions.
 */
package launcher.ares.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.ares.HomeHost;
import launcher.ares.HomeLayout;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home settings: app size, names, brightness, search bar, dock, widget and tabs, as home hears of them. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsFragmentTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Actions in arrival order, duplicates kept, so counts can be asserted.
     */
    final List<String> heard = new ArrayList<>();
    MainActivity host;
    HomeSettingsFragment settings;

    @Before
    public void showOverHome() throws Exception {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        for (String action : new String[]{"home_notification", "home_widget_select", "home_bright", "home_bright_2"}) {
            // One receiver serves four actions. LocalBroadcastManager delivers through the main
            // looper, so tests idle before reading heard.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        }
        // As the settings hub's "Home" row does: home shows its settings dialog when it resumes.
        Constants.SHOW_HOME_SETTINGS = true;
        host = HomeHost.start();
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeLayout) {
                // settings stays null if no HomeLayout page is present, and view() would then
                // throw.
                settings = (HomeSettingsFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
            }
        }
    }

    @After
    public void tearDown() {
        HomeHost.stop();
    }

    <T extends View> T view(int id) {
        // Looks up ids inside the dialog's own view, not the host activity.
        return settings.getView().findViewById(id);
    }

    @Test
    public void sizesBrightnessAndSwitchesAreSavedAndHomeReloads() {
        // The app size seek bar starts at 14, the stored default.
        assertEquals(14, ((SeekBar) view(R.id.seekBar)).getProgress());
        ((SeekBar) view(R.id.seekBar)).setProgress(20);
        ((SeekBar) view(R.id.seekBar2)).setProgress(45);
        // Size progress 20 is saved as app size 20. Brightness progress 45 is saved as 0x45000000
        // and sets HomeLayout.dullNessCHanghe.
        assertEquals(20, Constants.getHomeAppSize(context));
        assertEquals(0x45000000, Constants.getWallpaperBrightness(context));
        assertTrue(HomeLayout.dullNessCHanghe);
        ((SeekBar) view(R.id.seekBar2)).setProgress(5);
        // Progress 5 saves brightness 0.
        assertEquals(0, Constants.getWallpaperBrightness(context));

        CheckBox names = view(R.id.show_app_names_check);
        boolean shown = names.isChecked();
        names.performClick();
        assertEquals(!shown, Constants.showAppNameHome(context));
        // The seek bar with id seekBar3 is visible only while app names are shown.
        assertEquals(shown ? View.GONE : View.VISIBLE, view(R.id.seekBar3).getVisibility());
        boolean dock = Constants.showDock(context);
        boolean searchBar = Constants.showHomeSearchBar(context);
        view(R.id.show_dock).performClick();
        view(R.id.show_home_search_bar).performClick();
        assertEquals(!dock, Constants.showDock(context));
        assertEquals(!searchBar, Constants.showHomeSearchBar(context));
        shadowOf(getMainLooper()).idle();
        // The changes above bring exactly four home_notification actions and no brightness action.
        assertEquals(Collections.nCopies(4, "home_notification"), heard);
    }

    @Test
    public void widgetButtonClosesAndAsksHomeToPickAWidget() {
        view(R.id.change_home_widget).performClick();
        shadowOf(getMainLooper()).idle();

        // The widget button sends the widget-select action and both brightness actions, and
        // removes the dialog.
        assertTrue(heard.contains("home_widget_select"));
        assertTrue(heard.contains("home_bright") && heard.contains("home_bright_2"));
        assertFalse(settings.isAdded());
    }

    @Test
    public void addAppsButtonOpensThePicker() {
        view(R.id.add_app_to_home).performClick();

        // The picker is started from the host activity.
        assertEquals(AddAppsFolder.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabRowOpensTheTabChooserForThatCorner() {
        view(R.id.choose_tab_3).performClick();
        shadowOf(getMainLooper()).idle();

        // The static field records which tab row was tapped. The tab chooser is added to the
        // dialog's child manager under dialogHomeTab.
        assertEquals("HOME_TAB_3", HomeLayout.HOME_TAB_CLICKED);
        assertTrue(settings.getChildFragmentManager().findFragmentByTag("dialogHomeTab").isAdded());
    }
}
