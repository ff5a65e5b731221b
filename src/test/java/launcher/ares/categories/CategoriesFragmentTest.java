/*
 * Drives CategoriesFragment inside a bare AppCompatActivity against saved category lists: setUp
 * installs four launcher apps, hides one, saves two boxes and adds the fragment. Each test then
 * taps, drags or picks popup menu items and checks both the views and the lists ArrayHelper reads
 * back. Boxes are found by position in categories_layout, each a top bar over an app grid, so the
 * helpers depend on that child order. Edit-mode flags in Constants are static and outlive a test,
 * so they are reset after each one. EditCategoriesBox and CreateCategory are built from the
 * intents the fragment started.
 */
package launcher.ares.categories;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.view.ViewConfiguration;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.AllAppsFragment;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** Page 2: the category boxes, their apps, edit mode, and dragging boxes and apps. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    /**
     * Holds the catalog file that the ready-made category test serves; the folder is removed after
     * each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayHelper helper = new ArrayHelper(context);
    private ActivityController<AppCompatActivity> host;
    private AppCompatActivity activity;
    private LinearLayout boxes;

    /**
     * Registers pkg.Main with the given label and a MAIN/LAUNCHER filter, which makes it one of
     * the apps a launcher query returns.
     */
    static void install(Context context, String pkg, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Before
    public void setUp() {
        install(context, "a.chat", "Chat");
        install(context, "b.hammer", "Hammer");
        install(context, "c.secret", "Secret");
        install(context, "d.saw", "Saw");
        // Filled before the fragment is added, from the four apps just installed plus this app
        // itself.
        AllAppsFragment.allAppsList = new PInfo().getInstalledApps(context);
        // Secret stays in the Work list but is hidden, so it never shows in a grid; not.installed
        // plays a like part for Social, matching no installed package.
        Constants.hideApp(context, "c.secret//c.secret.Main");
        helper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,
                new ArrayList<>(Arrays.asList(Constants.FIREBASE_SOCIAL_APPS, "Work")));
        helper.saveArray(Constants.FIREBASE_SOCIAL_APPS, new ArrayList<>(Arrays.asList("a.chat", "not.installed")));
        helper.saveArray("Work", new ArrayList<>(Arrays.asList("b.hammer", "d.saw", "c.secret")));

        // Set so the fragment builds its boxes from the saved lists when it starts; tests set it
        // again before a pause and resume to make it reread them.
        Constants.RELOAD_CATEGORIES = true;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CategoriesFragment()).commitNow();
        // Runs posted work so the boxes exist before categories_layout is read.
        shadowOf(getMainLooper()).idle();
        boxes = activity.findViewById(R.id.categories_layout);
    }

    /**
     * EDIT_CAT_BOX, CAT_REMOVE_ACTIVE and EDITABLE_BOX are static, so a test that enters edit mode
     * would otherwise leave the next test in it.
     */
    @After
    public void leaveEditMode() {
        Constants.EDIT_CAT_BOX = false;
        Constants.CAT_REMOVE_ACTIVE = false;
        Constants.EDITABLE_BOX = "EDITABLE_BOX";
    }

    /**
     * Each box is a pair: child 0 is the top bar (title at 0, drag handle at 1, menu button at 2)
     * and child 1 is the app grid.
     */
    private ViewGroup topOf(int box) {
        return (ViewGroup) ((ViewGroup) boxes.getChildAt(box)).getChildAt(0);
    }

    private RecyclerView gridOf(int box) {
        return (RecyclerView) ((ViewGroup) boxes.getChildAt(box)).getChildAt(1);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the bound view holder, so the grid must already be laid out for the position asked.
     */
    private String appName(int box, int position) {
        return text(gridOf(box).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.appname));
    }

    private void tap(RecyclerView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.mainlay).performClick();
    }

    private void pickMenuItem(int box, String title) {
        pickMenuItem(topOf(box).getChildAt(2), title);
    }

    private void pickMenuItem(View anchor, String title) {
        anchor.performClick();
        // The menu is a PopupWindow whose content is a LinearLayout of text rows; the row whose
        // text equals title is clicked, and nothing is clicked if no row matches.
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (text(menu.getChildAt(i)).equals(title)) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void boxesShowTheirInstalledVisibleAppsAndATapOpensTheApp() {
        // Two boxes from the two saved names; FIREBASE_SOCIAL_APPS shows under the title Social,
        // while Work shows its own name.
        assertEquals(2, boxes.getChildCount());
        assertEquals("Social", text(topOf(0).getChildAt(0)));
        assertEquals("Work", text(topOf(1).getChildAt(0)));
        // Social keeps one app because not.installed matches no installed package, and Work keeps
        // two because c.secret is hidden.
        assertEquals(1, gridOf(0).getAdapter().getItemCount());
        assertEquals("Chat", appName(0, 0));
        assertEquals(2, gridOf(1).getAdapter().getItemCount());
        assertEquals("Hammer", appName(1, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.click_add).getVisibility());

        tap(gridOf(0), 0);
        // The launch is posted rather than run on the tap, so the looper is moved on 100 ms before
        // the started activity is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(new ComponentName("a.chat", "a.chat.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void editModeRemovesAnAppFromThatBoxOnlyAndRemoveCategoryDropsTheBox() {
        // Remove mode is switched on through box 1's menu only: the tap on Chat in box 0 leaves
        // Social as saved, while the tap on Hammer in box 1 drops b.hammer from Work.
        pickMenuItem(1, context.getString(R.string.remove_apps));
        tap(gridOf(0), 0);
        tap(gridOf(1), 0);
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("a.chat", "not.installed"), helper.getArray(Constants.FIREBASE_SOCIAL_APPS));
        assertEquals(Arrays.asList("d.saw", "c.secret"), helper.getArray("Work"));

        // Removing box 0 takes Social out of the saved box list and its view out of
        // categories_layout.
        pickMenuItem(0, context.getString(R.string.remove_category));
        assertEquals(Arrays.asList("Work"), helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));
        assertEquals(1, boxes.getChildCount());
    }

    @Test
    public void afterBoxesAreDraggedAddAppsGoesIntoTheBoxThatWasTapped() {
        View handle = topOf(0).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // One gesture on box 0's handle: down, a move by the height of both boxes, which carries
        // it below Work, then up; the saved box order swaps.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0,
                boxes.getChildAt(0).getHeight() + boxes.getChildAt(1).getHeight(), 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Arrays.asList("Work", Constants.FIREBASE_SOCIAL_APPS), helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));

        // The Social box is now second on screen.
        pickMenuItem(1, context.getString(R.string.add_apps));
        // The assertions below show this intent is for Social, the box now at position 1, not
        // Work, which sat there before the drag.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditCategoriesBox screen = Robolectric.buildActivity(EditCategoriesBox.class, edit).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView apps = screen.findViewById(R.id.all_apps_recyler);
        // Ares Launcher (this app), Hammer, Saw: Chat is in Social already and Secret is hidden.
        assertEquals(3, apps.getAdapter().getItemCount());
        // Position 2 is Saw; the back press saves the choice, appending d.saw to Social and
        // leaving Work as it was.
        tap(apps, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.onBackPressed();

        assertEquals(Arrays.asList("a.chat", "not.installed", "d.saw"), helper.getArray(Constants.FIREBASE_SOCIAL_APPS));
        assertEquals(Arrays.asList("b.hammer", "d.saw", "c.secret"), helper.getArray("Work"));
        // The screen finishes after a delay, and RELOAD_CATEGORIES is left set so the boxes are
        // rebuilt on return.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
        assertTrue(Constants.RELOAD_CATEGORIES);
    }

    /**
     * Every event keeps the same down time, so the grid sees one gesture; only the event time
     * moves with the clock.
     */
    private void touch(View view, long down, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger long-presses the grid's first app and drags it onto the second. */
    private void dragFirstOntoSecond(RecyclerView grid) {
        View first = grid.getChildAt(0);
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        // The finger ends past the middle of the second app, as a drag onto it does.
        float dx = grid.getChildAt(1).getX() + first.getWidth() / 4f;
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding past the long-press timeout starts the drag before any move arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten moves 20 ms apart take the finger over in steps rather than in one jump.
        for (int i = 1; i <= 10; i++) {
            touch(grid, down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(grid, down, MotionEvent.ACTION_UP, x + dx, y);
        // Lets the drop settle and the new order be saved.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void anAppLongPressedAndDraggedOntoAnotherTakesItsPlaceAndTheOrderIsSaved() {
        dragFirstOntoSecond(gridOf(1));
        // Hammer and Saw swap places while hidden c.secret stays last.
        assertEquals(Arrays.asList("d.saw", "b.hammer", "c.secret"), helper.getArray("Work"));
        assertEquals("Saw", appName(1, 0));
    }

    @Test
    public void inRemoveModeAnAppDraggedPastAHiddenOneKeepsItsPlaceAndATapRemovesTheAppTapped() {
        // Hidden c.secret now comes first, so the grid's positions 0 and 1 are list positions 1
        // and 2.
        helper.saveArray("Work", new ArrayList<>(Arrays.asList("c.secret", "b.hammer", "d.saw")));
        Constants.RELOAD_CATEGORIES = true;
        // Pausing and resuming with RELOAD_CATEGORIES set rebuilds the boxes from the new list.
        host.pause().resume();
        pickMenuItem(1, context.getString(R.string.remove_apps));
        dragFirstOntoSecond(gridOf(1));
        // Hammer lands after Saw while c.secret keeps index 0, so grid positions were mapped back
        // to list positions.
        assertEquals(Arrays.asList("c.secret", "d.saw", "b.hammer"), helper.getArray("Work"));

        tap(gridOf(1), 0);
        shadowOf(getMainLooper()).idle();
        // Grid position 0 is now Saw, and the tap removes d.saw, not c.secret at list index 0.
        assertEquals(Arrays.asList("c.secret", "b.hammer"), helper.getArray("Work"));
        assertEquals(1, gridOf(1).getAdapter().getItemCount());
        assertEquals("Hammer", appName(1, 0));
    }

    @Test
    public void createYourOwnMakesACategoryOfTheChosenAppsOnceItIsNamed() {
        // The create_your_own item of the getAllCats menu starts CreateCategory, which the test
        // builds from that intent.
        pickMenuItem(activity.findViewById(R.id.getAllCats), context.getString(R.string.create_your_own));
        Intent create = shadowOf(activity).getNextStartedActivity();
        // Runs AsyncTask background work on the calling thread, so the app list loads during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CreateCategory screen = Robolectric.buildActivity(CreateCategory.class, create).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView apps = screen.findViewById(R.id.all_apps_recyler);
        // Ares Launcher (this app), Chat, Hammer, Saw; Secret is hidden.
        assertEquals(4, apps.getAdapter().getItemCount());
        // Position 3 is Saw.
        tap(apps, 3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // add_button moves on to the naming step, shown by add_apps_lay.
        screen.findViewById(R.id.add_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_apps_lay).getVisibility());

        // Saving with the name field empty adds no category.
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(2, helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).size());
        // a name already taken is refused as the empty one is
        ((TextView) screen.findViewById(R.id.edittext)).setText("Work");
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(2, helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).size());
        assertEquals(Arrays.asList("b.hammer", "d.saw", "c.secret"), helper.getArray("Work"));
        ((TextView) screen.findViewById(R.id.edittext)).setText("Fun");
        screen.findViewById(R.id.save_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // Fun holds only the tapped app, and the save finishes the screen.
        assertEquals(Arrays.asList("d.saw"), helper.getArray("Fun"));
        assertTrue(screen.isFinishing());

        // Resuming rereads the saved lists, and Fun is appended as the third box.
        host.pause().resume();
        assertEquals(3, boxes.getChildCount());
        assertEquals("Fun", text(topOf(2).getChildAt(0)));
    }

    @Test
    public void theAppPickersGridsGetTheInstalledAppsOnlyWithTheNoticeThatShowsThem() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued instead of run, so the test decides when each background part
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        RecyclerView create = Robolectric.buildActivity(CreateCategory.class).setup().get().findViewById(R.id.all_apps_recyler);
        Intent edit = new Intent(context, EditCategoriesBox.class).putExtra("WHICH_ONE", "1").putExtra("CAT_NAME", "Work");
        RecyclerView add = Robolectric.buildActivity(EditCategoriesBox.class, edit).setup().get().findViewById(R.id.all_apps_recyler);
        // The loads run in the background; until their results reach the main thread, a layout
        // pass of either grid must find the item count it was last told.
        for (Runnable load : loads) {
            load.run();
        }
        // Both background parts have finished, yet the adapters still report 0 until the main
        // looper delivers their results.
        assertEquals(0, create.getAdapter().getItemCount());
        assertEquals(0, add.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idle();
        // CreateCategory lists this app, Chat, Hammer and Saw; the Work picker leaves out Hammer
        // and Saw, already in Work, and hidden Secret, which leaves 2.
        assertEquals(4, create.getAdapter().getItemCount());
        assertEquals(2, add.getAdapter().getItemCount());
    }

    @Test
    public void aReadyMadeCategoryKeepsItsInstalledPackagesAndIsRemovedAgain() throws Exception {
        // The catalog answer: Tools names b.hammer twice and zz.none, which is not installed, and
        // Games names d.saw.
        File catalog = data.newFolder("social_pk");
        String answer = "[{\"category\":\"Tools\",\"packageid\":\"b.hammer\"},"
                + "{\"category\":\"Tools\",\"packageid\":\"zz.none\"},"
                + "{\"category\":\"Tools\",\"packageid\":\"b.hammer\"},"
                + "{\"category\":\"Games\",\"packageid\":\"d.saw\"}]";
        Files.write(new File(catalog, "packages.json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
        // Started on the temporary folder that holds social_pk/packages.json.
        StandInServer server = StandInServer.start(data.getRoot());
        server.pointJvmAtIt();
        // Runs the catalog load on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            pickMenuItem(activity.findViewById(R.id.getAllCats), context.getString(R.string.choose_categories));
            LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.container_lay);
            // Row 10 of the choose_categories dialog is the Tools row, as the assertions show.
            rows.getChildAt(10).performClick();
            shadowOf(getMainLooper()).idle();
            // Of the three Tools entries only one b.hammer is kept: zz.none is not installed and
            // the repeat is dropped.
            assertEquals(Arrays.asList("b.hammer"), helper.getArray(Constants.FIREBASE_TOOLS_APPS));
            assertEquals(Arrays.asList(Constants.FIREBASE_SOCIAL_APPS, "Work", Constants.FIREBASE_TOOLS_APPS),
                    helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));
            assertEquals(3, boxes.getChildCount());
            assertEquals("Tools", text(topOf(2).getChildAt(0)));

            // Row 0 is Social, already added; clicking it removes the box from the saved list and
            // from the screen.
            rows.getChildAt(0).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(Arrays.asList("Work", Constants.FIREBASE_TOOLS_APPS), helper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));
            assertEquals(2, boxes.getChildCount());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
