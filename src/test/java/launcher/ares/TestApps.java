/*
 * Installed apps are identified by the "pkg//pkg.Main" key that the app's stored lists use, and
 * install returns that key for tests to save or look up. The MAIN/LAUNCHER filter makes
 * package-manager launcher queries return the app. The list returned by listen is live: it grows
 * as matching local broadcasts are delivered.
 */
package launcher.ares;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps with a launcher activity "<pkg>.Main", and records local broadcasts, for the drawer, lock and search tests. */
public class TestApps {

    public static String install(CharSequence label, String pkg, long installTime) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel takes a CharSequence, so styled labels such as SpannedString pass
        // through unchanged.
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        // For example, install("One", "com.n0", 1000) returns "com.n0//com.n0.Main".
        return pkg + "//" + pkg + ".Main";
    }

    public static List<String> listen(String action) {
        final List<String> sent = new ArrayList<>();
        // The receiver is never unregistered, so the list keeps collecting for the rest of the
        // process.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return sent;
    }
}
