// Device-admin receiver that lets the launcher lock the screen (HomeLayout.lock, policy force-lock).
package launcher.ares;

import android.app.admin.DeviceAdminReceiver;

public class LockAdminReceiver extends DeviceAdminReceiver {
}
