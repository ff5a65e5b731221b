/*
 * Shows a full-screen action sheet for one app, whose identity arrives in the "app_info" extra as
 * "packageName//launchName", with the app's icon and label above two rows of three actions.
 * onCreate parses that extra into packageName and launchName, which the click handlers read later.
 * Each tap shrinks the row to 95% and restores it 100 ms later on a Handler before it acts: edit
 * the icon, hide, lock or unlock with a four-digit PIN, open system details, open the store
 * listing, or uninstall. Hiding and a confirmed uninstall send the local "load_all_apps" broadcast
 * before the activity closes.
 */
package launcher.ares.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Objects;

import launcher.ares.R;
import launcher.ares.areslock.LockedApps;
import launcher.ares.customlists.Constants;

public class AppInfo extends Activity {

    /**
     * Raw pixel size of the display, read in onCreate. Nearly every size, margin and padding below
     * is an integer percentage of screenWidth, so on a 1080 px wide screen 1% is 10 px.
     */
    int screenHeight, screenWidth;
    /**
     * View references filled in onCreate after setContentView. The second_* rows hold edit, hide
     * and lock, and the third_* rows hold app details, store and uninstall.
     */
    LinearLayout mainlay, first_lay, second_lay, third_lay, third_1, third_2, third_3, second_1, second_2, second_3;
    ImageView appIcon;
    TextView appName;
    ImageView edit_app_icon, hide_app_icon, lock_app_icon;
    TextView edit_app_text, hide_app_text, lock_app_text;
    /**
     * Set only in onCreate from the "app_info" extra, then read by every click handler, by the
     * lock key and by the icon editor.
     */
    String packageName, launchName;
    /**
     * Holds this activity so the anonymous listeners and runnables below can reach it without
     * writing AppInfo.this.
     */
    Context context;
    ImageView app_info_icon, play_store_icon, uninstall_icon;
    TextView app_info_text, play_store_text, uninstall_text;
    /**
     * Request code for the uninstall screen. onActivityResult acts only when the returned code
     * matches it.
     */
    private final int FROM_UNINSTALL = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // With no icon pack chosen, the empty default is passed on to Constants.getAppIcon.
        SharedPreferences app_preferences = this.getSharedPreferences("Mypref", MODE_PRIVATE);
        // Read once here and passed to Constants.getAppIcon below.
        String iconPackPackage = app_preferences.getString("ICON_PACK_PACKAGE", "");
        // Hides the action bar only when the theme provides one, since getActionBar returns null
        // otherwise.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Window.setStatusBarColor and setNavigationBarColor exist from API 21, so older devices
        // keep the theme's bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Constants.getBoldColor(this, 150));
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // The layout has to be set before the findViewById calls that follow, or they would return
        // null.
        setContentView(R.layout.new_app_info_activity);

        first_lay = findViewById(R.id.first_lay);
        second_lay = findViewById(R.id.second_lay);
        third_lay = findViewById(R.id.third_lay);
        third_1 = findViewById(R.id.third_1);
        third_2 = findViewById(R.id.third_2);
        third_3 = findViewById(R.id.third_3);
        second_1 = findViewById(R.id.second_1);
        second_2 = findViewById(R.id.second_2);
        second_3 = findViewById(R.id.second_3);
        appIcon = findViewById(R.id.app_icon);
        appName = findViewById(R.id.app_name);
        edit_app_icon = findViewById(R.id.edit_app_icon);
        edit_app_text = findViewById(R.id.edit_app_text);
        hide_app_icon = findViewById(R.id.hide_app_icon);
        hide_app_text = findViewById(R.id.hide_app_text);
        lock_app_icon = findViewById(R.id.lock_app_icon);
        lock_app_text = findViewById(R.id.lock_app_text);
        app_info_icon = findViewById(R.id.app_info_icon);
        app_info_text = findViewById(R.id.app_info_text);
        play_store_icon = findViewById(R.id.play_store_icon);
        play_store_text = findViewById(R.id.play_store_text);
        uninstall_icon = findViewById(R.id.uninstall_icon);
        uninstall_text = findViewById(R.id.uninstall_text);
        mainlay = findViewById(R.id.mainlay);

        // BOTTOM_TOP puts the first color at the bottom and spaces the five colors evenly. The
        // lower half is therefore pure black, fading to getBoldColor(this, 100) at three quarters
        // of the height and to getBoldColor(this, 150) at the top.
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[]{Color.parseColor("#000000"), Color.parseColor("#000000"), Color.parseColor("#000000"),Constants.getBoldColor(this, 100),Constants.getBoldColor(this, 150)});
        shape.setCornerRadius(0);
        mainlay.setBackground(shape);

        // The extra is formatted as "packageName//launchName"
        final String[] appPackageAndLaunchName = this.getIntent().getExtras().getString("app_info").split("//");
        // Only an extra that splits into exactly two parts fills the fields. Any other count
        // leaves both at their default of null.
        if (appPackageAndLaunchName.length == 2) {
            packageName = appPackageAndLaunchName[0];
            launchName = appPackageAndLaunchName[1];
        }

        // Square app icon of 12% of the width. On a 1080 px screen that is (12 * 1080) / 100 = 129
        // px after integer division, with 10 px margins.
        LinearLayout.LayoutParams appIconlayoutParams = new LinearLayout.LayoutParams((12 * screenWidth) / 100, (12 * screenWidth) / 100);
        appIconlayoutParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        appIcon.setLayoutParams(appIconlayoutParams);
        Drawable appIconDrawable = Constants.getAppIcon(context, packageName, launchName, iconPackPackage);
        appIcon.setImageDrawable(appIconDrawable);

        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        // A package that is not installed throws NameNotFoundException. That leaves
        // applicationInfo null, and the label falls back to "???".
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        String applicationName = String.valueOf((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "???");
        appName.setText(applicationName);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        appName.setTextColor(Color.parseColor("#FFFFFF"));
        appName.setShadowLayer(1, 1, 1, Color.BLACK);
        appName.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        appName.setTypeface(Constants.getSelectedTypeface(this));

        // One LayoutParams object is shared by the three round action icons. Each is a square of
        // 14% of the width, e.g. 151 px on a 1080 px screen, and a larger 5% top margin (54 px)
        // pushes them below the header.
        LinearLayout.LayoutParams sublayoutParams = new LinearLayout.LayoutParams((14 * screenWidth) / 100, (14 * screenWidth) / 100);
        sublayoutParams.setMargins(screenWidth / 100, (screenWidth * 5) / 100, screenWidth / 100, screenWidth / 100);
        edit_app_icon.setLayoutParams(sublayoutParams);
        hide_app_icon.setLayoutParams(sublayoutParams);
        lock_app_icon.setLayoutParams(sublayoutParams);

        edit_app_icon.setImageResource(R.drawable.info_edit_icon);
        lock_app_icon.setImageResource(R.drawable.info_lock);
        hide_app_icon.setImageResource(R.drawable.info_hide);

        // getCircles builds a new drawable on each call, so each icon gets its own background
        // instance instead of sharing one.
        edit_app_icon.setBackground(getCircles());
        lock_app_icon.setBackground(getCircles());
        hide_app_icon.setBackground(getCircles());

        // 3% inner padding (32 px at 1080 px width) keeps each glyph inside its filled circle.
        edit_app_icon.setPadding((screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100);
        lock_app_icon.setPadding((screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100);
        hide_app_icon.setPadding((screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100);

        edit_app_text.setText(getResources().getString(R.string.edit_app_icon));
        hide_app_text.setText(getResources().getString(R.string.hide_app));
        lock_app_text.setText(getResources().getString(R.string.lock_app));

        // All six labels get the same styling: 15 sp white text, a one-pixel black shadow and the
        // typeface from Constants.getSelectedTypeface.
        edit_app_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        edit_app_text.setTextColor(Color.parseColor("#FFFFFF"));
        edit_app_text.setShadowLayer(1, 1, 1, Color.BLACK);
        edit_app_text.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        edit_app_text.setTypeface(Constants.getSelectedTypeface(this));

        hide_app_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hide_app_text.setTextColor(Color.parseColor("#FFFFFF"));
        hide_app_text.setShadowLayer(1, 1, 1, Color.BLACK);
        hide_app_text.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        hide_app_text.setTypeface(Constants.getSelectedTypeface(this));

        lock_app_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        lock_app_text.setTextColor(Color.parseColor("#FFFFFF"));
        lock_app_text.setShadowLayer(1, 1, 1, Color.BLACK);
        lock_app_text.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        lock_app_text.setTypeface(Constants.getSelectedTypeface(this));

        LinearLayout.LayoutParams sublayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The lower block's top margin is 5% of the screen height, not the width, e.g. 117 px on a
        // 2340 px tall screen.
        sublayoutParams2.setMargins(0, (screenHeight * 5) / 100, 0, 0);
        third_lay.setLayoutParams(sublayoutParams2);

        // Smaller list icons of 7% of the width (75 px at 1080) with 2% margins (21 px) and 1%
        // padding.
        LinearLayout.LayoutParams sublayoutParams3 = new LinearLayout.LayoutParams((7 * screenWidth) / 100, (7 * screenWidth) / 100);
        sublayoutParams3.setMargins((2 * screenWidth) / 100, (2 * screenWidth) / 100, (2 * screenWidth) / 100, (2 * screenWidth) / 100);
        app_info_icon.setLayoutParams(sublayoutParams3);
        play_store_icon.setLayoutParams(sublayoutParams3);
        uninstall_icon.setLayoutParams(sublayoutParams3);
        app_info_icon.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        play_store_icon.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        uninstall_icon.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

        play_store_icon.setImageResource(R.drawable.info_playstore);
        app_info_icon.setImageResource(R.drawable.info_appinfo);
        uninstall_icon.setImageResource(R.drawable.info_uninstall);

        third_1.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
        third_2.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
        third_3.setPadding(0, screenWidth / 100, 0, screenWidth / 100);

        // Only the uninstall row gets a background, in the same getBoldColor level 200 as the
        // round icons.
        third_3.setBackgroundColor(Constants.getBoldColor(context, 200));

        app_info_text.setText(getResources().getString(R.string.app_info_activity_appinfo_text));
        play_store_text.setText(getResources().getString(R.string.app_info_activity_playstore_text));
        uninstall_text.setText(getResources().getString(R.string.app_info_activity_uninstall_text));

        app_info_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        app_info_text.setTextColor(Color.parseColor("#FFFFFF"));
        app_info_text.setShadowLayer(1, 1, 1, Color.BLACK);
        app_info_text.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        app_info_text.setTypeface(Constants.getSelectedTypeface(this));

        play_store_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        play_store_text.setTextColor(Color.parseColor("#FFFFFF"));
        play_store_text.setShadowLayer(1, 1, 1, Color.BLACK);
        play_store_text.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        play_store_text.setTypeface(Constants.getSelectedTypeface(this));

        uninstall_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        uninstall_text.setTextColor(Color.parseColor("#FFFFFF"));
        uninstall_text.setShadowLayer(1, 1, 1, Color.BLACK);
        uninstall_text.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        uninstall_text.setTypeface(Constants.getSelectedTypeface(this));

        // The three blocks start sliding in together, each over 500 ms.
        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .playOn(first_lay);

        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .playOn(second_lay);

        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .playOn(third_lay);

        // Edit icon. The press effect scales the row to 95%. The Handler is created on the main
        // thread, so the restore and the action both run there 100 ms later.
        second_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX((float) 0.95);
                v.setScaleY((float) 0.95);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        // Matches the text form of ComponentName.toString(), e.g.
                        // "ComponentInfo{com.example/com.example.Main}". editIcon passes it on as
                        // "compareString".
                        String componentName = "ComponentInfo{" + packageName + "/" + launchName + "}";
                        editIcon(packageName, componentName, launchName, packageName);
                    }
                }, 100);
            }
        });

        second_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX((float) 0.95);
                v.setScaleY((float) 0.95);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        // Hide. The key uses the same "packageName//launchName" form as the
                        // incoming extra. The broadcast lets listeners reload the app list before
                        // this sheet closes.
                        Constants.hideApp(context, packageName + "//" + launchName);
                        sendMessageMain(context);
                        finish();
                    }
                }, 100);
            }
        });

        second_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX((float) 0.95);
                v.setScaleY((float) 0.95);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        // Lock. When the master key is empty, the user is sent to LockedApps
                        // instead of the PIN dialog. Otherwise the dialog toggles the lock for
                        // this app, and the sheet stays open until a PIN matches.
                        if (Constants.GET_MASTER_KEY(context).equalsIgnoreCase("")) {
                            startActivity(new Intent(context, LockedApps.class));
                            finish();
                        } else {
                            String componentName = packageName + "//" + launchName;
                            addAppToLockList(componentName);
                        }
                    }
                }, 100);
            }
        });

        third_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX((float) 0.95);
                v.setScaleY((float) 0.95);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        // App details. Opens the system details page for this package. If no
                        // activity handles that action, it falls back to the general list of
                        // installed apps. The sheet closes either way.
                        try {
                            Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent1.setData(Uri.parse("package:" + packageName));
                            startActivity(intent1);
                            finish();
                        } catch (ActivityNotFoundException e1) {
                            Intent intent1 = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivity(intent1);
                            finish();
                        }
                    }
                }, 100);
            }
        });

        third_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX((float) 0.95);
                v.setScaleY((float) 0.95);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        // Store listing. Always requests the market form, and the sheet closes
                        // even if goToMyApp could open nothing.
                        goToMyApp(true, packageName);
                        finish();
                    }
                }, 100);
            }
        });

        third_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setScaleX((float) 0.95);
                v.setScaleY((float) 0.95);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        // Uninstall. EXTRA_RETURN_RESULT asks the system screen to report a result
                        // code, and startActivityForResult keeps the sheet open so
                        // onActivityResult can react to it.
                        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + packageName));
                        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        startActivityForResult(uninstallIntent, FROM_UNINSTALL);
                    }
                }, 100);
            }
        });
    }

    /**
     * Filled oval in getBoldColor level 200, used behind the three round action icons.
     */
    private GradientDrawable getCircles() {
        GradientDrawable c = new GradientDrawable();
        c.setColor(Constants.getBoldColor(context, 200));
        c.setShape(GradientDrawable.OVAL);
        c.setCornerRadius(0);
        return c;
    }

    /**
     * Tries the store's own URI scheme first, chosen by market. Only when no activity can handle
     * it does it retry with the matching web URL. A second ActivityNotFoundException ends in a
     * short toast.
     */
    public void goToMyApp(boolean market, String myapp) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((market ? "market://details?id=" : "amzn://apps/android?p=") + myapp)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((market ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + myapp)));
            } catch (ActivityNotFoundException anfe2) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0, 0 drops the enter and exit animation for the transition that pauses this
        // activity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed uninstall returns another result code, which leaves the sheet
        // open. Only a confirmed removal refreshes the list and closes the sheet.
        if (requestCode == FROM_UNINSTALL && resultCode == RESULT_OK) {
            sendMessageMain(this);
            finish();
        }
    }

    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        // The action string "load_all_apps" must match what the receiving side registers for.
        // LocalBroadcastManager delivers it only to receivers registered within this app's
        // process.
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds and shows the PIN dialog. pNameAndLName is the "packageName//launchName" key under
     * which the lock state is stored and checked.
     */
    private void addAppToLockList(final String pNameAndLName) {
        // Read again here from context instead of from the field; it gives the same value on the
        // same display.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.enter_pin_dialog);
        RelativeLayout first = dialog.findViewById(R.id.mainlay);
        TextView cancel = dialog.findViewById(R.id.cancelText);
        first.setPadding(5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100);
        final EditText editText = dialog.findViewById(R.id.edittext);
        TextView enterpasscode = dialog.findViewById(R.id.enterpasscode);
        enterpasscode.setText(R.string.enter_pincode);
        GradientDrawable dialog_shape = new GradientDrawable();
        // Stroke width is a third of 1% of the width, e.g. 1080 / 300 = 3 px. It is used for both
        // the field border and the dialog border.
        dialog_shape.setStroke(1 * screenWidth / 300, Color.WHITE);
        editText.setBackground(dialog_shape);
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(1 * screenWidth / 300, Color.WHITE);
        shape.setColor(Color.BLACK);
        first.setBackground(shape);
        cancel.setPadding(5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100, 5 * screenWidth / 100);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once four digits are entered, a matching PIN toggles the app's lock state
                if (s.length() == 4) {
                    // The comparison ignores case and runs only at exactly four characters, so
                    // shorter input does nothing. Both the lock and the unlock outcome dismiss the
                    // dialog, show a toast and finish the activity.
                    if (Constants.GET_MASTER_KEY(context).equalsIgnoreCase(s + "")) {
                        if (!Constants.isThisAppLocked(context, pNameAndLName)) {
                            Constants.addToLockList(context, pNameAndLName);
                            dialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.app_loced), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Constants.removeFromLockedList(context, pNameAndLName);
                            dialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.app_unlocked), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        // A wrong PIN shakes the field for 300 ms and clears it. Clearing fires
                        // onTextChanged again with length 0, which the check above ignores, so the
                        // user can simply retry.
                        YoYo.with(Techniques.Shake)
                                .duration(300)
                                .playOn(editText);
                        editText.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Back or an outside tap dismisses the dialog without changing the lock state.
        dialog.setCancelable(true);
        // The dialog is shown only while the activity is not finishing.
        if (context != null && !isFinishing()) {
            dialog.show();
            // The width, 90% of the screen (972 px at 1080), is applied after show() so it is set
            // on the dialog window now displayed. requireNonNull throws if the dialog has no
            // window.
            Objects.requireNonNull(dialog.getWindow()).setLayout(90 * screenWidth / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Looks up the label with packName but sends pname as "packagename"; the only caller passes
     * packageName for both. A failed lookup labels the app "(unknown)", unlike the "???" shown in
     * the header.
     */
    void editIcon(final String packName, final String cName, final String lName, final String pname) {
        final PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        String applicationName = String.valueOf((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        Intent intent = new Intent(AppInfo.this, EditIconActivity.class);
        intent.putExtra("appname", applicationName);
        intent.putExtra("launchname", lName);
        intent.putExtra("packagename", pname);
        intent.putExtra("compareString", cName);
        startActivity(intent);
        // finish() removes this sheet from the back stack, so going back from EditIconActivity
        // does not return to it.
        finish();
    }
}
