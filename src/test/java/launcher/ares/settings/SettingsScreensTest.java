/*
 * Exercises the pages the settings hub opens, each through Robolectric on its own. Covered are
 * fonts, DIY colours, notification badges, hidden apps and search box, drawer animation, rate-me
 * and the add-apps picker. Most tests build the screen, click a child view and then read the
 * "Mypref" preferences or the static flags in Constants. The drawer-animation test instead goes
 * through HomeHost, which must be started before it and stopped afterwards. The add-apps test
 * seeds AllAppsFragment.allAppsList and the saved HOMEAPPSLIST, then listens for the local
 * "load-home" broadcast.
 */
package launcher.ares.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.AllAppsFragment;
import launcher.ares.HomeHost;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The pages the settings hub opens, each doing what it sets out to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the screens write to, so the tests can read back what was saved.
     */
    final SharedPreferences prefs = context.getSharedPreferences("Mypref", 0);

    @Test
    public void chosenFontIsSavedAndUsedByTheNextScreen() {
        FontActivtiy fonts = Robolectric.buildActivity(FontActivtiy.class).setup().get();
        RecyclerView grid = fonts.findViewById(R.id.font_recycler);
        // The font grid has 17 entries.
        assertEquals(17, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        // A tall layout binds the holder at position 3, which is needed before it can be found.
        grid.layout(0, 0, 1000, 8000);

        // Position 3 saves the key "font_3".
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lay1).performClick();

        assertEquals("font_3", prefs.getString(Constants.SELECTED_TYPEFACE, ""));
        assertTrue(Constants.TYPEFACE_CHANGED);
        assertTrue(fonts.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(fonts).getNextStartedActivity().getComponent().getClassName());
        Typeface header = Robolectric.buildActivity(NewSettingsPage.class).setup().get()
                .<android.widget.TextView>findViewById(R.id.header_text).getTypeface();
        // A new hub's header uses the saved typeface rather than the default one.
        assertNotSame(Typeface.DEFAULT, header);
        assertEquals(Constants.getSelectedTypeface(context), header);
    }

    @Test
    public void diyColoursSetThePrimaryAndSecondColour() {
        ChooseColorSettings screen = Robolectric.buildActivity(ChooseColorSettings.class).setup().get();
        LinearLayout prime = screen.findViewById(R.id.prime_colors);
        LinearLayout second = screen.findViewById(R.id.second_colors);
        // The DIY colour array; the prime row has one swatch per entry.
        String[] colors = context.getResources().getStringArray(R.array.diy_colors);

        // Prime child 1 picks the colour parsed from entry 1 of the array.
        prime.getChildAt(1).performClick();
        // Second-colour child 11 sets black.
        second.getChildAt(11).performClick();

        assertEquals(Color.parseColor(colors[1]), Constants.primeColor(context));
        assertEquals(Color.BLACK, Constants.secondColor(context));
        // Changing colours requests a reload of both the home screen and the all-apps list.
        assertTrue(Constants.RELAOD_HOME && Constants.RELAOD_ALLAPPS);
        assertEquals(colors.length, prime.getChildCount());
    }

    @Test
    public void badgesTurnOnAndOffAndLeadToNotificationAccess() {
        // Prime is set first, so the badge switch is not blocked.
        Constants.setItemPurchased(context, true);
        UnreadNotificationBadge screen = Robolectric.buildActivity(UnreadNotificationBadge.class).setup().get();
        CheckBox badges = screen.findViewById(R.id.badge_check);
        View access = screen.findViewById(R.id.notification_access);

        badges.performClick();
        assertEquals("on", Constants.isNotification(context));
        // A pending badge is added so the test can show that turning badges off clears the set.
        Constants.MY_NOTIFICATIONS.add("com.example.mail");
        badges.performClick();
        assertEquals("off", Constants.isNotification(context));
        assertTrue(Constants.MY_NOTIFICATIONS.isEmpty());

        assertEquals(View.VISIBLE, access.getVisibility());
        access.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Naming the app's listener service in the secure setting grants notification access, and
        // a new screen then hides the access row.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "launcher.ares/launcher.ares.fragments.ArcMusic.MyNotificationService");
        assertEquals(View.GONE, Robolectric.buildActivity(UnreadNotificationBadge.class).setup().get()
                .findViewById(R.id.notification_access).getVisibility());
    }

    @Test
    public void hiddenAppsAndSearchBoxSwitchesKeepTheirSetting() {
        HiddenAppSettings hidden = Robolectric.buildActivity(HiddenAppSettings.class).setup().get();
        CheckBox hiddenIcon = hidden.findViewById(R.id.checkbox1);
        // The hidden-app icon option starts checked.
        assertTrue(hiddenIcon.isChecked());
        hiddenIcon.performClick();
        assertEquals("DONT_SHOW_HIDDEN", prefs.getString("SHOW_HIDDEN_APP_ICON", ""));
        assertTrue(Constants.REFRESH_HIDDEN_ICON);

        // Stored beforehand, so the recent box opens checked while the new-apps box opens
        // unchecked.
        prefs.edit().putString("SHOW_RECENT_BOX", "SHOW_RECENT").commit();
        SearchBarSettings search = Robolectric.buildActivity(SearchBarSettings.class).setup().get();
        CheckBox recent = search.findViewById(R.id.checkbox1);
        CheckBox newApps = search.findViewById(R.id.checkbox2);
        assertTrue(recent.isChecked());
        assertFalse(newApps.isChecked());
        recent.performClick();
        newApps.performClick();
        assertEquals("DONT_SHOW_REC", prefs.getString("SHOW_RECENT_BOX", ""));
        assertEquals("SHOW_NEW", prefs.getString("SHOW_NEW_APPS_BBOX", ""));
    }

    @Test
    public void drawerAnimationChoiceIsSavedAndTheDrawerRowsComeUpFromBelow() throws Exception {
        // Starts the home host that throughSettings walks through; the finally block always stops
        // it.
        HomeHost.start();
        try {
            AppDrawerAnimationActivity screen = HomeHost.<AppDrawerAnimationActivity>throughSettings(R.id.lay_drawer_animation).get();
            ViewGroup main = screen.findViewById(R.id.main_lay);
            // The last child of main_lay wraps the row of animation choices.
            ViewGroup circles = (ViewGroup) ((ViewGroup) main.getChildAt(main.getChildCount() - 1)).getChildAt(0);
            // There are six choices, and index 1 is "Up Down Animation".
            assertEquals(6, circles.getChildCount());

            circles.getChildAt(1).performClick();
            screen.finish();

            assertEquals("Up Down Animation", prefs.getString("APP_DRAWER_ANIM", ""));
            // The preview list holds 200 rows.
            assertEquals(200, ((RecyclerView) screen.findViewById(R.id.recyler_view)).getAdapter().getItemCount());
            RecyclerView drawer = HomeHost.home.get().findViewById(R.id.customlist);
            // A row of the home drawer is created and bound by hand, so its entry animation can be
            // read.
            RecyclerView.ViewHolder row = drawer.getAdapter().createViewHolder(drawer, 0);
            drawer.getAdapter().bindViewHolder(row, 1);
            Animation comeUp = row.itemView.getAnimation();
            // The parent height is 500, and at time 0 the row is shifted down by 500, a full
            // parent height, before rising into place.
            comeUp.initialize(10, 10, 10, 500);
            Transformation start = new Transformation();
            comeUp.getTransformation(0, start);
            float[] values = new float[9];
            start.getMatrix().getValues(values);
            assertEquals(500, values[Matrix.MTRANS_Y], 0.1);
        } finally {
            HomeHost.stop();
        }
    }

    @Test
    public void rateMeLeadsToTheStoreAndAsksNoMore() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Host is a bare activity, so the rate-me dialog needs nothing from the screen that shows
        // it.
        RateMe.showDialog(host, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's root layout sits under the content frame; the rate button is the first
        // child of its third child.
        ViewGroup main = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        ((ViewGroup) main.getChildAt(2)).getChildAt(0).performClick();

        assertEquals("market://details?id=launcher.ares", shadowOf(host).getNextStartedActivity().getDataString());
        // Once the user has rated, the prompt is switched off for good, and the dialog is
        // dismissed as well.
        assertFalse(Constants.showRateMe(context));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedAppsAreAddedToHomeOnBack() {
        // The picker lists AllAppsFragment.allAppsList, so the test replaces it with two known
        // apps.
        AllAppsFragment.allAppsList = new ArrayList<>();
        for (String app : new String[]{"Mail", "Maps"}) {
            PInfo info = new PInfo();
            info.setAppname(app);
            info.setPname("com.example." + app.toLowerCase());
            info.setLaunchName("com.example." + app.toLowerCase() + ".Main");
            AllAppsFragment.allAppsList.add(info);
        }
        // The label is changed after creation, and the grid shows it exactly as stored, percent
        // sign included.
        AllAppsFragment.allAppsList.get(0).setAppname("Mail 100%");
        // One home entry already exists, and picked apps must be appended after it.
        new ArrayHelper(context).saveArray("HOMEAPPSLIST", new ArrayList<>(Arrays.asList("a.pkg//A")));
        List<Intent> reloads = new ArrayList<>();
        // Counts "load-home" broadcasts, so the test can check that home is asked to reload
        // exactly once.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reloads.add(intent);
            }
        }, new IntentFilter("load-home"));
        AddAppsFolder screen = Robolectric.buildActivity(AddAppsFolder.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.apps_recyler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        assertEquals("Mail 100%", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview1)).getText().toString());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Maps is picked once. Mail is picked twice with looper time in between, so its second tap
        // undoes the first.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30));
        // Picks are only saved on back: Maps is appended as "package//activity", and one reload
        // broadcast is sent.
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("a.pkg//A", "com.example.maps//com.example.maps.Main"),
                new ArrayHelper(context).getArray("HOMEAPPSLIST"));
        assertEquals(1, reloads.size());
    }

    // Any activity can host the rate-me prompt.
    public static class Host extends Activity {
    }
}
