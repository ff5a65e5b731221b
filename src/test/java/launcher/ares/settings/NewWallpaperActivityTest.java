/*
 * Runs NewWallpaperActivity against a StandInServer that serves files from a temporary folder. The
 * folder holds a walls.json index listing sea and sand, along with their images. setUp writes the
 * data, starts the server and reports the device as online; tearDown stops the server. Because the
 * list loads and downloads run off the main thread, the tests poll with waitUntil. They then check
 * the cached areswallpaper.jpeg, the bitmap the wallpaper manager received, the toast and the
 * MainActivity launch.
 */
package launcher.ares.settings;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.os.Looper.getMainLooper;
import static launcher.ares.LooksData.picture;
import static launcher.ares.LooksData.waitUntil;
import static launcher.ares.LooksData.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.HomeHost;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The wallpaper screen lists the wallpaper server's wallpapers and applies the one tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewWallpaperActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The sea image's encoded bytes, kept so the cached download can be compared byte for byte.
     */
    private byte[] sea;

    @Before
    public void setUp() throws Exception {
        // The index lists sea first and sand second, each with a thumbnail path and a full image
        // path.
        write(data.getRoot(), "wallpaper/walls.json", "[{\"callvalue\":\"ares\",\"thumbnail\":\"thumbs/sea.jpg\",\"img_url\":\"walls/sea.jpg\"},"
                + "{\"callvalue\":\"ares\",\"thumbnail\":\"thumbs/sand.jpg\",\"img_url\":\"walls/sand.jpg\"}]");
        // The index paths are resolved under this prefix on the server.
        String files = "files/wallpapers.example/alpha/al/a1/";
        // Sea is 40 by 30 and sand is 20 by 10, so the applied bitmap's size shows which image
        // won.
        sea = write(data.getRoot(), files + "walls/sea.jpg", picture(40, 30, 0xff1565c0, JPEG));
        write(data.getRoot(), files + "walls/sand.jpg", picture(20, 10, 0xfff9a825, JPEG));
        // Only sea has a thumbnail, so sand's row still appears without one.
        write(data.getRoot(), files + "thumbs/sea.jpg", picture(4, 3, 0xff1565c0, JPEG));
        server = StandInServer.start(data.getRoot());
        server.pointJvmAtIt();
        HomeHost.connect(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServedWallpapersAndAppliesTheOneTappedOnce() throws Exception {
        NewWallpaperActivity activity = Robolectric.buildActivity(NewWallpaperActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylerView);
        // Rows arrive asynchronously after the index download, so the test waits until both are
        // shown.
        waitUntil(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        // The second tap comes while sea is still loading, and the test shows it is ignored.
        list.getChildAt(1).performClick();
        // The latest toast is the wait message, shown for the tap made during loading.
        assertEquals(activity.getString(R.string.toast_loading_wallpaper_wait), ShadowToast.getTextOfLatestToast());

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The cache file holds sea's bytes, and the wallpaper is 40 by 30, so the first tap alone
        // was applied.
        assertArrayEquals(sea, Files.readAllBytes(new File(context.getCacheDir(), "areswallpaper.jpeg").toPath()));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(40, wallpaper.getWidth());
        assertEquals(30, wallpaper.getHeight());
    }

    @Test
    public void aWallpaperThatFailsToDownloadIsNotAppliedFromTheOldFile() throws Exception {
        // A valid earlier download is already in the cache, so applying it would look like
        // success.
        Files.write(new File(context.getCacheDir(), "areswallpaper.jpeg").toPath(), sea);
        // Deleting sand makes its download fail on the server.
        Files.delete(new File(data.getRoot(), "files/wallpapers.example/alpha/al/a1/walls/sand.jpg").toPath());
        NewWallpaperActivity activity = Robolectric.buildActivity(NewWallpaperActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylerView);
        waitUntil(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        waitUntil(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> activity.findViewById(R.id.loadingLay).getVisibility() == View.GONE);
        // Two seconds of main-looper time let any delayed follow-up run before the test checks
        // that nothing was applied.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither the old cached sea file nor anything else reaches the wallpaper manager.
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void offlineItSaysThereIsNoInternet() {
        // Reported offline before the screen is built, so the screen shows the no-internet view
        // instead of loading.
        HomeHost.connect(false);
        NewWallpaperActivity activity = Robolectric.buildActivity(NewWallpaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_internet).getVisibility());
    }
}
