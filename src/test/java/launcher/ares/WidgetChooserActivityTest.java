/*
 * Opens the widget chooser with the weather server running, checks which fragment sits in each
 * numbered preview container, then taps buttons in the main list and reads the stored choice from
 * Constants. tearDown stops the server and clears the static RELOAD_WIDGET_HOME flag, which a
 * choice sets and which would otherwise carry into later tests.
 */
package launcher.ares;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.MusicMainFragment;
import launcher.ares.fragments.ClockWeatherFrag;
import launcher.ares.fragments.ClockWeatherFragTest;
import launcher.ares.homewidgets.ArcPerformanceCentreMini;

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

/** The chooser previews the five built-in widgets; the chosen one goes on the home page. */
@RunWith(RobolectricTestRunner.class)
public class WidgetChooserActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void serveWeather() throws Exception {
        server = ClockWeatherFragTest.serve(data.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
        Constants.RELOAD_WIDGET_HOME = false;
    }

    private WidgetChooserActivity open() {
        WidgetChooserActivity chooser = Robolectric.buildActivity(WidgetChooserActivity.class).setup().get();
        // Idling the main looper lets pending fragment transactions and posted work finish before
        // the previews are inspected.
        shadowOf(getMainLooper()).idle();
        return chooser;
    }

    @Test
    public void previewsFiveWidgetsAndTheChosenOneGoesHome() {
        WidgetChooserActivity chooser = open();
        Class<?>[] previews = {ClockWeatherFrag.class, WeatherWidget.class, ArcPerformanceCentreMini.class,
                MusicMainFragment.class, ArcDigitalClock.class};
        // Containers use ids 1 to 5 in preview order, so previews[id - 1] is the expected class,
        // and each fragment's view must sit directly inside the container with the same id.
        for (int id = 1; id <= 5; id++) {
            Fragment shown = chooser.getSupportFragmentManager().findFragmentById(id);
            assertEquals(previews[id - 1], shown.getClass());
            assertEquals(chooser.findViewById(id), shown.getView().getParent());
        }

        // Under the title, each preview is followed by its button.
        LinearLayout list = chooser.findViewById(R.id.mainlay);
        // Title at 0, then preview and button pairs, puts the second button at index 4: the
        // detailed weather widget.
        list.getChildAt(4).performClick();
        assertEquals("WIDGET_DETAILED_WATHER", Constants.getChoosenOne(context));
        assertTrue(Constants.RELOAD_WIDGET_HOME);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void theDigitalClockNeedsAPurchase() {
        WidgetChooserActivity chooser = open();
        LinearLayout list = chooser.findViewById(R.id.mainlay);
        // Index 10 is the fifth button, the digital clock; unpaid, the tap stores nothing, keeps
        // the chooser open and shows a dialog.
        list.getChildAt(10).performClick();
        assertEquals("", Constants.getChoosenOne(context));
        assertFalse(chooser.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once the purchase flag is set, the same tap stores the choice and closes the chooser.
        Constants.setItemPurchased(context, true);
        list.getChildAt(10).performClick();
        assertEquals("WIDGET_DIGITAL_CLOCK", Constants.getChoosenOne(context));
        assertTrue(chooser.isFinishing());
    }
}
