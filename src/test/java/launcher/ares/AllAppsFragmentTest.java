/*
 * Drives the real AllAppsFragment inside a Robolectric AppCompatActivity and checks what the
 * drawer lists, in which order and style, and what its drag targets do. install() adds three
 * launcher apps before each test. openDrawer() then attaches a new fragment, loads the packages
 * through PInfo and lets the main looper run, after which tests read rows by their label text.
 * Settings go in through the "Mypref" preferences and Constants; results are read back from rows,
 * from the next started intent, or from saved preferences. Each openDrawer() call builds a fresh
 * activity, so a second call shows what the drawer restores from saved settings.
 */
package launcher.ares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannedString;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.areslock.LockedApps;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.EditIconActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app drawer: what it lists and how, and the drag targets of a long-pressed app. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the drawer reads and writes its order, style and animation in; mode 0
     * is MODE_PRIVATE.
     */
    private final SharedPreferences pref = context.getSharedPreferences("Mypref", 0);
    private AppCompatActivity activity;
    private View root;
    private RecyclerView list;

    @Before
    public void install() {
        // Makes AsyncTasks run on the calling thread, so the package load finishes at once and
        // only its posted results wait for settle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The third argument gives the newest-first order: Zoo at 3000, Mango at 2000 and apple at
        // 1000 list as Zoo, Mango, apple. The drawer also lists Ares Launcher, which is not
        // installed here and comes last in that order.
        TestApps.install("Zoo", "com.zoo", 3000);
        TestApps.install("apple", "com.apple", 1000);
        TestApps.install("Mango", "com.mango", 2000);
    }

    /**
     * Runs 300 ms of main-looper time, enough for posted results and short delayed work to
     * complete before rows are read.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void openDrawer() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AllAppsFragment fragment = new AllAppsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Loads the app list for the new fragment; its rows appear only once settle() has run the
        // posted results.
        new PInfo().getPackages(activity);
        settle();
        root = fragment.getView();
        list = root.findViewById(R.id.customlist);
    }

    /**
     * Reads only the children the RecyclerView has laid out, in screen order, so this is the
     * visible list rather than the adapter's data.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textview1)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // An absent name gives indexOf -1, and getChildAt then returns null, so a later call on
        // the row fails the test.
        return list.getChildAt(names().indexOf(name));
    }

    /**
     * Builds and binds a holder that was never laid out, so whatever onBindViewHolder sets, such
     * as the entry animation, can be read directly; position 1 is the second app.
     */
    private View boundRow() {
        AllAppsFragment.AllAppsAdapter adapter = (AllAppsFragment.AllAppsAdapter) list.getAdapter();
        AllAppsFragment.AllAppsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        settle();
    }

    @Test
    public void listsLauncherAppsFromAToZWithoutHiddenOnesAndATapOpensTheApp() {
        // Hidden apps are keyed as package, two slashes, then activity class. Mango must not
        // appear in the drawer.
        Constants.hideApp(context, "com.mango//com.mango.Main");
        openDrawer();

        // The A to Z order ignores case: "apple" comes before "Ares Launcher", and both come
        // before "Zoo".
        assertEquals(Arrays.asList("apple", "Ares Launcher", "Zoo"), names());
        AllAppsFragment.AllAppsAdapter adapter = (AllAppsFragment.AllAppsAdapter) list.getAdapter();
        // Each section is a first letter in upper case. apple and Ares share "A", and Zoo gives
        // "Z".
        assertArrayEquals(new Object[]{"A", "Z"}, adapter.getSections());
        // Section 1 ("Z") starts at position 2, where Zoo sits after apple and Ares Launcher.
        assertEquals(2, adapter.getPositionForSection(1));

        row("Zoo").performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zoo.Main", started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        // A removal broadcast for com.zoo, delivered through AppListener, refreshes the open
        // drawer without reopening it.
        new AppListener().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.zoo")));
        settle();
        assertEquals(Arrays.asList("apple", "Ares Launcher"), names());
    }

    @Test
    public void newestFirstIsSavedAndKeptUntilAToZIsChosen() {
        openDrawer();
        click(R.id.recentAppsIcon);
        assertEquals(Arrays.asList("Zoo", "Mango", "apple", "Ares Launcher"), names());
        // Newest first is stored as "notaresbetic" and A to Z as "aresbetic", under
        // ALL_APPS_ORDER.
        assertEquals("notaresbetic", pref.getString("ALL_APPS_ORDER", ""));

        // A new drawer reads the saved order back, so newest first holds across openings.
        openDrawer();
        assertEquals(Arrays.asList("Zoo", "Mango", "apple", "Ares Launcher"), names());
        click(R.id.atozIcon);
        // Mango is back because this test hides nothing.
        assertEquals(Arrays.asList("apple", "Ares Launcher", "Mango", "Zoo"), names());
        assertEquals("aresbetic", pref.getString("ALL_APPS_ORDER", ""));
    }

    @Test
    public void listStyleSizesNamesAndAnimationFollowTheSettings() {
        pref.edit().putString("APP_DRAWER_ANIM", "Zoom In Animation").commit();
        openDrawer();
        // With no list style saved, the drawer uses a grid, and the Zoom In setting gives bound
        // rows an animation.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertNotNull(boundRow().getAnimation());

        click(R.id.simpleListview);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // The simple list replaces the grid layout and is saved as "simplelist" under LISTSTYLE.
        assertEquals("simplelist", pref.getString(Constants.LISTSTYLE, ""));

        int width = context.getResources().getDisplayMetrics().widthPixels;
        ((SeekBar) root.findViewById(R.id.seekBar)).setProgress(20);
        ((SeekBar) root.findViewById(R.id.seekBar2)).setProgress(25);
        settle();
        // The icon width is the seekbar's percentage of the screen width, in integer pixels:
        // progress 20 on a 480-pixel-wide screen gives 20 * 480 / 100 = 96.
        assertEquals(20 * width / 100, row("Zoo").findViewById(R.id.appicon).getLayoutParams().width);
        // The second seekbar sets the label size in sp, so 25 becomes 25 times scaledDensity in
        // pixels.
        assertEquals(25f * context.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) row("Zoo").findViewById(R.id.textview1)).getTextSize(), 0.01f);
        // The icon size is saved as a string, not as an int.
        assertEquals("20", pref.getString(Constants.ICONSIZE, ""));

        // The icon toggles labels: the first click hides them as GONE, and the second shows them
        // again.
        click(R.id.textVisibiltyIcon);
        assertEquals(View.GONE, row("Zoo").findViewById(R.id.textview1).getVisibility());
        click(R.id.textVisibiltyIcon);
        assertEquals(View.VISIBLE, row("Zoo").findViewById(R.id.textview1).getVisibility());

        // Default Animation leaves bound rows without an animation, and the saved simple list
        // style still applies in the new drawer.
        pref.edit().putString("APP_DRAWER_ANIM", "Default Animation").commit();
        openDrawer();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertNull(boundRow().getAnimation());
    }

    @Test
    public void aClosedDrawerNoLongerAnswersBroadcasts() {
        openDrawer();
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // Removing the fragment must stop its broadcast receiver; the test keeps the old
        // RecyclerView, so any refresh would show as a new adapter.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_all_apps_list"));
        settle();
        assertSame(shown, list.getAdapter());
    }

    /**
     * A long press starts the drag. The target view is then sent DRAG_STARTED and DROP by hand,
     * carrying the row as local state, which is how the target learns which app was dropped.
     */
    private void drop(int area, String appName) {
        View row = row(appName);
        row.performLongClick();
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            root.findViewById(area).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(row).build());
        }
        settle();
    }

    @Test
    public void droppingAnAppOnATargetActsOnThatApp() {
        // Gives com.zoo a label in its application info, so the edit-icon intent can carry "Zoo"
        // as appname.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.zoo").applicationInfo.nonLocalizedLabel = new SpannedString("Zoo");
        openDrawer();
        drop(R.id.home_drop_area, "Zoo");
        // The home target adds the app's key to the saved home list.
        assertTrue(new ArrayHelper(context).getArray("HOMEAPPSLIST").contains("com.zoo//com.zoo.Main"));

        drop(R.id.icon1_drop, "Zoo");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditIconActivity.class.getName(), edit.getComponent().getClassName());
        // compareString carries the ComponentName's toString() form, not the slash-separated key.
        assertEquals("ComponentInfo{com.zoo/com.zoo.Main}", edit.getStringExtra("compareString"));
        assertEquals("Zoo", edit.getStringExtra("appname"));

        drop(R.id.icon4_drop, "Zoo");
        // Target 4 opens the store's market URI for the package, target 5 opens a package: URI,
        // and target 6 asks to uninstall the package.
        assertEquals("market://details?id=com.zoo", shadowOf(activity).getNextStartedActivity().getDataString());
        drop(R.id.icon5_drop, "Zoo");
        assertEquals("package:com.zoo", shadowOf(activity).getNextStartedActivity().getDataString());
        drop(R.id.icon6_drop, "Zoo");
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.zoo", uninstall.getDataString());

        drop(R.id.icon2_drop, "Zoo");
        // Target 2 hides the app, making Zoo the only hidden key.
        assertEquals(Arrays.asList("com.zoo//com.zoo.Main"), Constants.getHiddenList(context));
        // The drawer shows where the hidden apps are when it next resumes, once.
        openDrawer();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(context.getString(R.string.show_hidden_apps),
                ((TextView) ((ViewGroup) tip.getContentView()).getChildAt(0)).getText().toString());
        openDrawer();
        // The second drawer adds no new popup, so the latest one is still the first tip.
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void lockTargetAsksTheMasterPinOrOpensTheLockSettings() {
        openDrawer();
        // With no master key saved, the lock target opens the lock settings screen instead of
        // asking for a PIN.
        drop(R.id.icon3_drop, "Zoo");
        assertEquals(LockedApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Constants.SAVE_MASTER_KEY(context, "1234");
        drop(R.id.icon3_drop, "Zoo");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pin = dialog.findViewById(R.id.edittext);
        // The dialog checks the PIN as it is typed. A wrong four digits clears the field and keeps
        // the dialog open; the right ones close it and lock the dropped app.
        pin.setText("9999");
        assertEquals("", pin.getText().toString());
        assertTrue(dialog.isShowing());
        pin.setText("1234");
        assertFalse(dialog.isShowing());
        assertTrue(Constants.isThisAppLocked(context, "com.zoo//com.zoo.Main"));
    }
}
