// The app list load: PInfo reads the launcher apps and fills the drawer's list in the chosen order.
package launcher.ares.customlists;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.AllAppsFragment;
import launcher.ares.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PInfoTest {

    @Test
    public void anAppWhosePackageCannotBeReadLoadsAsTheOldestInNewestFirstOrder() {
        Context context = RuntimeEnvironment.getApplication();
        TestApps.install("Zoo", "com.zoo", 3000);
        // A launcher entry the package manager knows only as a resolve result, with no installed
        // package behind it, so reading com.gone's package fails.
        ResolveInfo gone = new ResolveInfo();
        gone.activityInfo = new ActivityInfo();
        gone.activityInfo.packageName = "com.gone";
        gone.activityInfo.name = "com.gone.Main";
        gone.activityInfo.nonLocalizedLabel = "Gone";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), gone);
        // Selects the stored app order; the assertion shows it as newest first.
        context.getSharedPreferences("Mypref", 0).edit().putString("ALL_APPS_ORDER", "notaresbetic").commit();
        // Collects the actions of reload_cat broadcasts sent during the load.
        List<String> sent = TestApps.listen("reload_cat");
        // Runs the load's background work on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // getPackages is handed this activity, and AllAppsFragment.allAppsList is where its result
        // is read back.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllAppsFragment()).commitNow();

        new PInfo().getPackages(activity);
        // Delivers the result posted to the main thread.
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (PInfo app : AllAppsFragment.allAppsList) {
            names.add(app.getAppname());
        }
        // Zoo comes first, then this app, and Gone, whose package could not be read, sorts as the
        // oldest and ends the list.
        assertEquals(Arrays.asList("Zoo", "Ares Launcher", "Gone"), names);
        // One load sends exactly one reload_cat.
        assertEquals(Arrays.asList("reload_cat"), sent);
    }
}
