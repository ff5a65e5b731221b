/*
 * Checks the performance widget fragment against known RAM, battery and storage inputs. RAM comes
 * from ActivityManager memory info. Storage comes from StatFs stats registered for the data and
 * cache directories. The battery level is a broadcast delivered to BatteryBroadcasrReceiver before
 * the fragment exists. The fragment is hosted in a plain AppCompatActivity and gets three seconds
 * of main-looper time to fill its labels.
 */
package launcher.ares.homewidgets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;

import launcher.ares.BatteryBroadcasrReceiver;
import launcher.ares.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The performance widget: RAM, battery (from the battery broadcast) and storage. */
@RunWith(RobolectricTestRunner.class)
public class ArcPerformanceCentreMiniTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the text of a TextView in the host activity by id, as a String.
     */
    private String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsedRamBatteryLevelAndUsedStorage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1048576;
        // 1024 of 4096 MB free: 3072 MB used, 75%.
        memory.availMem = 1024L * 1048576;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1024 MB in 4096-byte blocks, 512 MB of them available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 131072, 131072);
        // Same figures for the cache directory, so whichever path the fragment queries reports
        // 1024 MB total with 512 MB used.
        ShadowStatFs.registerStats(context.getCacheDir(), 262144, 131072, 131072);
        // The receiver is registered and the broadcast sent before the fragment is added. Idling
        // the looper delivers it, so level 64 is in place when the fragment reads it.
        context.registerReceiver(new BatteryBroadcasrReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64));
        shadowOf(getMainLooper()).idle();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ArcPerformanceCentreMini()).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The leading space is part of each percentage label's text.
        assertEquals(" 75%", text(activity, R.id.ramPercentText));
        assertEquals("4096 MB", text(activity, R.id.topOneText));
        assertEquals("Used 3072 MB", text(activity, R.id.topTwoText));
        assertEquals(" 64%", text(activity, R.id.batteryPercentText));
        // Remaining charge is the level as a percentage of the capacity the widget's own method
        // reports, truncated by the int cast; for example, 64% of 3000 is 1920. It is computed
        // here because the capacity comes from that method.
        int remaining = (int) (64 * ArcPerformanceCentreMini.getBatteryCapacity() / 100);
        assertEquals("Remaining " + remaining + " mah", text(activity, R.id.middleTwoText));
        // 512 of 1024 MB used, 50%.
        assertEquals(" 50%", text(activity, R.id.storagePercentText));
        assertEquals("1024 MB", text(activity, R.id.bottomOneText));
        assertEquals("Used 512 MB", text(activity, R.id.bottomTwoText));
    }
}
