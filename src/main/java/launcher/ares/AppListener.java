/*
 * Listens for app install and removal broadcasts and tells the rest of the launcher through local
 * broadcasts. On an install it only sends "load_all_apps". On a removal it takes the package name
 * from the intent data, deletes the first matching entry from the saved recent-search list, saves
 * the list and sends "refresh_all_apps" with that package name.
 */
package launcher.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import launcher.ares.customlists.ArrayHelper;

public class AppListener extends BroadcastReceiver {
    /**
     * Set from the action on each receive; an action other than added or removed leaves the
     * previous value, which starts as false, so such intents take the removal path.
     */
    boolean installed = false;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static boolean sendBroadcast = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays empty when the intent has no data, so the length check below fails and a removal
        // then does no cleanup and sends no refresh.
        String name = "";
        if (intent.getData() != null) {
            name = intent.getData().toString();
        }

        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED ");
                installed = false;

            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED");
                installed = true;
            }
        }
        if (installed) {
            sendMessageMain(context);
        } else {
            // A length above 8 means some text remains after the prefix; anything shorter skips
            // both the list cleanup and the refresh broadcast.
            if (name.length() > 8) {

                // strip the "package:" prefix of the data URI
                String uninstall_item = name.substring(8, name.length());
                ArrayHelper arrayHelper = new ArrayHelper(context);
                ArrayList<String> recentSearch = arrayHelper.getArray("RECENTSEARCHLIST");

                // Entries are compared only when they split on "//" into exactly two parts, with
                // the first part matched against the package name ignoring case; only the first
                // match is removed, and the break stops the loop right after the removal.
                for (int i = 0; i < recentSearch.size(); i++) {
                    String[] part = recentSearch.get(i).split("//");
                    if (part.length == 2) {
                        String part1 = part[0];
                        if (part1.equalsIgnoreCase(uninstall_item)){
                            recentSearch.remove(i);
                            break;
                        }
                    }
                }
                // The list is saved even when no entry matched.
                arrayHelper.saveArray("RECENTSEARCHLIST",recentSearch);
                sendMessageHome(context, name.substring(8, name.length()));
            }
        }
    }

    /**
     * The flag sent here is always false, because this method is reached only when installed is
     * false.
     */
    private void sendMessageHome(Context context, String packageName) {
        Log.d("sender", "apprefresh");
        Intent intent = new Intent("refresh_all_apps");
        // You can also include some extra data.
        intent.putExtra("message", packageName);
        intent.putExtra("installed", installed);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
