/*
 * Calls one AppListener's onReceive directly with package broadcasts and records the local
 * broadcasts it sends in response. listen() registers a single receiver for "load_all_apps" and
 * "refresh_all_apps" that appends every intent it gets, in arrival order. Because
 * LocalBroadcastManager delivers through the main looper, receive() idles the looper before each
 * assertion.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Install and removal broadcasts keep the app lists in step. */
@RunWith(RobolectricTestRunner.class)
public class AppListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> sent = new ArrayList<>();
    private final AppListener listener = new AppListener();

    @Before
    public void listen() {
        // Collects every local broadcast in the order received, so tests can check both the count
        // and the sequence.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("load_all_apps"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("refresh_all_apps"));
    }

    private void receive(String action, String data) {
        // A null data string gives an intent with no URI, which is the case where no package can
        // be read.
        listener.onReceive(context, new Intent(action, data == null ? null : Uri.parse(data)));
        // Local broadcasts are delivered on the main looper, so sent stays empty until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReloadsTheListsAndRemovalDropsThePackageFromRecentSearches() {
        ArrayHelper helper = new ArrayHelper(context);
        helper.saveArray("RECENTSEARCHLIST", new ArrayList<>(Arrays.asList("com.kept//com.kept.Main",
                "com.gone//com.gone.Main", "com.gone//com.gone.Second")));

        // An install only asks for a full reload and leaves the recent searches alone.
        receive(Intent.ACTION_PACKAGE_ADDED, "package:com.gone");
        assertEquals(1, sent.size());
        assertEquals("load_all_apps", sent.get(0).getAction());

        // The same registered instance then hears the removal.
        receive(Intent.ACTION_PACKAGE_REMOVED, "package:com.gone");
        // Only the first recent-search entry for com.gone is removed: of its two entries,
        // com.gone.Main goes and com.gone.Second stays.
        assertEquals(Arrays.asList("com.kept//com.kept.Main", "com.gone//com.gone.Second"),
                helper.getArray("RECENTSEARCHLIST"));
        Intent refresh = sent.get(1);
        assertEquals("refresh_all_apps", refresh.getAction());
        // The refresh names the package in "message" and sets "installed" to false.
        assertEquals("com.gone", refresh.getStringExtra("message"));
        assertFalse(refresh.getBooleanExtra("installed", true));
    }

    @Test
    public void removalWithoutAPackageIsIgnored() {
        receive(Intent.ACTION_PACKAGE_REMOVED, null);
        // "package:" has an empty package name, and like a missing URI it produces no broadcast.
        receive(Intent.ACTION_PACKAGE_REMOVED, "package:");
        assertTrue(sent.isEmpty());
    }
}
