/*
 * Drives the live-theme flow under Robolectric against a StandInServer that serves files from a
 * temporary folder. The URL path that every test puts in gif_url mirrors the file path that setUp
 * writes under files/. Each test opens LiveThemes or LiveFullActivity with gif_url, pc and sc
 * extras and runs the main looper through LooksData.waitUntil. It then checks the started picker
 * intent, the cached download and the Mypref strings PRIME_COLOR, SECOND_COLOR and
 * WALLPAPER_BRIGHTNESS. setUp also turns the live-wallpaper feature on, and tearDown stops the
 * server.
 */
package launcher.ares;

import static android.os.Looper.getMainLooper;
import static launcher.ares.LooksData.waitUntil;
import static launcher.ares.LooksData.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import launcher.ares.customlists.Constants;
import launcher.ares.livewallpaper.LiveFullActivity;
import launcher.ares.livewallpaper.LiveWallService;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Live themes: the shipped list opens LiveFullActivity, which downloads the animation, takes the theme's colours and
 * brightness and hands the system's live-wallpaper picker LiveWallService.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveThemesTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so written files and the
     * server root never carry over between tests.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activity writes to, so the asserts read the values it stored;
     * mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("Mypref", 0);
    private StandInServer server;
    /**
     * The exact bytes written in setUp, kept so the downloaded copy can be compared byte for byte.
     */
    private byte[] rain;

    @Before
    public void setUp() throws Exception {
        rain = write(data.getRoot(), "files/themes.example/alpha/al/a1/live/green_rain.gif", "GIF89a green rain".getBytes("UTF-8"));
        server = StandInServer.start(data.getRoot());
        server.pointJvmAtIt();
        // withoutLiveWallpapersTheScreenClosesAndChangesNothing sets this back to false to reach
        // the other branch.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume; the download runs in the background, so it waits
     * until something has been started. peek leaves that intent queued, so the caller's
     * getNextStartedActivity still returns it.
     */
    private ActivityController<LiveFullActivity> openLiveTheme(Intent intent) throws InterruptedException {
        ActivityController<LiveFullActivity> controller = Robolectric.buildActivity(LiveFullActivity.class, intent).setup();
        waitUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        return controller;
    }

    @Test
    public void aLiveThemeTappedIsDownloadedAndOfferedToThePicker() throws Exception {
        LiveThemes list = Robolectric.buildActivity(LiveThemes.class).setup().get();
        RecyclerView themes = list.findViewById(R.id.live_recycler);
        // Waits until three rows of the shipped list are laid out; the third row (index 2) carries
        // the green_rain URL checked below.
        waitUntil(() -> themes.getChildCount() == 3);
        themes.getChildAt(2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveFullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://themes.example/alpha/al/a1/live/green_rain.gif", intent.getStringExtra("gif_url"));

        ActivityController<LiveFullActivity> controller = openLiveTheme(intent);
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(context, LiveWallService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The download is saved in the cache directory under the fixed name hhbb212 and must equal
        // the bytes the server returned.
        assertArrayEquals(rain, Files.readAllBytes(new File(context.getCacheDir(), "hhbb212").toPath()));
        assertEquals("#992e7d32", prefs.getString("PRIME_COLOR", ""));
        assertEquals("#c8e6c9", prefs.getString("SECOND_COLOR", ""));
        assertEquals("50", prefs.getString("WALLPAPER_BRIGHTNESS", ""));

        // Pausing and resuming acts like coming back from the picker; the activity then finishes
        // and opens MainActivity.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colourTextsThatAreNotColoursFallBackToTheDefault() throws Exception {
        // "null" is not a colour, and "#12345" has five hex digits, which Color.parseColor
        // rejects. So both fall back to #50000000.
        Intent intent = new Intent(context, LiveFullActivity.class).putExtra("gif_url", "http://themes.example/alpha/al/a1/live/green_rain.gif")
                .putExtra("pc", "null").putExtra("sc", "#12345");
        openLiveTheme(intent);
        assertEquals("#50000000", prefs.getString("PRIME_COLOR", ""));
        assertEquals("#50000000", prefs.getString("SECOND_COLOR", ""));
        // With no brightness it stores "null", which home reads as no dimming.
        assertEquals("null", prefs.getString("WALLPAPER_BRIGHTNESS", ""));
        // The stored string "null" is read back as Color.TRANSPARENT, which is 0.
        assertEquals(Color.TRANSPARENT, Constants.getWallpaperBrightness(context));
    }

    @Test
    public void aFailedDownloadSaysSoAndOpensNoPicker() throws Exception {
        // No gone.gif was written, so the server has nothing at this URL and the download fails.
        Intent intent = new Intent(context, LiveFullActivity.class).putExtra("gif_url", "http://themes.example/alpha/al/a1/live/gone.gif")
                .putExtra("pc", "").putExtra("sc", "");
        LiveFullActivity activity = Robolectric.buildActivity(LiveFullActivity.class, intent).setup().get();
        // Waits first for the error toast, then for the loading layout to be hidden. It then runs
        // the clock 2 s further, so a delayed picker start would still show up before the assert.
        waitUntil(() -> context.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> activity.findViewById(R.id.loadingLay).getVisibility() == View.GONE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutLiveWallpapersTheScreenClosesAndChangesNothing() {
        // Overrides setUp for this test only, because setUp runs again before each test.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, false);
        Intent intent = new Intent(context, LiveFullActivity.class).putExtra("gif_url", "http://themes.example/alpha/al/a1/live/green_rain.gif")
                .putExtra("pc", "#992e7d32").putExtra("sc", "#c8e6c9");
        // The activity finishes during setup, before saving colours, so PRIME_COLOR still returns
        // the "" default.
        assertTrue(Robolectric.buildActivity(LiveFullActivity.class, intent).setup().get().isFinishing());
        assertEquals("", prefs.getString("PRIME_COLOR", ""));
    }

    @Test
    public void theSystemPickerFindsLiveWallService() throws Exception {
        // Asks the manifest for services in this package that answer
        // WallpaperService.SERVICE_INTERFACE, with meta-data, which WallpaperInfo needs below.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        assertEquals(LiveWallService.class.getName(), services.get(0).serviceInfo.name);
        // The system binds only to wallpaper services protected by BIND_WALLPAPER.
        assertEquals("android.permission.BIND_WALLPAPER", services.get(0).serviceInfo.permission);
        // Building WallpaperInfo parses the service's wallpaper meta-data, so this also fails if
        // that meta-data is missing or unreadable.
        assertEquals(LiveWallService.class.getName(), new WallpaperInfo(context, services.get(0)).getServiceName());
    }
}
