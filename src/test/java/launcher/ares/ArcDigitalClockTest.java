package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import launcher.ares.customlists.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The digital clock widget: time in 12 or 24 hours as set, and the date. */
@RunWith(RobolectricTestRunner.class)
public class ArcDigitalClockTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AppCompatActivity tick(String timePref, String pattern) {
        Constants.setTimePref(context, timePref);
        ArcDigitalClock clock = new ArcDigitalClock();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clock).commitNow();
        String before = new SimpleDateFormat(pattern).format(new Date());
        clock.doWork();
        String shown = ((TextView) activity.findViewById(R.id.main_text2)).getText().toString();
        assertTrue(shown, Arrays.asList(before, new SimpleDateFormat(pattern).format(new Date())).contains(shown));
        return activity;
    }

    @Test
    public void showsTheTimeInTwentyFourOrTwelveHoursAsSetAndTheDate() {
        AppCompatActivity activity = tick("twenty", "HH:mm");
        assertEquals(View.GONE, activity.findViewById(R.id.ampm).getVisibility());
        assertEquals(new SimpleDateFormat("EEEE MMMM dd").format(new Date()),
                ((TextView) activity.findViewById(R.id.day_date)).getText().toString());

        TextView ampm = tick("twelve", "KK:mm").findViewById(R.id.ampm);
        assertEquals(View.VISIBLE, ampm.getVisibility());
        assertEquals(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", ampm.getText().toString());
    }
}
