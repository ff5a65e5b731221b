/*
 * Gates the launch of another app, or the opening of the hidden-apps list, behind a four-digit
 * master PIN. onCreate decodes the target from an intent extra, shows its icon and label above a
 * PIN pad, and wires mPinLockListener to the pad. When four digits are entered, the listener
 * compares them with the stored master key. A match launches the target through launchApp and
 * finishes; a mismatch shakes the dots, vibrates and clears the pad. In hidden-apps mode no app is
 * launched, and pressing back sends a local broadcast before closing.
 */
package launcher.ares.areslock;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class PinLocker extends AppCompatActivity {

    public final String TAG = "CreateMasterKey";
    PinLockView mPinLockView;
    IndicatorDots mIndicatorDots;
    Drawable appIcon;
    int screenHeight, screenWidth;
    ImageView appIconImageV;
    TextView appName;
    /**
     * Package and activity class of the target. Both hold the hidden-apps sentinel when the
     * activity was opened to reveal hidden apps, and later code tests pName alone to tell the two
     * modes apart.
     */
    String pName, lName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels, used below to size and place the icon, PIN pad and dots as
        // percentages of the display.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.pin_locker_activity);

        appIconImageV = (ImageView) findViewById(R.id.appicon);
        appName = (TextView) findViewById(R.id.appName);

        // The extra must be present and be either the hidden-apps sentinel or a package and class
        // joined by "//". For example, "com.example.app//com.example.app.Main" splits into pName
        // com.example.app and lName com.example.app.Main.
        String pNameAndlName = getIntent().getStringExtra("pNameAndlName");
        if (pNameAndlName.equalsIgnoreCase("hidden_apps_show")) {
            pName = "hidden_apps_show";
            lName = "hidden_apps_show";
        } else {
            String[] names = pNameAndlName.split("//");
            pName = names[0];
            lName = names[1];
        }


        // Square icon 15% of screen width, pushed down by 25% of screen height; on a 1080x1920
        // screen that is 162 px square with a 480 px top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, screenHeight * 25 / 100, 0, 0);
        appIconImageV.setLayoutParams(params);


        try {
            // First tries the exact activity's icon. If that lookup fails, appIcon stays null and
            // the package-level icon is tried next; if both fail, the ImageView keeps whatever the
            // layout gives it.
            appIcon = this.getPackageManager().getActivityIcon(new ComponentName(pName, lName));
            appIconImageV.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appIcon == null) {
            PackageManager packageManager = getPackageManager();
            try {
                appIcon = packageManager.getApplicationIcon(pName);
                appIconImageV.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        final PackageManager pm = getPackageManager();
        String name;
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(pName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Label comes from the package's ApplicationInfo, or is "???" when the package cannot be
        // found.
        name = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "???");
        appName.setText(name);


        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mPinLockView.setPinLockListener(mPinLockListener);

        // Four digits, so onComplete fires once the fourth digit is entered.
        mPinLockView.setPinLength(4);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Pad sits at the bottom with a margin of 10% of screen height, 192 px on a 1920 px
        // display.
        layoutParams.setMargins(0, 0, 0, screenHeight *10 / 100);

        mPinLockView.setLayoutParams(layoutParams);

        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        // Attaching the dots lets the pad fill them as digits are typed.
        mPinLockView.attachIndicatorDots(mIndicatorDots);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Dots are placed above the pad by its id, with a 3% gap: 57 px on a 1920 px display,
        // since integer division drops the .6.
        layoutParams2.addRule(RelativeLayout.ABOVE, mPinLockView.getId());
        layoutParams2.setMargins(0, 0, 0, screenHeight * 3 / 100);

        mIndicatorDots.setLayoutParams(layoutParams2);

        // Hidden-apps mode is handled after the lookups above, so its eye icon and fixed title
        // replace whatever those lookups produced.
        if (pNameAndlName.equalsIgnoreCase("hidden_apps_show")) {
            IconDrawable icon = new IconDrawable(this, IoniconsIcons.ion_ios_eye)
                    .color(Color.parseColor("#fbfbfb"));
            appIconImageV.setImageDrawable(icon);
            appName.setText("Hidden Apps");
        }


    }

    /**
     * Compares the entered PIN with the stored master key, ignoring case. A match opens the
     * target, or in hidden-apps mode just closes this activity; a mismatch gives feedback and
     * clears the entry for another attempt.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");

            String savedPin = Constants.GET_MASTER_KEY(PinLocker.this);
            if (pin.equalsIgnoreCase(savedPin)) {
                if (pName.equalsIgnoreCase("hidden_apps_show")) {
                    finish();
                } else {
                    launchApp(pName, lName);
                    // finish runs after startActivity so the locker does not stay on the back
                    // stack under the launched app.
                    finish();
                }
            } else {
                YoYo.with(Techniques.Shake).duration(500).playOn(mIndicatorDots);
                Constants.vibratePhone(PinLocker.this);
                // Reset empties the pad and dots for a fresh four-digit attempt.
                mPinLockView.resetPinLockView();
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };


    /**
     * Confirms a newly chosen PIN. Save stores it as the master key through Constants, while Retry
     * has no listener and only lets the dialog close without saving.
     */
    void showDialog(Context context, final String pinCode) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Pin Generated");
        alert.setMessage("You Entered " + pinCode + " as your Master Pin");
        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                Constants.SAVE_MASTER_KEY(PinLocker.this,pinCode);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("Retry", null);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.show();
    }

    /**
     * Starts the exact activity as a launcher MAIN intent in a new task. If anything there throws,
     * it falls back to the package's default launch intent. A second failure is swallowed, so the
     * method always returns normally and the caller goes on to finish.
     */
    public void launchApp(final String packageName, final String className) {
        try {
            ComponentName cn = new ComponentName(packageName, className);
            Intent launchApp = new Intent(Intent.ACTION_MAIN);
            launchApp.addCategory(Intent.CATEGORY_LAUNCHER);
            launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchApp.setComponent(cn);
            startActivity(launchApp);
        } catch (final Exception ignored) {

            try {
                startActivity(getPackageManager().getLaunchIntentForPackage(
                        packageName));
            } catch (Exception ignore) {

            }

        }
    }

    /**
     * In-process broadcast with action "finish_yourself_hidden", for a receiver elsewhere in the
     * app.
     */
    private void sendMessageHiddenApps(Context context) {
        Intent intent = new Intent("finish_yourself_hidden");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Backing out of hidden-apps mode broadcasts before the default back handling closes this
     * activity; in app mode, back simply closes it.
     */
    @Override
    public void onBackPressed() {
        if (pName.equalsIgnoreCase("hidden_apps_show")) {
            sendMessageHiddenApps(this);
        }
        super.onBackPressed();
    }
}
