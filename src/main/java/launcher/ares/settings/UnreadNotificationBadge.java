/*
 * Keeps the badge checkbox in step with the "NOTIFICATION_BADGE" preference and tells the home
 * screen of each change by a local "home_notification" broadcast. The access link opens the
 * system's notification listener settings; onResume checks the grant again, so the link hides once
 * the user returns with access given.
 */
package launcher.ares.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/** Unread badges: turns the icon badges on or off and leads to the notification access that MyNotificationService needs. */
public class UnreadNotificationBadge extends AppCompatActivity {

    CheckBox badge_check;
    TextView notification_access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.unread_notification_badge);
        badge_check = findViewById(R.id.badge_check);
        notification_access = findViewById(R.id.notification_access);

        // The box is checked only when the stored value is "on", case ignored.
        badge_check.setChecked(Constants.isNotification(this).equalsIgnoreCase("on"));
        badge_check.setOnCheckedChangeListener((button, isChecked) -> {
            // Badges are a prime feature, as the lock on their settings row says.
            if (isChecked && !Constants.isItemPurchased(this)) {
                // This setChecked runs the listener again with false, which stores "off", clears
                // the notifications and broadcasts before the prime dialog shows.
                button.setChecked(false);
                Constants.showPrimeDialog(this);
                return;
            }
            // apply saves in the background, but reads through the preferences see the new value
            // at once.
            getSharedPreferences("Mypref", MODE_PRIVATE).edit().putString("NOTIFICATION_BADGE", isChecked ? "on" : "off").apply();
            if (!isChecked) {
                // Turning badges off drops the notifications collected so far.
                Constants.MY_NOTIFICATIONS.clear();
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("home_notification"));
        });
        notification_access.setOnClickListener(view ->
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown until the user has given MyNotificationService notification access.
        boolean granted = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        notification_access.setVisibility(granted ? View.GONE : View.VISIBLE);
    }
}
