package launcher.ares.customlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTypeface;

import launcher.ares.R;

/** The settings rules Constants keeps for every screen, through the real preferences and package manager. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences mypref = context.getSharedPreferences("Mypref", 0);
    private final ShadowPackageManager packages = shadowOf(context.getPackageManager());

    private ComponentName installLauncherActivity(String pkg, String cls) throws Exception {
        ComponentName component = new ComponentName(pkg, cls);
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, filter);
        return component;
    }

    private ArrayList<String> appList() {
        ArrayList<String> names = new ArrayList<>();
        for (PInfo info : new PInfo().getInstalledApps(context)) {
            names.add(info.getPname() + "//" + info.getLaunchName());
        }
        return names;
    }

    @Test
    public void hiddenAppLeavesTheAppListUntilUnhidden() throws Exception {
        installLauncherActivity("a.pkg", "a.pkg.Main");
        installLauncherActivity("b.pkg", "b.pkg.Main");

        Constants.hideApp(context, "a.pkg//a.pkg.Main");
        Constants.hideApp(context, "a.pkg//a.pkg.Main");

        assertEquals(Arrays.asList("a.pkg//a.pkg.Main"), new ArrayHelper(context).getArray("HIDDEN_APPS_LIST"));
        assertFalse(appList().contains("a.pkg//a.pkg.Main"));
        assertTrue(appList().contains("b.pkg//b.pkg.Main"));

        Constants.unHideApp(context, "a.pkg//a.pkg.Main");

        assertTrue(Constants.getHiddenList(context).isEmpty());
        assertTrue(appList().contains("a.pkg//a.pkg.Main"));
    }

    @Test
    public void lockedAppIsStoredOnceAndUnlocked() {
        Constants.addToLockList(context, "a.pkg//a.pkg.Main");
        Constants.addToLockList(context, "a.pkg//a.pkg.Main");

        // LockedApps counts this list to allow three free locks.
        assertEquals(1, new ArrayHelper(context).getArray("LOCKED_APPS_LIST").size());
        assertTrue(Constants.isThisAppLocked(context, "a.pkg//a.pkg.Main"));
        assertFalse(Constants.isThisAppLocked(context, "a.pkg//a.pkg.Other"));

        Constants.removeFromLockedList(context, "a.pkg//a.pkg.Main");

        assertFalse(Constants.isThisAppLocked(context, "a.pkg//a.pkg.Main"));
        assertTrue(Constants.getLockedList(context).isEmpty());
    }

    @Test
    public void typefaceFollowsTheStoredFontKey() {
        assertSame(Typeface.DEFAULT, Constants.getSelectedTypeface(context));

        mypref.edit().putString(Constants.SELECTED_TYPEFACE, "font_1").commit();
        assertSame(Typeface.DEFAULT_BOLD, Constants.getSelectedTypeface(context));

        mypref.edit().putString(Constants.SELECTED_TYPEFACE, "font_2").commit();
        assertSame(Typeface.MONOSPACE, Constants.getSelectedTypeface(context));

        // "font_16" is the last card of FontActivtiy, the asset font14.ttf.
        mypref.edit().putString(Constants.SELECTED_TYPEFACE, "font_16").commit();
        ShadowTypeface asset = Shadow.extract(Constants.getSelectedTypeface(context));
        assertTrue(asset.getFontDescription().getFamilyName().endsWith("font14.ttf"));
    }

    @Test
    public void colourStringsWithAlphaGiveTheScreensColours() {
        Constants.setPrimeColor(context, "#991e69c9");

        // LiveFullActivity reads the same key back as the previous colour.
        assertEquals("#991e69c9", mypref.getString("PRIME_COLOR", ""));
        assertEquals(0x991e69c9, Constants.primeColor(context));
        assertEquals(0xff1e69c9, Constants.getBoldColor(context, 255));
        assertEquals(Color.argb(200, 0x1e, 0x69, 0xc9), Constants.getBoldColor(context, 200));

        // PreMadeThemes writes the second colour under its literal key.
        mypref.edit().putString("SECOND_COLOR", "#80ff0000").commit();
        assertEquals(0x80ff0000, Constants.secondColor(context));
    }

    @Test
    public void wallpaperDimIsTheDecimalReadAsAlphaOfBlack() {
        mypref.edit().putString("WALLPAPER_BRIGHTNESS", "45").commit();
        assertEquals(0x45000000, Constants.getWallpaperBrightness(context));

        mypref.edit().putString("WALLPAPER_BRIGHTNESS", "5").commit();
        assertEquals(Color.TRANSPARENT, Constants.getWallpaperBrightness(context));

        // LiveFullActivity may store "null".
        mypref.edit().putString("WALLPAPER_BRIGHTNESS", "null").commit();
        assertEquals(Color.TRANSPARENT, Constants.getWallpaperBrightness(context));
    }

    @Test
    public void appIconComesFromItsCustomRecordElseFromThePackageManager() throws Exception {
        ComponentName main = installLauncherActivity("a.pkg", "a.pkg.Main");
        ComponentName other = installLauncherActivity("a.pkg", "a.pkg.Other");
        Drawable systemIcon = new ColorDrawable(Color.GREEN);
        packages.addDrawableResolution("a.pkg", 0x7f020001, systemIcon);
        packages.addActivityIfNotPresent(main).icon = 0x7f020001;
        packages.addActivityIfNotPresent(other).icon = 0x7f020001;

        assertSame(systemIcon, Constants.getAppIcon(context, "a.pkg", "a.pkg.Main", ""));
        // A pack that is not installed falls back to the app's own icon.
        assertSame(systemIcon, Constants.getAppIcon(context, "a.pkg", "a.pkg.Main", "no.such.pack"));

        Constants.addToCustomList("ComponentInfo{a.pkg/a.pkg.Main}//launcher.ares//" + R.drawable.app_lock, context);

        Drawable custom = Constants.getAppIcon(context, "a.pkg", "a.pkg.Main", "");
        assertEquals(R.drawable.app_lock, shadowOf(custom).getCreatedFromResId());
        assertSame(systemIcon, Constants.getAppIcon(context, "a.pkg", "a.pkg.Other", ""));
    }
}
