/*
 * Listens to the device's notifications and turns them into local broadcasts for the rest of the
 * launcher. Notifications from the selected music player have their title and text stored in
 * static fields on Constants, followed by a "set_music_text" broadcast. When notification marks
 * are "on", each posting package is added to Constants.MY_NOTIFICATIONS and tracked by
 * notification key, so removal can tell when a package has none left. Posts and removals both
 * trigger, 300 ms later, throttled "load_dock" and "home_notification" broadcasts.
 */
package launcher.ares.fragments.ArcMusic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import launcher.ares.customlists.Constants;

public class MyNotificationService extends NotificationListenerService {
    public static String TAG = "MyNotificationService";
    /**
     * Each flag lets its broadcast through, then blocks it for 300 ms.
     */
    boolean sendDock = true;
    boolean sendHome = true;
    boolean sendAllAPps = true;
    boolean sendReloadCat = true;
    // The package of each notification recorded below, by the notification's key, so a package
    // keeps its mark while any of its notifications is still shown.
    HashMap<String, String> shownKeys = new HashMap<>();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String pack_name = sbn.getPackageName();

        Log.e("notification_pack", pack_name);

        String selected_music_player = Constants.getSelectedMusicPlayer(this);

        // Only notifications from the stored player package feed the music text; a missing title
        // is passed as null, while missing text becomes an empty string.
        if (selected_music_player.equalsIgnoreCase(pack_name)) {
            Log.i("Package", sbn.getPackageName());

            if (sbn.getNotification().extras != null) {
                Bundle extras = sbn.getNotification().extras;
                CharSequence title = extras.getCharSequence("android.title");
                String notificationTitle = title != null ? title.toString() : null;
                CharSequence text = extras.getCharSequence("android.text");
                String notificationText = "";
                if (text != null) {
                    notificationText = notificationText + text;
                }

                setMusicTextBroad(this, notificationTitle, notificationText);

            }
        }

        // Packages are recorded only while the setting is "on", but removals below are handled
        // whatever the setting.
        if (Constants.isNotification(this).equalsIgnoreCase("on")) {
            Constants.MY_NOTIFICATIONS.add(pack_name);
            shownKeys.put(sbn.getKey(), pack_name);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMessageDock(MyNotificationService.this);
                    sendMessageHomeNoti(MyNotificationService.this);
                }
            }, 300);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        final String pack_name = sbn.getPackageName();

        shownKeys.remove(sbn.getKey());
        // The package loses its mark only after its last key is gone, e.g. with keys A and B from
        // one app, removing A keeps the mark until B is removed too.
        if (!shownKeys.containsValue(pack_name)) {
            Constants.MY_NOTIFICATIONS.remove(pack_name);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessageDock(MyNotificationService.this);
                sendMessageHomeNoti(MyNotificationService.this);
            }
        }, 300);
    }

    /**
     * Throttles the dock broadcast: posts at 0 and 100 ms fire here at 300 and 400 ms; the first
     * broadcasts and blocks until 600 ms, so the second is dropped.
     */
    private void sendMessageDock(Context context) {
        if (sendDock) {
            sendDock = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendDock = true;
                }
            }, 300);
            Log.d("sender", "Broadcasting message");
            Intent intent = new Intent("load_dock");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The same 300 ms throttle as sendMessageDock, with its own flag.
     */
    private void sendMessageHomeNoti(Context context) {

        if (sendHome) {
            sendHome = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendHome = true;
                }
            }, 300);
            Log.d("sender", "Broadcasting message");
            Intent intent = new Intent("home_notification");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

    /**
     * The intent carries no extras; the text is passed only through the static fields on
     * Constants, which are set before the broadcast is sent.
     */
    private void setMusicTextBroad(Context context, String txt1, String txt2) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("set_music_text");
        Constants.MUSIC_TEXT_1 = txt1;
        Constants.MUSIC_TEXT_2 = txt2;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
