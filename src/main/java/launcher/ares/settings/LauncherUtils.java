package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

/** Whether this launcher is the default home app, and the way to the screen that picks it. */
public class LauncherUtils {

    public static boolean isLauncherDefault(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    // The system's default home app setting lists every launcher and drops the old choice when another is picked.
    public static void resetPreferredLauncherAndOpenChooser(Context context) {
        context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }
}
