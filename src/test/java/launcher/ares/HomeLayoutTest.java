// Home page (HomeLayout): the app circle, drawer and search panels, corner tabs, double-tap lock, home widget, dock.
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.text.SpannedString;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.VoiceAssistantActivity;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.HomeSettingsFragment;
import launcher.ares.settings.NewSettingsPage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeLayoutTest.AdminCheckingPolicyManager.class)
public class HomeLayoutTest {

    /** Android's lockNow refuses an app that is not an active device admin; Robolectric's does not check. */
    @Implements(DevicePolicyManager.class)
    public static class AdminCheckingPolicyManager extends ShadowDevicePolicyManager {
        /**
         * Overrides the shadow's lockNow so the double-tap test can see the launcher refused
         * before it becomes an admin. With no admin set the call throws instead of locking. Once
         * an admin exists it falls through to the normal shadow behaviour, and the test then
         * checks the keyguard.
         */
        @Implementation
        protected void lockNow() {
            // Both a null list and an empty one count as no admin, so the check holds whatever the
            // shadow returns before setActiveAdmin is called.
            if (getActiveAdmins() == null || getActiveAdmins().isEmpty()) {
                throw new SecurityException("No active admin");
            }
            super.lockNow();
        }
    }

    /**
     * Both fields are replaced in setUp, so each test works on its own activity and home page.
     */
    MainActivity activity;
    HomeLayout home;

    @Before
    public void setUp() throws Exception {
        // The home page is taken as the fragment at index 1 of fragmentsList, so this cast depends
        // on that order.
        activity = HomeHost.start();
        home = (HomeLayout) activity.fragmentsList.get(1);
    }

    @After
    public void tearDown() {
        // Paired with HomeHost.start in setUp, so each test's host is stopped before the next test
        // starts one.
        HomeHost.stop();
    }

    View find(int id) {
        // Looks ids up only under the home fragment's own view, so ids that exist only in other
        // parts of the activity are not found here.
        return home.getView().findViewById(id);
    }

    /** The circle's view for a stored entry; its id is the entry's index in HOMEAPPSLIST. */
    View icon(String entry) {
        // The id is the index, so the lookup must use the list as it is now: after a swap or
        // removal, the same entry maps to a different view id.
        return home.homeAppsLay.findViewById(homeList().indexOf(entry));
    }

    ArrayList<String> homeList() {
        // A new ArrayHelper on each call reads the list as currently stored, so each assertion
        // sees the latest save.
        return new ArrayHelper(activity).getArray("HOMEAPPSLIST");
    }

    Intent nextStarted() {
        // Each call takes one started intent off the shadow's queue. A null result means nothing
        // further was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    void drop(View target, View dragged) {
        // Sends the three events a drop target needs, in order: started, entered, then drop. Each
        // one carries the dragged view as local state, so the target's listener can read the
        // source from getLocalState.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP}) {
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build());
        }
    }

    /**
     * Stored entries are a package and an activity class joined by a double slash. The tests rely
     * on HOMEAPPSLIST already holding the first two constants and not the third.
     */
    static final String WHATSAPP = "com.whatsapp//com.whatsapp.Main";
    static final String CHROME = "com.android.chrome//com.google.android.apps.chrome.Main";
    static final String NOTES = "org.example.notes//org.example.notes.NotesActivity";

    @Test
    public void circleIconOpensItsAppAndShowsItsBadge() {
        icon(WHATSAPP).performClick();
        // The launch is checked only after HomeHost.later(50) lets delayed work run.
        HomeHost.later(50);
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Main"), nextStarted().getComponent());

        // Marks the package as having a notification, broadcasts home_notification, and lets
        // loading finish so the circle is rebuilt. The entry is removed from the static set again
        // before the asserts, so it cannot reach later tests.
        Constants.MY_NOTIFICATIONS.add("com.whatsapp");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("home_notification"));
        HomeHost.finishLoading();
        // The views are fetched only after finishLoading, since the rebuild may create new ones.
        ViewGroup whatsapp = (ViewGroup) icon(WHATSAPP);
        ViewGroup chrome = (ViewGroup) icon(CHROME);
        Constants.MY_NOTIFICATIONS.remove("com.whatsapp");
        // The badge is the last child of each icon group. It is visible for the marked package and
        // INVISIBLE, not GONE, for an unmarked one.
        assertEquals(View.VISIBLE, whatsapp.getChildAt(whatsapp.getChildCount() - 1).getVisibility());
        assertEquals(View.INVISIBLE, chrome.getChildAt(chrome.getChildCount() - 1).getVisibility());
    }

    @Test
    public void aStyledAppNameShowsUnderItsIcon() {
        // Gives the package a SpannedString label rather than a String, then reloads the circle
        // with load-home. This checks that the styled label still reaches exactly one text view
        // under the icon.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.whatsapp").applicationInfo.nonLocalizedLabel = new SpannedString("WhatsApp");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load-home"));
        HomeHost.finishLoading();
        ArrayList<View> label = new ArrayList<>();
        icon(WHATSAPP).findViewsWithText(label, "WhatsApp", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, label.size());
    }

    @Test
    public void longPressDragsAnIconToSwapRemoveOrInfo() {
        View whatsapp = icon(WHATSAPP);
        // A long press marks the icon with the drag tag and shows the info and remove area. Both
        // are needed before the drops below.
        whatsapp.performLongClick();
        assertEquals("HOME_APPS_DRAG_TAG", whatsapp.getTag());
        assertEquals(View.VISIBLE, find(R.id.app_info_container).getVisibility());

        // The indexes are read before the drop because the swap changes them. Afterwards each
        // entry sits at the other's old index.
        int from = homeList().indexOf(WHATSAPP), to = homeList().indexOf(CHROME);
        drop(icon(CHROME), whatsapp);
        assertEquals(WHATSAPP, homeList().get(to));
        assertEquals(CHROME, homeList().get(from));

        // The circle rebuilds after the swap, so the second icon is looked up again before its
        // long press.
        HomeHost.finishLoading();
        View chrome = icon(CHROME);
        chrome.performLongClick();
        // Dropping on the info target starts AppInfo, with the full stored entry string as the
        // app_info extra.
        drop(find(R.id.lay_app_info), chrome);
        Intent info = nextStarted();
        assertEquals(AppInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(CHROME, info.getStringExtra("app_info"));

        // The drag tag is set on the view again by hand before the remove drop. Removal must leave
        // one circle child per remaining entry and hide the info area again.
        chrome.setTag("HOME_APPS_DRAG_TAG");
        drop(find(R.id.lay_remove), chrome);
        assertFalse(homeList().contains(CHROME));
        assertEquals(homeList().size(), home.homeAppsLay.getChildCount());
        assertEquals(View.GONE, find(R.id.app_info_container).getVisibility());
    }

    @Test
    public void drawerSearchAndSettingsOpenFromTheirGestures() {
        View mainlay = home.mainLay;
        long down = SystemClock.uptimeMillis();
        // An upward swipe on mainLay, from y 400 to 100 within 80 ms, expands the drawer.
        // HomeHost.frames runs the panel's animation so the state can be read as EXPANDED.
        HomeHost.touch(mainlay, MotionEvent.ACTION_DOWN, down, 0, 150, 400);
        HomeHost.touch(mainlay, MotionEvent.ACTION_MOVE, down, 40, 150, 250);
        HomeHost.touch(mainlay, MotionEvent.ACTION_UP, down, 80, 150, 100);
        HomeHost.frames(HomeLayout.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, HomeLayout.sliding_layout.getPanelState());

        // Collapsing the panel and running frames resets it, so each gesture starts from
        // COLLAPSED.
        HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        HomeHost.frames(HomeLayout.sliding_layout);
        // Tapping the all-apps icon also expands the drawer once 200 ms of delayed work have run.
        HomeHost.tap(find(R.id.all_app_icon), SystemClock.uptimeMillis(), 0, 10, 10);
        HomeHost.later(200);
        HomeHost.frames(HomeLayout.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, HomeLayout.sliding_layout.getPanelState());
        HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        HomeHost.frames(HomeLayout.sliding_layout);

        // The pull-down helper also shows that the drawer gets its touches back once search
        // closes.
        assertTrue(pullDownOpensSearch());
        assertTrue(HomeLayout.sliding_layout.isTouchEnabled());

        down = SystemClock.uptimeMillis();
        // A press held for 700 ms without moving opens NewSettingsPage. The settings icon then
        // opens the same page by a plain click.
        HomeHost.touch(mainlay, MotionEvent.ACTION_DOWN, down, 0, 150, 300);
        HomeHost.later(700);
        HomeHost.touch(mainlay, MotionEvent.ACTION_UP, down, 700, 150, 300);
        assertEquals(NewSettingsPage.class.getName(), nextStarted().getComponent().getClassName());
        find(R.id.settings_icon).performClick();
        HomeHost.later(100);
        assertEquals(NewSettingsPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Pulls down on home; the search panel, once open, takes the drawer's touches. Closes it again. */
    boolean pullDownOpensSearch() {
        View top = find(R.id.dragtoplay);
        long down = SystemClock.uptimeMillis();
        // The two moves take the finger from y 10 through 100 to 460 before lifting, then 400 ms
        // let the panel finish opening.
        top.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 150, 100, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_MOVE, 150, 460, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 150, 460, 0));
        HomeHost.later(400);
        // The result is read before closing, because closing gives the touches back to the drawer.
        boolean open = !HomeLayout.sliding_layout.isTouchEnabled();
        HomeLayout.dragTopLayout.closeTopView(false);
        return open;
    }

    @Test
    public void searchBarSettingTurnsThePullDownOffAndOn() {
        // Shows the real settings dialog and clicks its search-bar switch twice. The first click
        // turns the pull-down off, so the panel never takes the drawer's touches, and the second
        // turns it back on. finishLoading after each click lets the change reach the home page.
        HomeSettingsFragment settings = new HomeSettingsFragment();
        settings.show(activity.getSupportFragmentManager(), "home settings");
        HomeHost.finishLoading();
        View searchBar = settings.getView().findViewById(R.id.show_home_search_bar);
        searchBar.performClick();
        HomeHost.finishLoading();
        assertFalse(pullDownOpensSearch());
        searchBar.performClick();
        HomeHost.finishLoading();
        assertTrue(pullDownOpensSearch());
    }

    @Test
    public void cornerTabsRunTheirItemAndLongPressChoosesIt() {
        // The items for tabs 1 and 2 are written to Mypref with commit, so they are stored before
        // the clicks read them.
        activity.getSharedPreferences("Mypref", 0).edit().putString("HOME_TAB_1", "ITEM_RAM_CLEAN")
                .putString("HOME_TAB_2", "ITEM_LAUNCHER_ASSISTANT").commit();
        find(R.id.click_1).performClick();
        assertEquals(RamCleanFragment.class.getName(), nextStarted().getComponent().getClassName());
        find(R.id.click_2).performClick();
        assertEquals(VoiceAssistantActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An unset tab does nothing.
        find(R.id.click_3).performClick();
        // Tab 3 has no stored item, so its click starts no activity.
        assertNull(nextStarted());

        // A long press on tab 4 opens the chooser under the tag dialogHomeTab and records
        // HOME_TAB_4 in a static field as the clicked tab.
        find(R.id.click_4).performLongClick();
        HomeHost.finishLoading();
        HomeTabsChoose chooser = (HomeTabsChoose) home.getChildFragmentManager().findFragmentByTag("dialogHomeTab");
        assertEquals("HOME_TAB_4", HomeLayout.HOME_TAB_CLICKED);
        // The chooser's view is a ScrollView wrapping one LinearLayout of rows, and row 1 is News
        // with a left drawable. Picking it stores ITEM_NEWS for tab 4 and dismisses the chooser. A
        // plain click on tab 4 then starts the news activity.
        LinearLayout rows = (LinearLayout) ((ScrollView) chooser.getView()).getChildAt(0);
        assertEquals("News", ((TextView) rows.getChildAt(1)).getText().toString());
        assertNotNull(((TextView) rows.getChildAt(1)).getCompoundDrawables()[0]);
        rows.getChildAt(1).performClick();
        HomeHost.finishLoading();
        assertEquals("ITEM_NEWS", Constants.getTabItem(activity, "HOME_TAB_4"));
        assertFalse(chooser.isAdded());
        find(R.id.click_4).performClick();
        assertEquals("launcher.ares.fragments.NewsFullActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void doubleTapLocksOnlyAsDeviceAdmin() throws Exception {
        View mainlay = home.mainLay;
        // With no active admin, a double tap opens settings with the ADMIN_RIGHTS extra and shows
        // a toast instead of locking.
        doubleTap(mainlay);
        Intent settings = nextStarted();
        assertEquals(NewSettingsPage.class.getName(), settings.getComponent().getClassName());
        assertEquals("ADMIN_RIGHTS", settings.getStringExtra("ADMIN_RIGHTS"));
        assertEquals(activity.getString(R.string.toast_permission_need_double_tap), ShadowToast.getTextOfLatestToast());

        // The manifest's receiver lets the user make the launcher an admin that may force-lock.
        Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(activity.getPackageName());
        // GET_META_DATA is needed so DeviceAdminInfo can parse the policies the receiver declares
        // and confirm that force-lock is among them.
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(enabled, PackageManager.GET_META_DATA);
        assertEquals(LockAdminReceiver.class.getName(), receivers.get(0).activityInfo.name);
        assertTrue(new DeviceAdminInfo(activity, receivers.get(0)).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once the receiver is an active admin, the same double tap locks the keyguard and starts
        // nothing.
        shadowOf(dpm).setActiveAdmin(new ComponentName(activity, LockAdminReceiver.class));
        doubleTap(mainlay);
        assertTrue(((android.app.KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertNull(nextStarted());
    }

    static void doubleTap(View view) {
        long down = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point form the double tap. The 400 ms that follow let
        // delayed work run before the caller reads results.
        HomeHost.tap(view, down, 0, 150, 300);
        HomeHost.tap(view, down, 100, 150, 300);
        HomeHost.later(400);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void widgetAreaChoosesABuiltInOrAPaidSystemWidget() throws Exception {
        // A two-entry dock is saved and loaded here, so a dock exists for the later tap on its
        // first icon and for the placement check.
        new ArrayHelper(activity).saveArray("DOCKAPPSLIST", new ArrayList<>(Arrays.asList(NOTES, CHROME)));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_dock"));
        // A long press on the widget area opens a dialog, and its home_widget choice starts
        // WidgetChooserActivity.
        find(R.id.home_widgets_container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_widget).performClick();
        Intent chooser = nextStarted();
        assertEquals(WidgetChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // The detailed weather's "Add to Home Screen", then back on home: the widget covers neither the settings icon nor the dock.
        ((ViewGroup) Robolectric.buildActivity(WidgetChooserActivity.class, chooser).setup().get().findViewById(R.id.mainlay)).getChildAt(4).performClick();
        // Pausing and resuming the home page makes it load the widget chosen in the chooser built
        // above, leaving one child in the container.
        HomeHost.home.pause().resume();
        HomeHost.finishLoading();
        assertEquals(1, ((ViewGroup) find(R.id.home_widgets_container)).getChildCount());
        // The widget's lowest line, the wind, shows whole above the dock.
        View lowest = find(R.id.weatheDesc2);
        int[] at = new int[2];
        int[] dock = new int[2];
        lowest.getLocationInWindow(at);
        find(R.id.dock_container).getLocationInWindow(dock);
        // The container is scaled, so the wind line's bottom is its window top plus its height
        // times scaleY. That bottom must not pass the dock's top.
        assertTrue(at[1] + lowest.getHeight() * find(R.id.home_widgets_container).getScaleY() <= dock[1]);
        // Its gear, tapped where it shows, opens the city dialog: no corner tab lies over it.
        HomeHost.fingerTap(find(R.id.setting_icon));
        HomeHost.later(50);
        // fingerTap touches where the view shows, so any view lying on top would take the touch.
        // The city dialog appearing shows the gear itself received it.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.search_weather_edittext));
        HomeHost.fingerTap(find(R.id.settings_icon));
        HomeHost.later(100);
        assertEquals(NewSettingsPage.class.getName(), nextStarted().getComponent().getClassName());
        // The dock's first icon has id 0, its index, the same scheme as the circle.
        HomeHost.fingerTap(home.getChildFragmentManager().findFragmentByTag("DOCK").getView().findViewById(0));
        HomeHost.later(50);
        assertEquals("org.example.notes", nextStarted().getComponent().getPackageName());

        // Unpaid: the system widgets stay closed behind the purchase dialog.
        find(R.id.home_widgets_container).performLongClick();
        // Without a purchase, the system-widget choice leaves an AlertDialog as the latest dialog
        // instead of the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.system_widget).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Registers one installed provider from the notes package and denies bind permission.
        // Choosing it therefore has to ask through ACTION_APPWIDGET_BIND.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("org.example.notes", "org.example.notes.NotesWidget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "org.example.notes";
        provider.providerInfo.name = "org.example.notes.NotesWidget";
        provider.providerInfo.nonLocalizedLabel = "Notes widget";
        provider.providerInfo.applicationInfo = activity.getPackageManager().getApplicationInfo("org.example.notes", 0);
        shadowOf(MyApplication.mAppWidgetManager).addInstalledProvider(provider);
        shadowOf(MyApplication.mAppWidgetManager).setAllowedToBindAppWidgets(false);
        // After marking the item purchased, the system choice opens a picker whose ScrollView
        // lists providers. Its first row is the only registered provider.
        Constants.setItemPurchased(activity, true);
        find(R.id.home_widgets_container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.system_widget).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ScrollView list = (ScrollView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        // The test binds the id itself, then delivers RESULT_OK carrying that id, as the system
        // would after the user allows it.
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(MyApplication.mAppWidgetManager).bindAppWidgetId(id, provider.provider);
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The saved value is the widget id, a dash, then 30. The container holds just the new
        // widget, and the picker is closed.
        assertEquals(id + "-30", activity.getSharedPreferences("Mypref", 0).getString("HOME_WIDGET_ID_SIZE", ""));
        assertEquals(1, ((ViewGroup) find(R.id.home_widgets_container)).getChildCount());
        assertFalse(picker.isShowing());
    }

    @Test
    public void dockAppsOpenReorderAndMoveToAndFromHome() {
        new ArrayHelper(activity).saveArray("DOCKAPPSLIST", new ArrayList<>(Arrays.asList(NOTES, CHROME)));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_dock"));
        HomeHost.finishLoading();
        View dockView = home.getChildFragmentManager().findFragmentByTag("DOCK").getView();
        // Clicking the first dock icon (id 0) starts the notes app once 50 ms have run.
        dockView.findViewById(0).performClick();
        HomeHost.later(50);
        assertEquals("org.example.notes", nextStarted().getComponent().getPackageName());

        View chromeInDock = dockView.findViewById(1);
        // Dropping dock index 1 onto index 0, with the dock drag tag, swaps the two in the stored
        // dock list.
        chromeInDock.setTag("DOCK_APPS_DRAG_TAG");
        drop(dockView.findViewById(0), chromeInDock);
        assertEquals(Arrays.asList(CHROME, NOTES), dockList());

        View whatsapp = icon(WHATSAPP);
        // A circle icon dropped on the dock's mainlay leaves HOMEAPPSLIST and is appended at the
        // dock's end.
        whatsapp.performLongClick();
        drop(dockView.findViewById(R.id.mainlay), whatsapp);
        assertFalse(homeList().contains(WHATSAPP));
        assertEquals(Arrays.asList(CHROME, NOTES, WHATSAPP), dockList());

        View notesInDock = dockView.findViewById(1);
        // After the earlier swap, the notes app is at dock index 1. Dropped on the circle layout,
        // it joins HOMEAPPSLIST and leaves the dock.
        notesInDock.setTag("DOCK_APPS_DRAG_TAG");
        drop(home.homeAppsLay, notesInDock);
        assertTrue(homeList().contains(NOTES));
        assertEquals(Arrays.asList(CHROME, WHATSAPP), dockList());

        // The installed app's label is styled. The dock must show it as plain text in the icon's
        // second child.
        String styled = TestApps.install(new SpannedString("Styled"), "com.styled", 1);
        new ArrayHelper(activity).saveArray("DOCKAPPSLIST", new ArrayList<>(Arrays.asList(styled)));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_dock"));
        HomeHost.finishLoading();
        assertEquals("Styled", ((TextView) ((ViewGroup) dockView.findViewById(0)).getChildAt(1)).getText().toString());
        ViewGroup scroll = dockView.findViewById(R.id.hori_scroll);
        // The scroll's first row is kept so the rebuild check below can compare the same object.
        View row = scroll.getChildAt(0);
        // Turning the dock off and broadcasting home_notification removes the DOCK fragment.
        Constants.setShowDock(activity, "false");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("home_notification"));
        HomeHost.finishLoading();
        assertNull(home.getChildFragmentManager().findFragmentByTag("DOCK"));
        // The removed dock no longer rebuilds on a reload.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_dock"));
        HomeHost.finishLoading();
        // The row captured before removal is still the first child, so load_dock rebuilt nothing
        // in the detached view.
        assertSame(row, scroll.getChildAt(0));
    }

    ArrayList<String> dockList() {
        return new ArrayHelper(activity).getArray("DOCKAPPSLIST");
    }
}
