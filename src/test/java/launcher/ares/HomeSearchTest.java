/*
 * Drives the pull-down search fragment alone inside a plain AppCompatActivity. Setup installs
 * three test apps, loads the package list through PInfo, and puts a real panel with a recording
 * listener into HomeLayout's static dragTopLayout. Tests type into the static searchText, then
 * wait and idle the main looper before reading rows of the result RecyclerView. Tapping or
 * long-pressing a row drives app launches, the stored recent list and the panel's state. The
 * static panel is cleared after each test so none carries over.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The pull-down search panel: matching apps as the user types, opening one, and its long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records every panel state in order. Setup opens the panel, so EXPANDED is always the first
     * entry.
     */
    private final List<DragTopLayout.PanelState> panel = new ArrayList<>();
    private AppCompatActivity activity;
    private View root;

    @Before
    public void openPanel() {
        // Runs AsyncTasks on the calling thread, so loads finish within the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install("Photos", "com.photos", 1);
        TestApps.install("Gmail", "com.gmail", 1);
        TestApps.install("Maps", "com.maps", 1);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeSearch search = new HomeSearch();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        // Loads the package list the search matches against. It must run after the apps are
        // installed.
        new PInfo().getPackages(activity);
        root = search.getView();
        // A real panel replaces HomeLayout's static field, so the fragment's opening and closing
        // reach the recording listener.
        HomeLayout.dragTopLayout = new DragTopLayout(activity).listener(new DragTopLayout.PanelListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                panel.add(panelState);
            }

            @Override
            public void onSliding(float ratio) {
            }

            @Override
            public void onRefresh() {
            }
        });
        // Opening without animation records EXPANDED straight away, and settle runs any follow-up
        // work.
        HomeLayout.dragTopLayout.openTopView(false);
        settle();
    }

    @After
    public void forgetPanel() {
        HomeLayout.dragTopLayout = null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private RecyclerView type(String text) throws InterruptedException {
        // The real 400 ms sleep comes before the looper idles, so any delay measured in real time
        // has also passed.
        HomeSearch.searchText.setText(text);
        Thread.sleep(400);
        settle();
        return root.findViewById(R.id.search_result_recyler);
    }

    private static String name(RecyclerView results, int row) {
        return ((TextView) results.getChildAt(row).findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void typingListsNamesStartingWithTheTextThenNamesContainingIt() throws InterruptedException {
        // With two letters typed, a name that starts with them is listed before one that only
        // contains them, and the recent list hides while results show. Whitespace alone gives no
        // rows, while empty text hides the results and brings the recent list back.
        RecyclerView results = type("MA");
        assertEquals(2, results.getChildCount());
        assertEquals("Maps", name(results, 0));
        assertEquals("Gmail", name(results, 1));
        assertEquals(View.GONE, root.findViewById(R.id.recent_container).getVisibility());
        type("  ");
        assertEquals(0, results.getChildCount());

        type("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.recent_container).getVisibility());
    }

    @Test
    public void aTapOpensTheAppRecordsItAmongTheLastFiveAndClosesThePanel() throws InterruptedException {
        ArrayHelper helper = new ArrayHelper(context);
        // Five entries are already stored. A tap drops the oldest, appends the opened app, and
        // keeps the size at five.
        helper.saveArray("RECENTSEARCHLIST", new ArrayList<>(Arrays.asList("a//A", "b//B", "c//C", "d//D", "e//E")));
        RecyclerView results = type("maps");
        results.getChildAt(0).performClick();
        settle();

        assertEquals("com.maps.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("b//B", "c//C", "d//D", "e//E", "com.maps//com.maps.Main"),
                helper.getArray("RECENTSEARCHLIST"));
        // Opening an app collapses the panel, so EXPANDED is followed by COLLAPSED.
        assertEquals(Arrays.asList(DragTopLayout.PanelState.EXPANDED, DragTopLayout.PanelState.COLLAPSED), panel);

        // Opening the same app again keeps the list at five with it still last, so the entry is
        // not stored twice.
        results.getChildAt(0).performClick();
        settle();
        assertEquals(5, helper.getArray("RECENTSEARCHLIST").size());
        assertEquals("com.maps//com.maps.Main", helper.getArray("RECENTSEARCHLIST").get(4));
    }

    @Test
    public void aRebuiltViewStillShowsTheRecentList() {
        HomeSearch search = (HomeSearch) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching rebuilds the fragment's view. A load-recent broadcast must still
        // add RECENT_FRAG to it.
        activity.getSupportFragmentManager().beginTransaction().detach(search).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(search).commitNow();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load-recent"));
        settle();
        assertNotNull(search.getChildFragmentManager().findFragmentByTag("RECENT_FRAG"));
    }

    private Intent pick(RecyclerView results, String action) {
        // Opens the row's long-press popup, clicks the item whose text matches, and returns the
        // next started activity. That result is null when the action starts nothing.
        results.getChildAt(0).performLongClick();
        ArrayList<View> item = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(item, action, View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLongPressOffersAddToHomeAppInfoAndUninstall() throws InterruptedException {
        RecyclerView results = type("gm");
        // Adding to home stores the full entry in HOMEAPPSLIST. The info action carries the same
        // entry, and uninstall targets a package: URI built from the package name.
        pick(results, "Add to Home Screen");
        assertTrue(new ArrayHelper(context).getArray("HOMEAPPSLIST").contains("com.gmail//com.gmail.Main"));

        Intent info = pick(results, "Application Information");
        assertEquals(AppInfo.class.getName(), info.getComponent().getClassName());
        assertEquals("com.gmail//com.gmail.Main", info.getStringExtra("app_info"));

        Intent uninstall = pick(results, "Uninstall Application");
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.gmail", uninstall.getDataString());
    }
}
