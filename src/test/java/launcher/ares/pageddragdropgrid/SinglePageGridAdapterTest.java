// The one-page home grid's adapter: its apps from the stored page list, removed through the long-press menu.
package launcher.ares.pageddragdropgrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import launcher.ares.TestApps;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SinglePageGridAdapterTest {

    /** Long-presses the icon and taps the menu's first item, "Remove app". */
    private static void remove(View icon) {
        // The long click opens a popup. Its content's first child is the action tapped.
        icon.performLongClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
    }

    @Test
    public void aStyledLabelIsShownAndTwoRemovedAppsAreTheOnesRemoved() {
        // install returns the string kept in the page list for each app. C's label is a
        // SpannedString, so the adapter must show a styled CharSequence label as text.
        String a = TestApps.install("A", "com.a", 1), b = TestApps.install("B", "com.b", 1);
        String c = TestApps.install(new SpannedString("C"), "com.c", 1);
        // The three entries are stored as page 0 before the adapter is created, which reads them.
        new ArrayHelper(RuntimeEnvironment.getApplication()).saveArray("PAGE_0", new ArrayList<>(Arrays.asList(a, b, c)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagedDragDropGrid grid = new PagedDragDropGrid(activity);
        activity.setContentView(grid);
        SinglePageGridAdapter adapter = new SinglePageGridAdapter(activity, grid);
        // adapter.view(0, n) builds the item at index n of page 0. The first and third items go
        // into the grid, which is the activity's content, before being long-pressed.
        View first = adapter.view(0, 0), last = adapter.view(0, 2);
        grid.addView(first);
        grid.addView(last);
        assertEquals("C", ((TextView) last.findViewWithTag("text")).getText().toString());

        // Removing the first item shifts the list, yet the second removal still takes C, so only B
        // remains.
        remove(first);
        remove(last);
        assertEquals(Arrays.asList(b), Constants.getPageAppList(activity));
        // Page 0 keeps one item after both removals.
        assertEquals(1, adapter.itemCountInPage(0));
    }
}
