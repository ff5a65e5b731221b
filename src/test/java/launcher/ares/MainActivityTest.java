// The start: MainActivity opened with the HOME intent shows the home page with the apps PInfo seeded.
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

/**
 * Every test starts the home through HomeHost, and tearDown stops it, so each test begins with a
 * new home.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        HomeHost.stop();
    }

    @Test
    public void homeIntentOpensTheHomePageWithTheSeededApps() throws Exception {
        MainActivity activity = HomeHost.start();

        // Three pages, with the home page (index 1) selected at start.
        assertEquals(3, activity.fragmentsList.size());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        HomeLayout home = (HomeLayout) activity.fragmentsList.get(1);
        assertTrue(home.isResumed());
        // The first run seeds HOMEAPPSLIST with four entries, leaves out the notes package, and
        // adds one home row per seeded entry.
        ArrayList<String> seeded = new ArrayHelper(activity).getArray("HOMEAPPSLIST");
        assertEquals(4, seeded.size());
        assertFalse(seeded.contains("org.example.notes//org.example.notes.NotesActivity"));
        assertTrue(seeded.contains("com.whatsapp//com.whatsapp.Main"));
        assertEquals(seeded.size(), home.homeAppsLay.getChildCount());
        // First-run defaults: the wallpaper and the colours.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0x991e69c9, Constants.primeColor(activity));
    }

    @Test
    public void laterStartsKeepTheUsersHomeAndWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Marking FIRST_TIME_LAUNCHER done sends start() down the later-start path. commit()
        // writes synchronously, so the flag is in place before the activity reads it.
        context.getSharedPreferences("Mypref", 0).edit().putString(Constants.FIRST_TIME_LAUNCHER, "done").commit();
        new ArrayHelper(context).saveArray("HOMEAPPSLIST", new ArrayList<>(Arrays.asList(
                "com.whatsapp//com.whatsapp.Main", "com.gone.app//com.gone.app.Main")));

        MainActivity activity = HomeHost.start();

        HomeLayout home = (HomeLayout) activity.fragmentsList.get(1);
        // The uninstalled entry is skipped, nothing is seeded again, the wallpaper is left alone.
        assertEquals(1, home.homeAppsLay.getChildCount());
        assertEquals(2, new ArrayHelper(activity).getArray("HOMEAPPSLIST").size());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void backClosesTheIconSizePanelBeforeTheDrawer() throws Exception {
        HomeHost.start();
        // Expands the drawer and lets its animation frames run before tapping the size icon, which
        // lives inside the drawer.
        HomeLayout.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        HomeHost.frames(HomeLayout.sliding_layout);
        HomeLayout.sliding_layout.findViewById(R.id.sizeIcon).performClick();
        assertEquals(View.VISIBLE, AllAppsFragment.iconSizeLay.getVisibility());

        // The first back hides only the icon-size panel and leaves the drawer expanded; the second
        // back collapses the drawer.
        HomeHost.home.get().onBackPressed();
        HomeHost.frames(HomeLayout.sliding_layout);
        assertEquals(View.GONE, AllAppsFragment.iconSizeLay.getVisibility());
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, HomeLayout.sliding_layout.getPanelState());
        HomeHost.home.get().onBackPressed();
        HomeHost.frames(HomeLayout.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, HomeLayout.sliding_layout.getPanelState());
    }

    @Test
    public void aClosedHomeNoLongerAnswersBrightnessChanges() throws Exception {
        MainActivity activity = HomeHost.start();
        // Keeps the animator from before destroy, to compare against after the broadcast.
        ValueAnimator colours = activity.navBarColorAnimation;
        HomeHost.home.pause().stop().destroy();

        // The test expects a registered receiver to replace navBarColorAnimation on
        // "home_bright_2". The same object afterwards therefore shows that the destroyed home no
        // longer receives it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("home_bright_2"));
        HomeHost.finishLoading();
        assertSame(colours, activity.navBarColorAnimation);
    }
}
