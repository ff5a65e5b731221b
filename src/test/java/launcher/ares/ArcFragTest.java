/*
 * Serves an arc-style list and its two images through StandInServer, opens ArcFrag, and taps
 * styles. styles.json marks Blue as free and Gold as premium. A style that applies is saved as
 * aresreactor.png in the cache, sets Constants.RELAOD_HOME, clears the theme name and starts
 * MainActivity. A premium style shows a dialog instead until the item is marked purchased. A
 * failed download shows a toast and leaves the Dark theme in place.
 */
package launcher.ares;

import static android.graphics.Bitmap.CompressFormat.PNG;
import static launcher.ares.LooksData.picture;
import static launcher.ares.LooksData.waitUntil;
import static launcher.ares.LooksData.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The arc styles: a free one tapped becomes the home centre; one that is not free only once Prime is bought. */
@RunWith(RobolectricTestRunner.class)
public class ArcFragTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The file a chosen style's image is written to; tests compare its bytes with what was served.
     */
    private final File centre = new File(context.getCacheDir(), "aresreactor.png");
    private StandInServer server;
    private byte[] blue;
    private byte[] gold;
    private ArcFrag activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The list the screen reads: each entry has an image path, a state ("free" or "premium")
        // and a name, in display order.
        write(data.getRoot(), "add_arc_style/styles.json", "[{\"mainimage\":\"arcs/blue.png\",\"state\":\"free\",\"name\":\"Blue\"},"
                + "{\"mainimage\":\"arcs/gold.png\",\"state\":\"premium\",\"name\":\"Gold\"}]");
        // write returns the bytes it stored, kept here to compare with the saved centre file.
        blue = write(data.getRoot(), "files/launcher-host.example/apps/arcs/blue.png", picture(8, 8, 0xff1e88e5, PNG));
        gold = write(data.getRoot(), "files/launcher-host.example/apps/arcs/gold.png", picture(9, 9, 0xffffc107, PNG));
        server = StandInServer.start(data.getRoot());
        // Sends the app's HTTP requests to this server.
        server.pointJvmAtIt();
        // Starts from Dark so a successful apply shows as an empty theme name, and a failed one as
        // Dark unchanged.
        Constants.setTheme(context, "Dark");
        // Grants storage writes so saving the chosen image is not stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View open(int position) throws InterruptedException {
        // Each call builds a new screen, and the test waits until both styles have rows.
        activity = Robolectric.buildActivity(ArcFrag.class).setup().get();
        list = activity.findViewById(R.id.preset_rec);
        waitUntil(() -> list.getChildCount() == 2);
        return list.getChildAt(position);
    }

    private void waitForHome() throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Applying a style clears the saved theme name.
        assertEquals("", Constants.getThemeName(context));
    }

    @Test
    public void aFreeStyleTappedBecomesTheHomeCentreAndALockedOneAsksForPrime() throws Exception {
        View goldItem = open(1);
        assertEquals(View.VISIBLE, goldItem.findViewById(R.id.lockImage).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lockImage).getVisibility());
        // Tapping a premium style without Prime opens a dialog and saves no image.
        goldItem.findViewById(R.id.presetImage).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(centre.exists());

        // Cleared first, so finding it true later shows that applying the style set it.
        Constants.RELAOD_HOME = false;
        View blueImage = list.getChildAt(0).findViewById(R.id.presetImage);
        blueImage.performClick();
        // A second tap while the first is still loading only shows the please-wait toast.
        blueImage.performClick();
        assertEquals(activity.getString(R.string.toast_please_wait), ShadowToast.getTextOfLatestToast());
        waitForHome();
        // The saved centre image is byte for byte the served blue PNG.
        assertArrayEquals(blue, Files.readAllBytes(centre.toPath()));
        assertTrue(Constants.RELAOD_HOME);
    }

    @Test
    public void aStyleThatFailsToDownloadSaysSoAndKeepsTheTheme() throws Exception {
        // With Blue's image gone from the server, its download fails.
        Files.delete(new File(data.getRoot(), "files/launcher-host.example/apps/arcs/blue.png").toPath());
        open(0).findViewById(R.id.presetImage).performClick();
        waitUntil(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // A failure starts nothing and keeps the theme.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Dark", Constants.getThemeName(context));
    }

    @Test
    public void aPrimeUserGetsTheLockedStyles() throws Exception {
        // Once marked purchased, the lock badge is gone from Gold and tapping it applies like a
        // free style.
        Constants.setItemPurchased(context, true);
        View goldItem = open(1);
        assertEquals(View.GONE, goldItem.findViewById(R.id.lockImage).getVisibility());

        goldItem.findViewById(R.id.presetImage).performClick();
        waitForHome();
        assertArrayEquals(gold, Files.readAllBytes(centre.toPath()));
    }
}
