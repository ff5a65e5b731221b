package launcher.ares.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clock of the mini home previews: time in 12 or 24 hours as set, and the date. */
@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String shownAfterTick(String timePref, String pattern, int ampmVisibility) {
        Constants.setTimePref(context, timePref);
        ClockFragment clock = new ClockFragment();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clock).commitNow();
        String before = new SimpleDateFormat(pattern).format(new Date());
        clock.doWork();
        String shown = ((TextView) activity.findViewById(R.id.bigtime)).getText().toString();
        assertTrue(shown, Arrays.asList(before, new SimpleDateFormat(pattern).format(new Date())).contains(shown));
        assertEquals(ampmVisibility, activity.findViewById(R.id.ampmtext).getVisibility());
        return ((TextView) activity.findViewById(R.id.dateText)).getText().toString();
    }

    @Test
    public void followsTheTwelveOrTwentyFourHourSettingAndShowsTheDate() {
        String date = shownAfterTick("twenty", "HH:mm", View.GONE);
        assertEquals(new SimpleDateFormat("EEEE MMMM dd").format(new Date()), date);
        shownAfterTick("twelve", "KK:mm", View.VISIBLE);
    }
}
