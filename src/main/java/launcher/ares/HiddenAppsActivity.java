/*
 * Shows the apps whose "package//activity" entries are stored under "HIDDEN_APPS_LIST", resolving
 * each entry's label through the PackageManager, sorting by label and listing them in a curved
 * RecyclerView through the inner adapter. An edit icon toggles per-row remove buttons. Removing a
 * row unhides the app through Constants and sets a flag, so that a back press broadcasts
 * "load_all_apps" before finishing. A lock icon flips the hidden-apps lock flag kept by Constants.
 * When a master key exists and the lock is on, onCreate starts PinLocker or FingerPrintActivity
 * with "hidden_apps_show". A local "finish_yourself_hidden" broadcast closes the screen.
 */
package launcher.ares;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.areslock.CreateMasterKey;
import launcher.ares.areslock.FingerPrintActivity;
import launcher.ares.areslock.LaunchApp;
import launcher.ares.areslock.PinLocker;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.settings.ArcIconManager;
import launcher.ares.settings.SettingsList;

public class HiddenAppsActivity extends AppCompatActivity {

    /**
     * Display size in pixels, read once in onCreate. Every size below is a percentage of these: on
     * a 1080 px wide screen, 10% gives 108 px.
     */
    int screenWidth;
    int screenHeight;

    RecyclerView hiddenAppsRecylerView;
    /**
     * Backing list shared by reference with HiddenAppsAdapter, so removing an item here changes
     * what the adapter shows.
     */
    ArrayList<SettingsList> hiddenAppList;

    RelativeLayout main_container;
    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    Typeface selectedTypeface;
    RelativeLayout headerlay;
    /**
     * Set true only when a row is unhidden; onBackPressed reads it to decide whether the app list
     * must be reloaded.
     */
    boolean changesMade = false;
    /**
     * Toggled by the edit icon and read in onBindViewHolder to show or hide every row's remove
     * button.
     */
    boolean showRemoveIcon = false;
    ImageView lockImage;
    TextView no_apps_hidden;
    ImageView edit_icon;
    LinearLayout mainlay;

    /**
     * Closes this screen when a "finish_yourself_hidden" local broadcast arrives; it is registered
     * in onCreate.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it LocalBroadcastManager would keep this
        // finished activity reachable through the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    /**
     * Icon pack package read from "Mypref" in onCreate and passed to Constants.getAppIcon for
     * every row; it is empty when the preference is unset.
     */
    String iconPackStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // setStatusBarColor exists only from API 21, so older devices skip the tint.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }
        // FLAG_LAYOUT_NO_LIMITS lets content draw under the status bar, which is why the header
        // margin below adds the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Must exist before the adapter is built, because the adapter keeps this same list.
        hiddenAppList = new ArrayList<>();

        selectedTypeface = Constants.getSelectedTypeface(this);
        setContentView(R.layout.hidden_app_list);
        main_container = (RelativeLayout) findViewById(R.id.main_container);
        headerText = (AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay = (RelativeLayout) findViewById(R.id.headerlay);
        main_container = (RelativeLayout) findViewById(R.id.main_container);
        headerText = (AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay = (RelativeLayout) findViewById(R.id.headerlay);

        // Vertical gradient: three translucent black stops, then two stops from
        // Constants.getBoldColor called with 100 and 150.
        GradientDrawable gd1 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"),
                        Constants.getBoldColor(this, 100),
                        Constants.getBoldColor(this, 150),});
        gd1.setCornerRadius(0f);
        main_container.setBackground(gd1);

        headerText.setTypeface(Constants.getSelectedTypeface(HiddenAppsActivity.this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // Centers the title inside headerlay, independent of the back arrow on its left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(layoutParams);

        int statusBarHeight = Constants.getStatusBarHeight(this);

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar height plus 2% of the screen height. With a 72 px status
        // bar and 2000 px height that is 72 + 40 = 112 px on top and 40 px below.
        headerParams.setMargins(0, (statusBarHeight + ((screenHeight * 2) / 100)), 0, (screenHeight * 2) / 100);
        headerlay.setLayoutParams(headerParams);


        // Back arrow is a square of 10% of the width with a 4% left margin, centered vertically in
        // the header.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((screenWidth * 10) / 100, (screenWidth * 10) / 100);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins((screenWidth * 4) / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(lp);

        IconDrawable id2 = new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(id2);
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Local broadcast only, so this filter matches intents sent through LocalBroadcastManager
        // inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("finish_yourself_hidden"));

        lockImage = (ImageView) findViewById(R.id.lockImage);
        no_apps_hidden = (TextView) findViewById(R.id.no_apps_hidden);
        edit_icon = (ImageView) findViewById(R.id.edit_icon);
        mainlay = (LinearLayout) findViewById(R.id.mainlay);
        // Tapping the outer layout acts like the back arrow, including the reload broadcast when
        // changes were made.
        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hiddenAppsRecylerView = (RecyclerView) findViewById(R.id.hiddenAppsRecylerView);
        hiddenAppsRecylerView.setPadding((screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100);


        ArrayHelper arrayHelper = new ArrayHelper(this);
        // Each entry is "package//activity", for example "a.b//a.b.Main".
        final ArrayList<String> arrayList = arrayHelper.getArray("HIDDEN_APPS_LIST");


        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Lock icon sits at the bottom end; its bottom margin uses 5% of the height while the
        // other margins use 5% of the width.
        lp6.setMargins((screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenHeight * 5) / 100);
        lockImage.setLayoutParams(lp6);

        SharedPreferences preferences = this.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        iconPackStr = preferences.getString("ICON_PACK_PACKAGE", "");

        // With no hidden apps the edit toggle is hidden and the empty message shown instead.
        if (arrayList.size() == 0) {
            edit_icon.setVisibility(View.GONE);
            no_apps_hidden.setVisibility(View.VISIBLE);
        } else {
            edit_icon.setVisibility(View.VISIBLE);
            no_apps_hidden.setVisibility(View.GONE);
        }

        for (int i = 0; i < arrayList.size(); i++) {

            String fullName = arrayList.get(i);
            String pNAme;
            String lName;
            // Entries must contain "//", because parts[1] is read without a length check.
            String parts[] = fullName.split("//");

            pNAme = parts[0];
            lName = parts[1];

            final PackageManager pm = getPackageManager();
            ApplicationInfo ai;
            try {
                // An uninstalled package throws NameNotFoundException, leaving ai null, so the
                // row's label becomes "???".
                ai = pm.getApplicationInfo(pNAme, 0);

            } catch (PackageManager.NameNotFoundException e) {
                ai = null;

            }
            final String applicationName = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "???");

            SettingsList settingsList = new SettingsList();

            settingsList.setName(applicationName);
            // Keeps the full "package//activity" string; the adapter splits it again for the icon
            // and launch, and passes it whole to Constants.unHideApp.
            settingsList.setSecondName(arrayList.get(i));
            hiddenAppList.add(settingsList);

        }

        // Case-insensitive sort by display label, so "alpha" and "Beta" keep alphabetical order;
        // "???" rows sort by that literal text.
        Collections.sort(hiddenAppList, new Comparator<SettingsList>() {
            @Override
            public int compare(SettingsList o1, SettingsList o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // Curved vertical layout starting at Gravity.START, given the full screen width and 20% of
        // it as its two size arguments.
        TurnLayoutManager turnLayoutManager = new TurnLayoutManager(this, Gravity.START, 1, screenWidth, ((screenWidth * 20) / 100), false);
        hiddenAppsRecylerView.setLayoutManager(turnLayoutManager);
        final HiddenAppsAdapter hiddenAppsAdapter = new HiddenAppsAdapter(hiddenAppList);
        hiddenAppsRecylerView.setAdapter(hiddenAppsAdapter);


        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp7.setMargins((screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100);
        edit_icon.setLayoutParams(lp7);
        edit_icon.setImageResource(R.drawable.info_edit_icon);
        // Flips showRemoveIcon, then rebinds every row so each row's remove button visibility
        // follows the new value.
        edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showRemoveIcon) {
                    showRemoveIcon = false;

                } else {
                    showRemoveIcon = true;
                }
                hiddenAppsAdapter.notifyDataSetChanged();
            }
        });

        // Sets the lock icon to match the stored lock state before any branch below can change it.
        checkLock();

        // With a master key set and the lock on, the unlock screen is started at once. Without a
        // key the lock flag is forced off, and checkLock runs again so the icon shows unlocked.
        if (!Constants.GET_MASTER_KEY(this).equalsIgnoreCase("")) {
            if (Constants.checkHiddenAppsLock(this)) {
                whereToGo(this, "hidden_apps_show");
            }

        } else {
            Constants.setHiddenAppLock(this, false);
            checkLock();
        }

        // With no master key a tap opens CreateMasterKey. Otherwise it flips the stored lock flag
        // and refreshes the icon. The lock only takes effect the next time onCreate runs.
        lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.GET_MASTER_KEY(HiddenAppsActivity.this).equalsIgnoreCase((""))) {
                    Intent intent = new Intent(HiddenAppsActivity.this, CreateMasterKey.class);
                    startActivity(intent);

                } else {
                    if (Constants.checkHiddenAppsLock(HiddenAppsActivity.this)) {
                        Constants.setHiddenAppLock(HiddenAppsActivity.this, false);
                        checkLock();
                    } else {
                        Constants.setHiddenAppLock(HiddenAppsActivity.this, true);
                        checkLock();
                    }
                }
            }
        });

    }

    /**
     * Resolves an app icon. With no icon pack it tries the activity icon and then the application
     * icon. With a pack, the activity icon (possibly null) is passed to ArcIconManager, whose
     * result replaces it, and the application icon is used if that result is null. Returns null
     * when every lookup fails.
     */
    Drawable getIcon(String pkg, String cls) {
        SharedPreferences preferences = this.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String iconPackPackage = preferences.getString("ICON_PACK_PACKAGE", "");
        Drawable iconDrawable = null;
        if (iconPackPackage.equalsIgnoreCase("")) {
            try {
                // A missing component is only logged, leaving iconDrawable null so the application
                // icon lookup runs next.
                iconDrawable = this.getPackageManager().getActivityIcon(new ComponentName(pkg, cls));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (iconDrawable == null) {
                try {
                    iconDrawable = this.getPackageManager().getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                iconDrawable = this.getPackageManager().getActivityIcon(new ComponentName(pkg, cls));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Whatever ArcIconManager returns overwrites the activity icon, so a null here sends
            // control to the application icon fallback.
            iconDrawable = ArcIconManager.getDrawableIconForPackage2(this, iconPackPackage, pkg, cls, iconDrawable);
            if (iconDrawable == null) {
                try {
                    iconDrawable = this.getPackageManager().getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return iconDrawable;
    }

    @Override
    public void onBackPressed() {
        // After an unhide, the main list is told to reload, and finish is posted 200 ms later on
        // this thread's Handler rather than called at once. Without changes the activity finishes
        // immediately.
        if (changesMade) {
            sendMessageMain(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        } else {
            finish();

        }
    }

    /**
     * Broadcasts a request to reload all apps.
     */
    private void sendMessageMain(Context context) {
        // The intent carries only the "load_all_apps" action with no extras; receivers match on
        // the action alone.
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Binds each SettingsList to a "hidden_single" row holding the label, icon and remove button.
     * It shares hiddenAppList and reads the activity's screenWidth, typeface, iconPackStr and
     * showRemoveIcon.
     */
    public class HiddenAppsAdapter extends RecyclerView.Adapter<HiddenAppsAdapter.MyViewHolder> {

        private List<SettingsList> apps;


        public HiddenAppsAdapter(List<SettingsList> apps) {
            this.apps = apps;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public ImageView imageView;
            public ImageView removeIcon;
            public LinearLayout singleList;


            /**
             * Looks up the row's views once per holder and sizes them from screenWidth, so binding
             * only sets content and listeners.
             */
            public MyViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.text1);
                imageView = (ImageView) view.findViewById(R.id.icon1);
                removeIcon = (ImageView) view.findViewById(R.id.removeIcon);
                singleList = (LinearLayout) view.findViewById(R.id.mainlay);

                // On a 1080 px wide screen this gives 10 px padding on the sides and top and 54 px
                // at the bottom.
                singleList.setPadding((screenWidth * 1) / 100, (screenWidth * 1) / 100, (screenWidth * 1) / 100, (screenWidth * 5) / 100);
                nameText.setPadding(0, (screenWidth * 2) / 100, 0, 0);
                nameText.setGravity(Gravity.CENTER);
                nameText.setMaxLines(1);
                // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                nameText.setTextColor(Color.parseColor("#fbfbfb"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth * 10) / 100, (screenWidth * 10) / 100);

                imageView.setLayoutParams(layoutParams);
                nameText.setTypeface(selectedTypeface);

                // Remove button is a square of 7% of the width, with 2% and 3% side margins and 1%
                // padding around its image.
                LinearLayout.LayoutParams layoutParams16 = new LinearLayout.LayoutParams((screenWidth * 7) / 100, (screenWidth * 7) / 100);
                layoutParams16.setMargins((screenWidth * 2) / 100, 0, (screenWidth * 3) / 100, 0);
                removeIcon.setLayoutParams(layoutParams16);
                removeIcon.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            }

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hidden_single, parent, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final SettingsList settingsList = apps.get(position);

            holder.nameText.setText(settingsList.getName());

            String fullName = settingsList.getSecondName();
            String pNAme;
            String lName;
            // Same "package//activity" split as in onCreate; parts[1] is again read unchecked.
            String parts[] = fullName.split("//");

            pNAme = parts[0];
            lName = parts[1];

            // Icon comes from Constants.getAppIcon with the pack name captured in onCreate, not
            // from getIcon above.
            holder.imageView.setImageDrawable(Constants.getAppIcon(HiddenAppsActivity.this, pNAme, lName, iconPackStr));


            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Press feedback: the row shrinks to 90% and returns to full size after 100
                    // ms. Then a sound plays and the app is launched, but only when the entry
                    // splits into exactly two parts.
                    v.setScaleX((float) 0.9);
                    v.setScaleY((float) 0.9);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            v.setScaleX((float) 1.0);
                            v.setScaleY((float) 1.0);
                            Constants.playToong(HiddenAppsActivity.this);
                            String fullName = settingsList.getSecondName();
                            String pNAme = "";
                            String lName = "";
                            String parts[] = fullName.split("//");
                            if (parts.length == 2) {
                                pNAme = parts[0];
                                lName = parts[1];
                                LaunchApp.launcheActivity(HiddenAppsActivity.this, pNAme, lName);

                            }

                        }
                    }, 100);

                }
            });
            holder.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unhides using the full stored entry, then removes the item at the position
                    // captured when this row was bound. notifyDataSetChanged rebinds every row, so
                    // each listener captures the shifted positions, and the flag makes back
                    // navigation broadcast a reload.
                    String name = settingsList.getSecondName();
                    Constants.unHideApp(HiddenAppsActivity.this, name);
                    hiddenAppList.remove(position);
                    notifyDataSetChanged();
                    changesMade = true;

                }
            });

            // Visibility is reapplied on every bind because recycled holders keep their previous
            // state.
            if (showRemoveIcon) {
                holder.removeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.removeIcon.setVisibility(View.GONE);


            }

        }

        @Override
        public int getItemCount() {
            // Count comes from the shared list, so removals made through hiddenAppList are
            // reflected on the next layout.
            return apps.size();
        }

    }

    /**
     * Shows a closed or open padlock according to the stored hidden-apps lock flag. It is called
     * after every change to that flag.
     */
    private void checkLock() {
        if (Constants.checkHiddenAppsLock(HiddenAppsActivity.this)) {
            IconDrawable id3 = new IconDrawable(this, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
            lockImage.setImageDrawable(id3);
        } else {
            IconDrawable id3 = new IconDrawable(this, FontAwesomeIcons.fa_unlock).color(Color.parseColor("#fbfbfb"));
            lockImage.setImageDrawable(id3);
        }
    }

    /**
     * Picks the unlock screen for the destination "pNameAndlName" extra. FingerPrintActivity is
     * used only on API 23 or later, with a fingerprint manager present, hardware detected, at
     * least one fingerprint enrolled and a secure keyguard. Every other case starts PinLocker with
     * the same extra.
     */
    private static void whereToGo(Context context, String destination) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(FINGERPRINT_SERVICE);
            // A device that returns no fingerprint service falls straight back to the PIN screen.
            if (fingerprintManager == null) {
                Intent intent = new Intent(context, PinLocker.class);
                intent.putExtra("pNameAndlName", destination);
                context.startActivity(intent);
            } else {
                if (fingerprintManager.isHardwareDetected()) {
                    if (fingerprintManager.hasEnrolledFingerprints()) {
                        if (keyguardManager.isKeyguardSecure()) {
                            Intent intent = new Intent(context, FingerPrintActivity.class);
                            intent.putExtra("pNameAndlName", destination);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PinLocker.class);
                            intent.putExtra("pNameAndlName", destination);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, PinLocker.class);
                        intent.putExtra("pNameAndlName", destination);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, PinLocker.class);
                    intent.putExtra("pNameAndlName", destination);
                    context.startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(context, PinLocker.class);
            intent.putExtra("pNameAndlName", destination);
            context.startActivity(intent);
        }
    }

}
