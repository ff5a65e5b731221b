/*
 * Tests ClockWeatherFrag against a local StandInServer that serves weather records from files in a
 * temporary folder. serve writes three records to weather/cities.json, marks the host as
 * connected, starts the server and points the JVM at it. setUp then stores London, metric units
 * and 24-hour time in Constants. show attaches the fragment and polls with waitUntil until a
 * temperature or a toast appears, because the weather arrives on another thread. tearDown stops
 * the server.
 */
package launcher.ares.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import launcher.ares.HomeHost;
import launcher.ares.R;
import launcher.ares.TestViews;
import launcher.ares.customlists.Constants;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The clock-and-weather widget and its settings dialog, with the weather from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClockWeatherFragTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private AppCompatActivity activity;

    /**
     * Builds one record as JSON. The current temperature is max minus 1.5, e.g. 23.4 gives 21.9,
     * while the tests expect the shown figure to follow temp_max, so 23.4 shows as 23°c.
     */
    public static String weather(String city, String units, String country, double max, String description) {
        return "{\"q\":\"" + city + "\",\"units\":\"" + units + "\",\"name\":\"" + city + "\",\"id\":1,"
                + "\"sys\":{\"country\":\"" + country + "\"},\"weather\":[{\"description\":\"" + description + "\"}],"
                + "\"main\":{\"temp\":" + (max - 1.5) + ",\"temp_max\":" + max + ",\"pressure\":1015,\"humidity\":70.9},"
                + "\"wind\":{\"speed\":3.6,\"deg\":200},\"clouds\":{\"all\":20},\"coord\":{\"lon\":2.35,\"lat\":48.85}}";
    }

    public static StandInServer serve(File folder) throws Exception {
        File weather = new File(folder, "weather");
        weather.mkdirs();
        // Paris has one record per unit system, so switching to imperial must return 75.2 rather
        // than 24.1. A city with no record, such as the one searched later, makes the lookup fail.
        String records = "[" + weather("London", "metric", "GB", 23.4, "light rain") + ","
                + weather("Paris", "imperial", "FR", 75.2, "clear sky") + ","
                + weather("Paris", "metric", "FR", 24.1, "clear sky") + "]";
        Files.write(new File(weather, "cities.json").toPath(), records.getBytes(StandardCharsets.UTF_8));
        // Marks the device as online; the offline test calls it with false before show.
        HomeHost.connect(true);
        StandInServer server = StandInServer.start(folder);
        server.pointJvmAtIt();
        return server;
    }

    /** The weather helper answers from a thread of its own; this waits for its answer on the main thread. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, and idles the main looper
        // after each sleep so posted results are delivered. It returns quietly when time runs out,
        // leaving the next assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = serve(data.getRoot());
        Constants.setWeatherCity(context, "London");
        Constants.setWeatherpref(context, "metric");
        Constants.setTimePref(context, "twenty");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void show() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ClockWeatherFrag()).commitNow();
        // Either a temperature or a toast ends the wait, so the offline case, which only toasts,
        // does not wait the full time.
        waitUntil(() -> !text(R.id.temp_text).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void showsTheTimeTheDateAndTheWeatherOfTheSetCity() throws Exception {
        show();
        assertEquals("23°c", text(R.id.temp_text));
        assertEquals("London", text(R.id.city_text));
        assertEquals("Light rain", text(R.id.weather_report));
        Date now = new Date();
        // Day and date are compared with the current time formatted the same way.
        assertEquals(new SimpleDateFormat("EEEE").format(now), text(R.id.day_text));
        assertEquals(new SimpleDateFormat("MMMM dd").format(now), text(R.id.date_text));
        // The time text is filled later than the weather, so the test waits for it. "HH:mm"
        // matches the 24-hour setting, and the AM/PM label stays gone.
        waitUntil(() -> !text(R.id.time_text).isEmpty());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(R.id.time_text));
        assertEquals(View.GONE, activity.findViewById(R.id.ampmtext).getVisibility());
    }

    @Test
    public void theDialogSetsTwelveHoursAndUnitsAndSearchesACity() throws Exception {
        show();
        activity.findViewById(R.id.temp_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's controls write preferences at once, and the AM/PM label appears without the
        // dialog closing.
        dialog.findViewById(R.id.twelve_hour_clock).performClick();
        dialog.findViewById(R.id.radio_weather_imperial).performClick();
        assertTrue(Constants.isTime12(context));
        assertFalse(Constants.isWeatherMetric(context));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ampmtext).getVisibility());

        EditText search = dialog.findViewById(R.id.search_city);
        search.setText("Atlantis");
        // Enter on the search field starts the lookup. An unknown city shows the error toast,
        // keeps London and leaves the dialog open.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.toast_unable_fetch_weather), ShadowToast.getTextOfLatestToast());
        assertEquals("London", Constants.getWeatherCity(context));
        assertTrue(dialog.isShowing());

        // A known city is stored, closes the dialog and refreshes the weather in the imperial
        // units chosen earlier.
        search.setText("Paris");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> !dialog.isShowing());
        assertEquals("Paris", Constants.getWeatherCity(context));
        assertEquals("75°f", text(R.id.temp_text));
        assertEquals("Clear sky", text(R.id.weather_report));
    }

    @Test
    public void offlineItSaysSoAndFetchesNothing() throws Exception {
        // Offline, the fragment shows only a toast and leaves the temperature empty.
        HomeHost.connect(false);
        show();
        assertEquals(context.getString(R.string.toast_no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.temp_text));
    }

    @Test
    public void aViewMadeAgainStopsTheEarlierClockThread() throws Exception {
        show();
        ClockWeatherFrag frag = (ClockWeatherFrag) activity.getSupportFragmentManager().getFragments().get(0);
        TestViews.viewMadeAgainStopsItsThread(activity.getSupportFragmentManager(), frag, () -> frag.myThread);
        // The new view asks for the weather again; its answer must not reach the next test.
        waitUntil(() -> !text(R.id.temp_text).isEmpty());
    }
}
