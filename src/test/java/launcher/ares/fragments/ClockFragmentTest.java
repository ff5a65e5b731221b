/*
 * Tests ClockFragment attached to a set-up AppCompatActivity. One test sets the twelve-hour
 * preference and a half-past-noon clock through ArcDigitalClockTest, calls doWork directly and
 * reads the big time text. The other hands the fragment and its thread field to a shared TestViews
 * check. tearDown puts back the default time zone saved when the test instance was built, so a
 * zone set during a test does not leak into later tests.
 */
package launcher.ares.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.TimeZone;

import launcher.ares.ArcDigitalClockTest;
import launcher.ares.R;
import launcher.ares.TestViews;
import launcher.ares.customlists.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clock of the mini home previews: the twelve o'clock hour in 12 hours, and its ticking thread. */
@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final ClockFragment clock = new ClockFragment();
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void twelveHoursShowHalfPastNoonAsTwelveThirty() {
        Constants.setTimePref(context, "twelve");
        ArcDigitalClockTest.halfPastNoon();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clock).commitNow();
        // doWork is called directly so the text is set without waiting for the clock thread.
        clock.doWork();
        assertEquals("12:30", ((TextView) activity.findViewById(R.id.bigtime)).getText().toString());
    }

    @Test
    public void aViewMadeAgainStopsTheEarlierClockThread() throws InterruptedException {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, clock).commitNow();
        TestViews.viewMadeAgainStopsItsThread(manager, clock, () -> clock.myThread);
    }
}
