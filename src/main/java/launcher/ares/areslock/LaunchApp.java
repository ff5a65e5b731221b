/*
 * Starts an app by package and activity name from any Context. An app on the locked list goes to a
 * PIN or fingerprint screen instead, provided a master PIN is stored. A direct launch tries the
 * exact launcher component first, then falls back to the package's default launch intent. Each
 * start uses FLAG_ACTIVITY_NEW_TASK, since the caller may not be an activity.
 */
package launcher.ares.areslock;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import launcher.ares.customlists.Constants;

// Opens an app from any launcher screen; a locked app goes through the PIN or fingerprint screen first.
public class LaunchApp {

    public static void launcheActivity(Context context, String packageName, String className) {
        // Uses the same "package//class" form as the entries in the locked and hidden lists, and
        // is passed unchanged to the lock screen.
        String pNameAndlName = packageName + "//" + className;
        if (Constants.isThisAppLocked(context, pNameAndlName) && !Constants.GET_MASTER_KEY(context).equalsIgnoreCase("")) {
            Intent intent = new Intent(context, useFingerPrint(context) ? FingerPrintActivity.class : PinLocker.class);
            intent.putExtra("pNameAndlName", pNameAndlName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        try {
            Intent launchApp = new Intent(Intent.ACTION_MAIN);
            launchApp.addCategory(Intent.CATEGORY_LAUNCHER);
            launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchApp.setComponent(new ComponentName(packageName, className));
            context.startActivity(launchApp);
        } catch (Exception ignored) {
            // If the named activity cannot be started, the package's launch intent is tried
            // instead. A null intent or a second failure is swallowed, and nothing opens.
            try {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception ignore) {
            }
        }
    }

    // Same rule as HiddenAppsActivity.whereToGo: hardware, an enrolled print and a secure keyguard.
    private static boolean useFingerPrint(Context context) {
        // FingerprintManager exists only from API 23, so older devices always get the PIN screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints() && keyguardManager.isKeyguardSecure();
    }
}
