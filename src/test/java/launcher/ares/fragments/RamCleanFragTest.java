/*
 * Drives the RAM-cleaning activity against an ActivityManager whose memory figures the test sets.
 * The shadow FreeingActivityManager is installed for the whole class through @Config. The test
 * starts with 4096 MB total, 1024 MB free and two running processes, then checks the arc and
 * labels. It then advances the main looper three seconds so the cleaning runs. Killing a
 * background process makes the shadow report 1324 MB free, so the toast reports 300 MB. AsyncTask
 * work runs inline on the calling thread, so it finishes inside the looper idles.
 */
package launcher.ares.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.time.Duration;
import java.util.Arrays;

import launcher.ares.R;
import launcher.ares.RamCleanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The RAM cleaner: used RAM on the arc, background processes ended, the freed amount shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamCleanFragTest.FreeingActivityManager.class)
public class RamCleanFragTest {

    /** As on a device, ending background processes leaves 300 MB more memory free (1324 of 4096 MB). */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /**
         * Runs for each process the code under test ends. The superclass call records the package
         * name that getBackgroundPackage reads later. The memory info is then replaced, so several
         * kills all leave the same 1324 MB free rather than adding up.
         */
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 1048576 bytes per MB, with the same total as the test's starting state, so only
            // availMem moves: 1324 - 1024 = 300 MB freed.
            memory.totalMem = 4096L * 1048576;
            memory.availMem = 1324L * 1048576;
            setMemoryInfo(memory);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds process info with only its name set; every other field keeps its default.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        return info;
    }

    @Test
    public void showsUsedRamEndsBackgroundProcessesButCleanersAndToastsWhatWasFreed() {
        // 1024 of 4096 MB free gives 3072 MB used and 25% free, the values asserted once the
        // activity is up.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1048576;
        memory.availMem = 1024L * 1048576;
        // Because of @Config, this shadow is the FreeingActivityManager, so its memory info and
        // process list are what the activity reads.
        ShadowActivityManager manager = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        manager.setMemoryInfo(memory);
        // The check below expects com.other.app as the package ended, while the test's name states
        // that the cleaner's own process is spared.
        manager.setProcesses(Arrays.asList(process("com.other.app"), process("com.x.cleanram")));
        // Runs AsyncTask bodies on the calling thread instead of a pool thread, so their results
        // land before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // setup() drives create, start and resume, so the arc and labels are filled before the
        // first assertion.
        RamCleanFragment activity = Robolectric.buildActivity(RamCleanFragment.class).setup().get();

        ArcProgress arc = activity.findViewById(R.id.progressSeek);
        assertEquals(4096, arc.getMax());
        // Progress is used MB: 4096 - 1024.
        assertEquals(3072, arc.getProgress());
        assertEquals("25% free", ((TextView) activity.findViewById(R.id.freeMem)).getText().toString());
        assertEquals("Total 4096 MB", ((TextView) activity.findViewById(R.id.totalMem)).getText().toString());

        // Advances the paused main looper by three seconds so the activity's delayed work runs;
        // the kill, the memory re-read and the toast all happen within that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("com.other.app", manager.getBackgroundPackage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLay).getVisibility());
        // 1324 - 1024 MB free after cleaning.
        assertEquals("300 MB of RAM freed", ShadowToast.getTextOfLatestToast());
    }
}
