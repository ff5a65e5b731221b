/*
 * Tests theme packages against files served from HomeHost.data: list.json names Dark (id 7) and
 * Light (id 8), and each pack file lists image URLs and the names to save them under. setUp starts
 * the home and writes the lists and the Dark images, and tearDown stops it. waitForPackage waits
 * for both package rows. assertThemeApplied checks the theme name, the reload flag, the 12 px
 * circle, the wallpaper width and that nothing was written outside the theme folder.
 */
package launcher.ares;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.graphics.Bitmap.CompressFormat.PNG;
import static launcher.ares.LooksData.picture;
import static launcher.ares.LooksData.waitUntil;
import static launcher.ares.LooksData.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * ThemeLoader and TestThemes list the theme packages, save the chosen one's images under cacheDir/"ares Themes"/title
 * (never outside it) and apply it; MyTheme then gives the launcher those images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private byte[] circle;

    @Before
    public void setUp() throws Exception {
        // Started first because the data folder below is taken from HomeHost.
        HomeHost.start();
        File data = HomeHost.data;
        write(data, "themes_pacakage/list.json", "[{\"title\":\"Dark\",\"id\":\"7\"},{\"title\":\"Light\",\"id\":\"8\"}]");
        // Five Dark entries. Four save the circle or the wallpaper under plain names; the last
        // one's name climbs out of the theme folder with ../../.
        write(data, "download_themes_pacakage/dark.json", "["
                + "{\"id\":\"7\",\"img_url\":\"packs/dark/circle.png\",\"Image_name\":\"home_circle_back.png\"},"
                + "{\"id\":\"7\",\"img_url\":\"packs/dark/circle.png\",\"Image_name\":\"search_icon.png\"},"
                + "{\"id\":\"7\",\"img_url\":\"packs/dark/circle.png\",\"Image_name\":\"size_icon.png\"},"
                + "{\"id\":\"7\",\"img_url\":\"packs/dark/wall.jpg\",\"Image_name\":\"wallpaper.jpg\"},"
                + "{\"id\":\"7\",\"img_url\":\"packs/dark/circle.png\",\"Image_name\":\"../../escaped.png\"}]");
        // Light's only image, gone.png, is never written, so its download fails.
        write(data, "download_themes_pacakage/light.json", "[{\"id\":\"8\",\"img_url\":\"packs/light/gone.png\",\"Image_name\":\"home_circle_back.png\"}]");
        String files = "files/themes.example/alpha/al/a1/packs/dark/";
        // A 12x12 PNG and a 36x64 JPEG, sizes the asserts check after applying.
        circle = write(data, files + "circle.png", picture(12, 12, 0xff212121, PNG));
        write(data, files + "wall.jpg", picture(36, 64, 0xff000000, JPEG));
    }

    @After
    public void tearDown() {
        HomeHost.stop();
    }

    private TextView waitForPackage(Activity activity, int index) throws InterruptedException {
        LinearLayout lay1 = activity.findViewById(R.id.lay1);
        // Two children: the Dark row at index 0 and the Light row at index 1.
        waitUntil(() -> lay1.getChildCount() == 2);
        return (TextView) lay1.getChildAt(index);
    }

    private void assertThemeApplied(int wallpaperWidth) {
        assertEquals("Dark", Constants.getThemeName(context));
        // RELAOD_HOME is static, so tests set it to false first; true here then shows that
        // applying the theme set it.
        assertTrue(Constants.RELAOD_HOME);
        assertEquals(12, MyTheme.getHomeCircleBack(context).getWidth());
        // "ares Themes/Dark/../../escaped.png" would resolve to cacheDir/escaped.png, so it must
        // not exist.
        assertFalse(new File(context.getCacheDir(), "escaped.png").exists());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper set is the 36-pixel-wide JPEG from the pack.
        assertEquals(wallpaperWidth, wallpaper.getWidth());
    }

    @Test
    public void themeLoaderDownloadsThePackageTappedAndAppliesIt() throws Exception {
        Constants.RELAOD_HOME = false;
        ThemeLoader activity = HomeHost.<ThemeLoader>throughSettings(R.id.lay_theme_packages).get();
        TextView dark = waitForPackage(activity, 0);
        // Light is the second row under the same parent as Dark.
        assertEquals("Light", ((TextView) ((LinearLayout) dark.getParent()).getChildAt(1)).getText().toString());

        dark.performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        File folder = new File(context.getCacheDir(), "ares Themes/Dark");
        assertArrayEquals(circle, Files.readAllBytes(new File(folder, "home_circle_back.png").toPath()));
        assertThemeApplied(36);
        // Pausing and resuming the home makes it pick up the new images, checked next on two
        // drawer icons.
        HomeHost.home.pause().resume();
        for (int icon : new int[]{R.id.search_icon, R.id.sizeIcon}) {
            ImageView drawerIcon = HomeHost.home.get().findViewById(icon);
            assertEquals(12, ((BitmapDrawable) drawerIcon.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void aSecondPackageTappedDuringTheFirstKeepsItsOwnAndOneThatFailsIsNotApplied() throws Exception {
        ThemeLoader activity = Robolectric.buildActivity(ThemeLoader.class).setup().get();
        waitForPackage(activity, 0).performClick();
        // Light is tapped while Dark may still be downloading. Light fails with a toast, while
        // Dark's saved file and theme name remain.
        waitForPackage(activity, 1).performClick();
        waitUntil(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(circle, Files.readAllBytes(new File(context.getCacheDir(), "ares Themes/Dark/home_circle_back.png").toPath()));
        assertEquals("Dark", Constants.getThemeName(context));
    }

    @Test
    public void testThemesShowsThePackageImagesThenAppliesItOnApplyNow() throws Exception {
        Constants.RELAOD_HOME = false;
        TestThemes activity = Robolectric.buildActivity(TestThemes.class).setup().get();
        waitForPackage(activity, 0).performClick();
        LinearLayout lay1 = activity.findViewById(R.id.lay1);
        // Two package rows, five image rows (one per Dark entry) and the apply button.
        waitUntil(() -> lay1.getChildCount() == 2 + 5 + 1);
        TextView apply = null;
        // Starts after the package rows and keeps the last TextView found, which is expected to be
        // the apply button.
        for (int i = 2; i < lay1.getChildCount(); i++) {
            if (lay1.getChildAt(i) instanceof TextView) {
                apply = (TextView) lay1.getChildAt(i);
            }
        }
        assertEquals(activity.getString(R.string.apply_now), apply.getText().toString());
        File folder = new File(context.getCacheDir(), "ares Themes/Dark");
        // Height 64 shows the saved wallpaper is the 36x64 JPEG.
        assertEquals(64, BitmapFactory.decodeFile(new File(folder, "wallpaper.jpg").getPath()).getHeight());

        apply.performClick();
        assertThemeApplied(36);
    }

    @Test
    public void testThemesSavesEachPackageTappedInItsOwnFolder() throws Exception {
        TestThemes activity = Robolectric.buildActivity(TestThemes.class).setup().get();
        waitForPackage(activity, 0).performClick();
        waitForPackage(activity, 1).performClick();
        // Both packages are tapped; Dark's image still ends up in its own folder despite the later
        // tap.
        File dark = new File(context.getCacheDir(), "ares Themes/Dark/home_circle_back.png");
        waitUntil(dark::exists);
        assertEquals(12, BitmapFactory.decodeFile(dark.getPath()).getWidth());
    }
}
