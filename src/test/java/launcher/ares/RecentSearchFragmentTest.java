/*
 * Checks the recent and new-app boxes of RecentSearchFragment. install gives six apps, com.n0 to
 * com.n5, labelled One to Six, with install times 1000 to 6000, and loads them into Constants'
 * package list. show writes both Mypref box settings, adds a new fragment to a bare
 * AppCompatActivity and idles 100 ms. names reads the label of each laid-out row.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boxes under the search field: recently opened apps and the newest installs. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private View root;

    @Before
    public void install() {
        String[] names = {"One", "Two", "Three", "Four", "Five", "Six"};
        for (int i = 0; i < names.length; i++) {
            // For example i = 5 gives Six, com.n5 and 6000, so later names are newer installs and
            // Six is the newest.
            TestApps.install(names[i], "com.n" + i, 1000 * (i + 1));
        }
        // Loads the list before any fragment is shown; a test may replace it before calling show.
        Constants.getInstance().setAllPackages(new PInfo().getInstalledApps(context));
    }

    private void show(String recentBox, String newBox) {
        context.getSharedPreferences("Mypref", 0).edit().putString("SHOW_RECENT_BOX", recentBox)
                .putString("SHOW_NEW_APPS_BBOX", newBox).commit();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecentSearchFragment fragment = new RecentSearchFragment();
        // commitNow builds the view at once, and the idle that follows lets the lists lay out
        // their rows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root = fragment.getView();
    }

    private List<String> names(int grid) {
        RecyclerView list = root.findViewById(grid);
        List<String> names = new ArrayList<>();
        // getChildCount counts only rows currently attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTheLastOpenedAppsLatestFirstAndTheFiveNewestInstalls() {
        // Saved order is n0, n3, n1, and n3 is hidden. The recent box then shows Two, One: newest
        // opened first, hidden app skipped.
        new ArrayHelper(context).saveArray("RECENTSEARCHLIST",
                new ArrayList<>(Arrays.asList("com.n0//com.n0.Main", "com.n3//com.n3.Main", "com.n1//com.n1.Main")));
        Constants.hideApp(context, "com.n3//com.n3.Main");
        show("SHOW_RECENT", "SHOW_NEW");

        assertEquals(Arrays.asList("Two", "One"), names(R.id.recentRecyler));
        assertEquals(View.GONE, root.findViewById(R.id.no_apps_searched).getVisibility());
        // Five newest of six by install time: 6000 down to 2000, so One (1000) is dropped.
        assertEquals(Arrays.asList("Six", "Five", "Four", "Three", "Two"), names(R.id.newRecyler));
    }

    @Test
    public void aStyledRecentLabelAndTheNewestOfFewerThanSixAppsAreListed() {
        new ArrayHelper(context).saveArray("RECENTSEARCHLIST",
                new ArrayList<>(Arrays.asList(TestApps.install(new SpannedString("Seven"), "com.n6", 7000))));
        ArrayList<PInfo> few = new ArrayList<>();
        for (PInfo app : Constants.getInstance().getAllPackages()) {
            // Only com.n0, com.n1 and com.n2 sort before "com.n3", so three apps remain. Seven is
            // outside this list yet is still expected in the recent box.
            if (app.getPname().compareTo("com.n3") < 0) few.add(app);
        }
        Constants.getInstance().setAllPackages(few);
        show("SHOW_RECENT", "SHOW_NEW");

        assertEquals(Arrays.asList("Seven"), names(R.id.recentRecyler));
        assertEquals(Arrays.asList("Three", "Two", "One"), names(R.id.newRecyler));
    }

    @Test
    public void eachBoxFollowsItsSearchBarSetting() {
        show("DONT_SHOW_REC", "DONT_SHOW_NEW");
        assertEquals(View.GONE, root.findViewById(R.id.lay1).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lay2).getVisibility());

        show("SHOW_RECENT", "DONT_SHOW_NEW");
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay1).getVisibility());
        // With the recent box on but RECENTSEARCHLIST empty, the "no apps searched" text is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_apps_searched).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lay2).getVisibility());
    }
}
