/*
 * Hosts the weather widget fragment in a bare AppCompatActivity, fed by the server that
 * ClockWeatherFragTest.serve starts over a temporary folder, and reads back its text views and the
 * "Mypref" preferences. setUp stores the city and unit before each test shows the widget; tearDown
 * stops the server and restores the default time zone in case a test changed it. A visible refresh
 * icon is the sign each test waits for that a load has finished.
 */
package launcher.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimeZone;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ClockWeatherFragTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The detailed weather widget: the saved city in the saved unit, its settings, refresh and offline panel. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The file name and keys must match what the widget reads; the city lives under the key "New
     * York", whatever city it holds.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("Mypref", 0);
    private final TimeZone zone = TimeZone.getDefault();
    private StandInServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ClockWeatherFragTest.serve(data.getRoot());
        // commit writes synchronously, so both values are in place before show creates the
        // fragment.
        prefs.edit().putString("New York", "Paris").putString("WEATHER_WIDGET_UNIT", "c").commit();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * commitNow attaches the fragment at once, but the weather arrives later, so waitUntil polls
     * for the refresh icon before any text is read.
     */
    private void show() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeatherWidget()).commitNow();
        ClockWeatherFragTest.waitUntil(() -> activity.findViewById(R.id.refreshIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheSavedCityInTheSavedUnitAndRefreshes() throws Exception {
        // Twelve-hour format plus the fixed half-past-noon clock gives "12:30 PM" in both the time
        // text and the "Updated @" stamp.
        Constants.setTimePref(context, "twelve");
        ArcDigitalClockTest.halfPastNoon();
        show();
        assertEquals("12:30 PM", text(R.id.timeText));
        String shown = "";
        // Joining the eight texts with "|" checks every field and their order in a single
        // assertion.
        for (int id : new int[]{R.id.cityText, R.id.tempText, R.id.corf, R.id.weatheDesc, R.id.weatheDesc2,
                R.id.leftText1, R.id.leftText2, R.id.leftText3}) {
            shown += text(id) + "|";
        }
        assertEquals("Paris , FR|22\u00b0|C|Clear sky|Wind 3.6 m/s|Pressure 1015 hPa|Humidity 70 %|Cloudiness 20 %|", shown);
        assertEquals("Updated @ 12:30 PM", text(R.id.updated));

        activity.findViewById(R.id.refreshIcon).performClick();
        // The icon hides while a refresh is running and returns when it ends; only the stamp's
        // prefix is checked because the second load's time is not fixed.
        assertEquals(View.GONE, activity.findViewById(R.id.refreshIcon).getVisibility());
        ClockWeatherFragTest.waitUntil(() -> activity.findViewById(R.id.refreshIcon).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.updated).startsWith("Updated @ "));
    }

    @Test
    public void theUnitAndTheCityAreSetApart() throws Exception {
        show();
        activity.findViewById(R.id.setting_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking a radio button stores the unit at once, before Save, and leaves the city
        // untouched.
        dialog.findViewById(R.id.radio2).performClick();
        assertEquals("f", prefs.getString("WEATHER_WIDGET_UNIT", ""));
        assertEquals("Paris", prefs.getString("New York", ""));

        dialog.findViewById(R.id.save).performClick();
        assertEquals("F", text(R.id.corf));
        // The "F" label changes as soon as Save is pressed, but the Fahrenheit values come from a
        // new load, so the test waits for them.
        ClockWeatherFragTest.waitUntil(() -> text(R.id.tempText).equals("73\u00b0"));
        assertEquals("73\u00b0", text(R.id.tempText));
        assertEquals("Wind 3.6 mph", text(R.id.weatheDesc2));

        activity.findViewById(R.id.setting_icon).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_weather_edittext)).setText(" London ");
        dialog.findViewById(R.id.radio1).performClick();
        dialog.findViewById(R.id.save).performClick();
        assertEquals("London", prefs.getString("New York", ""));
        assertEquals("c", prefs.getString("WEATHER_WIDGET_UNIT", ""));
        ClockWeatherFragTest.waitUntil(() -> text(R.id.cityText).startsWith("London"));
        assertEquals("21\u00b0", text(R.id.tempText));
    }

    @Test
    public void offlineTheMessagePanelShowsInsteadOfTheWeather() throws Exception {
        HomeHost.connect(false);
        show();

        // Offline, the message panel replaces the background image, and its text is the
        // no-connection string and the okay string joined by a newline.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notNetworkLay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weatherBackImage).getVisibility());
        assertEquals(context.getString(R.string.toast_no_internet_connection) + "\n" + context.getString(R.string.okay_str),
                text(R.id.notNetWorkText));
    }
}
