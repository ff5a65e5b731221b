/*
 * Exercises ArrayHelper's save and read of string lists by key: a saved list reads back in order,
 * its empty string included, and a key never saved or holding text that is not JSON reads as an
 * empty list rather than failing.
 */
package launcher.ares.customlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-wide string lists kept as JSON in the default SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class ArrayHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedListReadsBackInOrder() {
        ArrayHelper helper = new ArrayHelper(context);
        helper.saveArray("HOMEAPPSLIST", new ArrayList<>(Arrays.asList("b.pkg//B", "a.pkg//A", "")));

        // A second helper reads the list, so the data lives in preferences rather than in the
        // helper object.
        assertEquals(Arrays.asList("b.pkg//B", "a.pkg//A", ""), new ArrayHelper(context).getArray("HOMEAPPSLIST"));
    }

    @Test
    public void unsavedKeyAndTextThatIsNotJsonReadAsEmpty() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("BROKEN", "not json").commit();
        ArrayHelper helper = new ArrayHelper(context);

        assertTrue(helper.getArray("NEVER_SAVED").isEmpty());
        assertTrue(helper.getArray("BROKEN").isEmpty());
    }
}
