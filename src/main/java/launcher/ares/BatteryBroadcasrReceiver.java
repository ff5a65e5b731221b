/*
 * Stores the battery level from each received battery intent in the public static level field, or
 * 0 when the extra is missing. It also reads the status, but only the not-charging state has an
 * effect, which is a log line.
 */
package launcher.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BatteryBroadcasrReceiver extends BroadcastReceiver {
    public static int level;
    public static boolean isCharging = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        // The status defaults to -1 when the extra is missing, which matches no case, so nothing
        // happens.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                break;

            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                break;

            case BatteryManager.BATTERY_STATUS_FULL:
                break;


            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                Log.e("Battery Broadcast", "Not Charging");
                break;
        }
    }

    /**
     * Sends an empty "New Dock" action through LocalBroadcastManager, so only receivers registered
     * in this app's process get it.
     */
    private void sendMessageNewDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("New Dock");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
