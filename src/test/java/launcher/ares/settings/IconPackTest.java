/*
 * Checks icon-pack support against a pack package that the setup registers with the Robolectric
 * package manager. That pack is backed by PackResources, which serves a fixed appfilter and colour
 * drawables. Each drawable's colour equals its resource id, so a test can tell which entry was
 * resolved by reading getColor(). The lookup tests call ArcIconManager, ArcIconRecommends and
 * Constants directly. The screen tests drive IconPackActivity, EditIconActivity and ShowAllIcons,
 * and then read the saved pack preference and the custom icon list. Choosing a pack or a single
 * app icon only takes effect once setItemPurchased has been set to true.
 */
package launcher.ares.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannedString;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

import launcher.ares.MainActivity;
import launcher.ares.customlists.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xmlpull.v1.XmlPullParser;

/** Icon packs: the pack's appfilter gives an app its drawable; choosing a pack or one app's icon is a prime feature. */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    /**
     * Package name under which the fake pack is installed and its resources are registered.
     */
    static final String PACK = "com.example.iconpack";
    /**
     * Five appfilter entries. "mail" appears twice, for Inbox and Compose, and "not_drawn" has no
     * id in PackResources, so it resolves to 0. The list-all test therefore expects just three
     * icons: mail, maps and notes.
     */
    static final String APPFILTER = "<resources>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail\"/>"
            + "<item component=\"ComponentInfo{com.example.maps/com.example.maps.Main}\" drawable=\"maps\"/>"
            + "<item component=\"ComponentInfo{com.example.old/com.example.old.Main}\" drawable=\"not_drawn\"/>"
            + "<item component=\"ComponentInfo{com.example.notes/com.example.notes.Main}\" drawable=\"notes\"/>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Compose}\" drawable=\"mail\"/>"
            + "</resources>";

    final Context context = RuntimeEnvironment.getApplication();

    // The pack's resources: its appfilter and three drawables, mail (id 2), maps (id 3) and notes (id 4).
    static class PackResources extends Resources {
        /**
         * Reuses the host's assets, metrics and configuration so the Resources base class is fully
         * built; only the overridden lookups differ.
         */
        PackResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Any "xml" lookup returns 1, whatever the name, so every request for the appfilter
            // gets one. For drawables, "mail" maps to 2, "maps" to 3 and "notes" to 4, and any
            // other name maps to 0; for example, "not_drawn" gives 0.
            return type.equals("xml") ? 1 : name.equals("mail") ? 2 : name.equals("maps") ? 3 : name.equals("notes") ? 4 : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            // The id is ignored, and each call builds a fresh parser positioned at the start of
            // APPFILTER, so repeated reads of the appfilter never see a consumed stream.
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(APPFILTER));
                // The proxy forwards every call to the pull parser, so only methods declared on
                // XmlPullParser can be used on the returned object.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> method.invoke(parser, args));
            } catch (Exception e) {
                // getXml cannot declare checked exceptions, so parser setup failures are rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            // The colour is the id itself; for example, "mail" gives ColorDrawable(2), and that is
            // what the assertions compare against.
            return new ColorDrawable(id);
        }
    }

    @Before
    public void installPackAndApp() {
        // Runs before every test, so each one starts with the pack installed, labelled and backed
        // by PackResources, and with the mail Inbox activity present.
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName packActivity = new ComponentName(PACK, PACK + ".Apply");
        pm.addActivityIfNotPresent(packActivity);
        // The pack's activity answers this themes action, and through it the pack shows up as a
        // row in the pack lists.
        pm.addIntentFilterForActivity(packActivity, new IntentFilter("org.adw.launcher.THEMES"));
        pm.getInternalMutablePackageInfo(PACK).applicationInfo.nonLocalizedLabel = new SpannedString("Pack");
        // Robolectric's static resources map makes PackResources the pack's resources whenever the
        // app asks the package manager for them.
        ShadowPackageManager.resources.put(PACK, new PackResources(context.getResources()));
        pm.addActivityIfNotPresent(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        ArcIconManager.clearIconPackStuff();
    }

    @Test
    public void appfilterGivesTheDrawableOfAComponentElseTheFallback() {
        // A distinct object, so assertSame can prove the fallback itself came back rather than an
        // equal drawable.
        Drawable fallback = new ColorDrawable(9);

        Drawable mail = ArcIconManager.getDrawableIconForPackage2(context, PACK, "com.example.mail", "com.example.mail.Inbox", fallback);

        assertEquals(2, ((ColorDrawable) mail).getColor());
        // Same package but an activity the appfilter does not list, so the fallback is returned.
        assertSame(fallback, ArcIconManager.getDrawableIconForPackage2(context, PACK, "com.example.mail", "com.example.mail.Other", fallback));
        // com.example.old is listed, but its drawable "not_drawn" resolves to id 0, so the
        // fallback is returned.
        assertSame(fallback, ArcIconManager.getDrawableIconForPackage2(context, PACK, "com.example.old", "com.example.old.Main", fallback));
        // An uninstalled pack package has no registered resources, and the call still returns the
        // fallback.
        assertSame(fallback, ArcIconManager.getDrawableIconForPackage2(context, "com.example.gone", "com.example.mail", "com.example.mail.Inbox", fallback));
        // Maps Main maps to "maps", which resolves to id 3.
        assertEquals(3, ArcIconRecommends.getDrawableId(context, PACK, "com.example.maps", "com.example.maps.Main", null));
        assertNull(ArcIconRecommends.getDrawableIconForPackage2(context, PACK, "com.example.maps", "com.example.maps.Other", null));
    }

    @Test
    public void launcherIconComesFromThePackUnlessACustomRecordNamesOne() {
        assertEquals(2, ((ColorDrawable) Constants.getAppIcon(context, "com.example.mail", "com.example.mail.Inbox", PACK)).getColor());

        // Custom records have the form "ComponentInfo{pkg/cls}//packPackage//drawableId". This one
        // points Inbox at id 3, so it overrides the appfilter's id 2.
        Constants.addToCustomList("ComponentInfo{com.example.mail/com.example.mail.Inbox}//" + PACK + "//3", context);
        assertEquals(3, ((ColorDrawable) Constants.getAppIcon(context, "com.example.mail", "com.example.mail.Inbox", PACK)).getColor());
    }

    static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out the list creates the view holders;
        // findViewHolderForAdapterPosition returns null before that.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Rows act after a delay, so the main looper is advanced 100 ms to let the click's work
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void choosingAPackNeedsPrimeAndThenResetsCustomIcons() {
        // A custom record is added first, so the test can show that applying a pack clears it.
        Constants.addToCustomList("ComponentInfo{com.example.mail/com.example.mail.Inbox}//" + PACK + "//3", context);
        IconPackActivity screen = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        RecyclerView list = screen.findViewById(launcher.ares.R.id.recylerview);
        // Two rows; the pack appears at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pack", screen.iconPackList.get(1).getName());

        // Without prime, the tap saves nothing and shows a dialog instead.
        tapRow(list, 1);
        assertEquals("", context.getSharedPreferences("Mypref", 0).getString("ICON_PACK_PACKAGE", ""));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        Constants.setItemPurchased(context, true);
        // With prime, the same tap saves the pack, empties the custom list, sets the home reload
        // flag and starts MainActivity.
        tapRow(list, 1);
        assertEquals(PACK, context.getSharedPreferences("Mypref", 0).getString("ICON_PACK_PACKAGE", ""));
        assertTrue(Constants.getCustomList(context).isEmpty());
        assertTrue(Constants.RELAOD_HOME);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneAppsIconComesFromThePackOnlyForPrime() {
        Intent intent = new Intent(context, EditIconActivity.class)
                .putExtra("compareString", "ComponentInfo{com.example.mail/com.example.mail.Inbox}")
                .putExtra("launchname", "com.example.mail.Inbox").putExtra("packagename", "com.example.mail");
        // The extras name the app whose icon is being edited: its component string, activity and
        // package.
        EditIconActivity screen = Robolectric.buildActivity(EditIconActivity.class, intent).setup().get();
        RecyclerView icons = screen.findViewById(launcher.ares.R.id.recyler_recommends);
        assertEquals(2, icons.getAdapter().getItemCount());
        // The first child of chotaMainLay holds the pack's label as its second child.
        assertEquals("Pack", ((TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(launcher.ares.R.id.chotaMainLay)).getChildAt(0)).getChildAt(1)).getText().toString());

        icons.measure(0, 0);
        icons.layout(0, 0, 1000, 4000);
        // Without prime, tapping a recommended icon adds no custom record.
        icons.findViewHolderForAdapterPosition(1).itemView.findViewById(launcher.ares.R.id.imageView8).performClick();
        assertTrue(Constants.getCustomList(context).isEmpty());

        Constants.setItemPurchased(context, true);
        icons.findViewHolderForAdapterPosition(1).itemView.findViewById(launcher.ares.R.id.imageView8).performClick();
        // Through the appfilter, mail Inbox resolves to id 2, so that id is what gets recorded.
        assertEquals(Collections.singletonList("ComponentInfo{com.example.mail/com.example.mail.Inbox}//" + PACK + "//2"),
                Constants.getCustomList(context));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allIconsOfAPackListEachDrawableOnceAndOneIsChosen() {
        // Set before the screen starts, because the chosen icon's record is built from this static
        // string.
        EditIconActivity.componentInfoString = "ComponentInfo{com.example.mail/com.example.mail.Inbox}";
        Intent intent = new Intent(context, ShowAllIcons.class).putExtra("pack", PACK);
        // Runs ShowAllIcons' AsyncTask on the calling thread; the following looper idle then
        // delivers the work posted back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShowAllIcons screen = Robolectric.buildActivity(ShowAllIcons.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        RecyclerView icons = screen.findViewById(launcher.ares.R.id.showAllIcon);
        // Three icons: the appfilter's five entries lose the repeated "mail" and the unresolved
        // "not_drawn".
        assertEquals(3, icons.getAdapter().getItemCount());
        assertEquals("3 Icons Found", ((android.widget.TextView) screen.findViewById(launcher.ares.R.id.headerText)).getText().toString());

        icons.measure(0, 0);
        icons.layout(0, 0, 1000, 4000);
        icons.findViewHolderForAdapterPosition(1).itemView.findViewById(launcher.ares.R.id.imageView8).performClick();
        // Position 1 holds id 3 ("maps"), so the record ends in "//3".
        assertEquals(Collections.singletonList(EditIconActivity.componentInfoString + "//" + PACK + "//3"), Constants.getCustomList(context));
    }
}
