/*
 * Runs PreMadeThemes against a StandInServer whose presets.json lists a red preset and then a
 * green one. Each preset carries a primary colour, a secondary colour and a wallpaper path. setUp
 * builds the activity and waits until both rows are shown, so each test starts from a loaded list.
 * The tests read the saved PRIME_COLOR and SECOND_COLOR preferences, the RELAOD_HOME flag, the
 * wallpaper bitmap and the launch of MainActivity. Only the green wallpaper file exists on the
 * server, so tapping red exercises the failure path.
 */
package launcher.ares.settings;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.os.Looper.getMainLooper;
import static launcher.ares.LooksData.picture;
import static launcher.ares.LooksData.waitUntil;
import static launcher.ares.LooksData.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.HomeHost;
import launcher.ares.customlists.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Pre-made themes: the presets the themes server offers, newest first; one tapped sets its colours and wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreMadeThemesTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Mypref", 0);
    private StandInServer server;
    private PreMadeThemes activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Red is listed first and green last; the screen shows them in reverse, so green sits at
        // row 0.
        write(data.getRoot(), "preset/presets.json",
                "[{\"callvalue\":\"ares\",\"pc\":\"#99c62828\",\"sc\":\"#ffffcdd2\",\"img_url\":\"presets/red.jpg\",\"thumbnail\":\"presets/red_t.jpg\"},"
                + "{\"callvalue\":\"ares\",\"pc\":\"#992e7d32\",\"sc\":\"#ffc8e6c9\",\"img_url\":\"presets/green.jpg\",\"thumbnail\":\"presets/green_t.jpg\"}]");
        // Only green's image is written, 30 pixels wide, so its width identifies it when applied.
        write(data.getRoot(), "files/themes.example/alpha/al/a1/presets/green.jpg", picture(30, 20, 0xff2e7d32, JPEG));
        server = StandInServer.start(data.getRoot());
        server.pointJvmAtIt();
        HomeHost.connect(true);
        activity = Robolectric.buildActivity(PreMadeThemes.class).setup().get();
        list = activity.findViewById(R.id.preMadeRecyler);
        // The list fills after an asynchronous download, so setup blocks until both rows are
        // shown.
        waitUntil(() -> list.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLastPresetComesFirstAndTappingItAppliesItsColoursAndWallpaper() throws Exception {
        // Cleared first, so the assertion below proves that applying the preset sets it.
        Constants.RELAOD_HOME = false;
        // Row 0 is green, the last entry in the JSON.
        list.getChildAt(0).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("#992e7d32", prefs.getString("PRIME_COLOR", ""));
        assertEquals("#ffc8e6c9", prefs.getString("SECOND_COLOR", ""));
        assertTrue(Constants.RELAOD_HOME);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // A width of 30 matches green's served image.
        assertEquals(30, wallpaper.getWidth());
    }

    @Test
    public void aPresetWhoseWallpaperIsMissingKeepsTheWallpaperAndSaysSo() throws Exception {
        // A valid cached wallpaper is already present, so the test can show it is not applied in
        // place of the missing one.
        write(context.getCacheDir(), "areswallpaper.jpeg", picture(30, 20, 0xff2e7d32, JPEG));
        list.getChildAt(1).performClick();
        // The failed download is logged under the tag "Error: ", which is the signal that the
        // background work has reached its failure.
        waitUntil(() -> !ShadowLog.getLogsForTag("Error: ").isEmpty());
        // A short real-time pause plus two seconds of looper time let background and posted work
        // finish before the checks.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Red's colours are still saved even though its wallpaper failed.
        assertEquals("#99c62828", prefs.getString("PRIME_COLOR", ""));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(View.GONE, activity.findViewById(R.id.progLay).getVisibility());
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
