/*
 * Hosts WidgetFragment2 in a bare activity after two widget providers are registered on the shadow
 * of the app's AppWidgetManager, then adds, drags, resizes and removes widgets through the
 * fragment's views and dialogs. Every change is checked against the list ArrayHelper keeps under
 * "APPWIGDETIDSKEY", whose entries are "id-size" strings such as "1-20", in row order. start may
 * run twice in a test to show a saved list is rebuilt into rows. Binding either happens at once,
 * when binding is allowed, or waits for the system bind screen's result.
 */
package launcher.ares;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import launcher.ares.customlists.ArrayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Page 0: system widgets added, dragged, resized and removed, kept under APPWIGDETIDSKEY. */
@RunWith(RobolectricTestRunner.class)
public class WidgetFragment2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayHelper helper = new ArrayHelper(context);
    private ShadowAppWidgetManager widgets;
    private final ComponentName notes = new ComponentName("w.notes", "w.notes.Provider");
    private final ComponentName clock = new ComponentName("w.clock", "w.clock.Provider");
    private AppCompatActivity activity;

    private void addProvider(ComponentName provider, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = provider.getPackageName();
        info.providerInfo.name = provider.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = context.getApplicationInfo();
        widgets.addInstalledProvider(info);
    }

    @Before
    public void setUp() {
        // The shadow wraps the manager held in MyApplication, so the providers added here are the
        // ones the fragment lists.
        widgets = shadowOf(MyApplication.mAppWidgetManager);
        addProvider(notes, "Zeta notes");
        // Although "notes" is registered first, the picker shows "alpha clock" in its first row,
        // which pickFirstWidget asserts.
        addProvider(clock, "alpha clock");
    }

    private LinearLayout start() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WidgetFragment2()).commitNow();
        // Idling 100 ms runs posted and slightly delayed work so the rows exist before the test
        // reads them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.widget_lay_main);
    }

    /** Opens the picker with the add button and taps its first row. */
    private void pickFirstWidget() {
        activity.findViewById(R.id.addbutton).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The picker's content is a ScrollView around a LinearLayout of rows; in each row the
        // child at index 1 is the label.
        LinearLayout list = (LinearLayout) ((ScrollView) content.getChildAt(0)).getChildAt(0);
        assertEquals("alpha clock", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A row is a vertical box holding the resize panel and then the header above the widget. */
    private ViewGroup header(LinearLayout rows, int row) {
        // Index 1 of a row is the box below the resize panel; its first child is the header,
        // holding the title at 0, the drag handle at 1 and the menu button at 2.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).getChildAt(0);
    }

    private void openMenuAndTap(LinearLayout rows, int row, int item) {
        header(rows, row).getChildAt(2).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aWidgetBoundAtOnceIsSavedAndShownAgainOnTheNextStart() {
        widgets.setAllowedToBindAppWidgets(true);
        LinearLayout rows = start();
        pickFirstWidget();

        ArrayList<String> saved = helper.getArray("APPWIGDETIDSKEY");
        assertEquals(1, saved.size());
        // The id is whatever the manager allocated, so it is read back from the saved entry; 20 is
        // the size every new widget starts with.
        int id = Integer.parseInt(saved.get(0).split("-")[0]);
        assertEquals(id + "-20", saved.get(0));
        assertEquals(clock, MyApplication.mAppWidgetManager.getAppWidgetInfo(id).provider);
        assertEquals(1, rows.getChildCount());

        // A second start builds a new fragment, which rebuilds the row from the saved list alone
        // and shows the provider label in its header.
        LinearLayout again = start();
        assertEquals(1, again.getChildCount());
        assertEquals("alpha clock", ((TextView) header(again, 0).getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutBindPermissionTheSystemBindScreenDecides() {
        widgets.setAllowedToBindAppWidgets(false);
        LinearLayout rows = start();
        pickFirstWidget();
        // Without permission, the pick starts the system bind activity for a result, carrying the
        // chosen provider.
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(clock, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));

        // A cancelled answer shows the "not given" toast and saves nothing.
        shadowOf(activity).receiveResult(bind, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("not given", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.getArray("APPWIGDETIDSKEY").isEmpty());

        // Each pick asks again; the system screen binds the new id before it answers.
        pickFirstWidget();
        bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The id comes from this second request; the test binds it as the system screen would,
        // then returns RESULT_OK with the same id.
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widgets.bindAppWidgetId(id, clock);
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(id + "-20"), helper.getArray("APPWIGDETIDSKEY"));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void afterADragResizeAndRemoveChangeTheRowsTheyWereAskedFor() {
        // Binding ids 1 and 2 and saving "1-20" and "2-30" first lets start build two rows without
        // the picker.
        widgets.bindAppWidgetId(1, clock);
        widgets.bindAppWidgetId(2, notes);
        helper.saveArray("APPWIGDETIDSKEY", new ArrayList<>(Arrays.asList("1-20", "2-30")));
        LinearLayout rows = start();

        View handle = header(rows, 0).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // Pressing the first handle, moving down by both rows' heights and lifting drags widget 1
        // below widget 2; each keeps its size when the order is saved.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0,
                rows.getChildAt(0).getHeight() + rows.getChildAt(1).getHeight(), 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Arrays.asList("2-30", "1-20"), helper.getArray("APPWIGDETIDSKEY"));

        // Resize the first row (widget 2) to 40% of the screen height.
        openMenuAndTap(rows, 0, R.id.resize_widget);
        ViewGroup resizePanel = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, resizePanel.getVisibility());
        SeekBar size = (SeekBar) resizePanel.getChildAt(1);
        size.setProgress(40);
        // setProgress alone saves nothing; the stop-tracking callback writes the new size, turning
        // "2-30" into "2-40".
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(Arrays.asList("2-40", "1-20"), helper.getArray("APPWIGDETIDSKEY"));

        // Remove the second row (widget 1).
        openMenuAndTap(rows, 1, R.id.remove_widget);
        assertEquals(Arrays.asList("2-40"), helper.getArray("APPWIGDETIDSKEY"));
        // The list changes at once, but the row leaves the layout only after the looper runs
        // delayed work for five seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, rows.getChildCount());
    }
}
