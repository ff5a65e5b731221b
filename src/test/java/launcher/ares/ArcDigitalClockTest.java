/*
 * Attaches ArcDigitalClock to a Robolectric activity, sets the 12 or 24 hour preference, calls
 * doWork() once and reads the time, AM/PM and date views. The 12-hour case moves the JVM's default
 * time zone so that local time reads exactly 12:30, and tearDown puts the saved zone back.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import launcher.ares.customlists.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The digital clock widget: time in 12 or 24 hours as set, and the date. */
@RunWith(RobolectricTestRunner.class)
public class ArcDigitalClockTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The zone as it was before the test, saved because halfPastNoon replaces the JVM-wide
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Puts the device's clock at half past twelve noon, local time, by its time zone. */
    public static void halfPastNoon() {
        long day = 24 * 3600_000L;
        // The offset is (12:30 in ms minus the UTC time of day plus one day) mod one day. Adding
        // one day keeps the value positive when 12:30 has already passed. At 03:00 UTC:
        // (45,000,000 − 10,800,000 + 86,400,000) % 86,400,000 = 34,200,000 ms, 9.5 hours, so local
        // time is 12:30. The result is under one day, so it fits an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (((12 * 60 + 30) * 60_000L - System.currentTimeMillis() % day + day) % day), "noon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private AppCompatActivity tick(String timePref) {
        Constants.setTimePref(context, timePref);
        ArcDigitalClock clock = new ArcDigitalClock();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clock).commitNow();
        // Renders one tick directly instead of waiting on the clock's own updates.
        clock.doWork();
        return activity;
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTimeInTwentyFourOrTwelveHoursAsSetAndTheDate() {
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        AppCompatActivity activity = tick("twenty");
        String shown = text(activity, R.id.main_text2);
        // The shown time may match the minute before or after the tick, which allows for a minute
        // boundary in between.
        assertTrue(shown, Arrays.asList(before, new SimpleDateFormat("HH:mm").format(new Date())).contains(shown));
        // In 24-hour mode the AM/PM view is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.ampm).getVisibility());
        assertEquals(new SimpleDateFormat("EEEE MMMM dd").format(new Date()), text(activity, R.id.day_date));

        halfPastNoon();
        activity = tick("twelve");
        assertEquals("12:30", text(activity, R.id.main_text2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ampm).getVisibility());
        assertEquals("PM", text(activity, R.id.ampm));
    }

    @Test
    public void aViewMadeAgainStopsTheEarlierClockThread() throws InterruptedException {
        FragmentManager manager = tick("twenty").getSupportFragmentManager();
        ArcDigitalClock clock = (ArcDigitalClock) manager.getFragments().get(0);
        // The thread is passed as a lambda, so clock.myThread is read at the moment it is needed
        // rather than once here.
        TestViews.viewMadeAgainStopsItsThread(manager, clock, () -> clock.myThread);
    }
}
