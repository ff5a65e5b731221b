/*
 * A full-screen settings dialog for the home screen. onCreateView inflates the layout, sizes
 * controls as percentages of the display, loads saved values into the seek bars and checkboxes,
 * and only then attaches their listeners. Seek bar and checkbox listeners save their value as a
 * string, either in the "Mypref" preferences or through Constants; most then send the
 * "home_notification" local broadcast so the home screen reloads. Tab buttons record the chosen
 * slot in HomeLayout.HOME_TAB_CLICKED and open a nested chooser dialog. onAttach must run first
 * because every step uses the stored context, and onResume reuses the screen size measured in
 * onCreateView.
 */
package launcher.ares.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.Objects;

import launcher.ares.HomeLayout;
import launcher.ares.HomeTabsChoose;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class HomeSettingsFragment extends DialogFragment {

    /**
     * Host context captured in onAttach and null until then. Every preference read, Constants call
     * and broadcast in this class goes through it.
     */
    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Display size in pixels. It is measured in onCreateView and later used by onResume to size
     * the dialog window; it stays zero until onCreateView has run.
     */
    int screenHeight, screenWidth;
    TextView select_home_tabs, choose_tab_1, choose_tab_2, choose_tab_3,
            choose_tab_4, add_app_to_home, change_home_widget, setIconSize,
            setWallpaperDullText, setAppNameSize;
    SeekBar homeAppsizeSeekBar, wallpaperDarknessSeekbar, setAppNameSizeSeekBar;
    CheckBox show_app_names_check, show_home_search_bar, show_dock;
    AppCompatTextView headerText;
    RelativeLayout headerlay;
    AppCompatImageView backArrowImage;
    public RelativeLayout settingsLay;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeping the context here lets the listeners and the broadcast helpers reach it without
        // calling requireContext each time.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        // Fails fast with a NullPointerException if the dialog or its window is missing, instead
        // of silently skipping the resize.
        WindowManager.LayoutParams params = Objects.requireNonNull(Objects.requireNonNull(dialog).getWindow()).getAttributes();
        // Fills the whole display using the pixel size from onCreateView, which the fragment
        // lifecycle runs before onResume.
        params.width = screenWidth;
        params.height = screenHeight;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A transparent window background removes the default dialog frame, so the inflated layout
        // decides what is drawn edge to edge.
        gradientDrawable.setColor(Color.TRANSPARENT);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(gradientDrawable);
        Objects.requireNonNull(getDialog().getWindow()).setAttributes(params);
        // The alpha byte 0x99 is 153 of 255, about 60% black, so content behind the status and
        // navigation bars stays faintly visible.
        getDialog().getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        getDialog().getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_settings_fragment, container, false);
        // Raw pixel sizes from the current display metrics; every percentage-based size below is
        // derived from these two values.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Private preferences file "Mypref". The seek bar listeners write their keys here directly
        // as decimal strings.
        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        select_home_tabs = view.findViewById(R.id.select_home_tabs);
        choose_tab_1 = view.findViewById(R.id.choose_tab_1);
        choose_tab_2 = view.findViewById(R.id.choose_tab_2);
        choose_tab_3 = view.findViewById(R.id.choose_tab_3);
        choose_tab_4 = view.findViewById(R.id.choose_tab_4);
        add_app_to_home = view.findViewById(R.id.add_app_to_home);
        change_home_widget = view.findViewById(R.id.change_home_widget);

        settingsLay = view.findViewById(R.id.settingsLay);
        setIconSize = view.findViewById(R.id.setIconSize);
        setAppNameSize = view.findViewById(R.id.setAppNameSize);
        setWallpaperDullText = view.findViewById(R.id.setWallpaperBrightness);
        homeAppsizeSeekBar = view.findViewById(R.id.seekBar);
        wallpaperDarknessSeekbar = view.findViewById(R.id.seekBar2);
        setAppNameSizeSeekBar = view.findViewById(R.id.seekBar3);
        show_app_names_check = view.findViewById(R.id.show_app_names_check);
        show_home_search_bar = view.findViewById(R.id.show_home_search_bar);
        show_dock = view.findViewById(R.id.show_dock);

        headerText = view.findViewById(R.id.header_text);
        backArrowImage = view.findViewById(R.id.back_arrow);
        headerlay = view.findViewById(R.id.headerlay);

        //*******************SETTING TYPEFACE************************
        headerText.setTypeface(Constants.getSelectedTypeface(context));
        //*******************SETTING TEXT COLOR AND SIZE************************
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        //*********************FRAGMENT HEADER LAYOUT****************************
        RelativeLayout.LayoutParams headText_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headText_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headText_lp);

        LinearLayout.LayoutParams header_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 2% of screen height above and below; on a 2000-pixel-tall screen that is 40
        // pixels each.
        header_lp.setMargins(0, (screenHeight * 2) / 100, 0, (screenHeight * 2) / 100);
        headerlay.setLayoutParams(header_lp);

        //*******************back arrow icon drawable and size************************
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams((screenWidth * 10) / 100, (screenWidth * 10) / 100);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.setMargins((screenWidth * 4) / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(arrowParams);
        IconDrawable iconDrawable = new IconDrawable(context, MaterialIcons.md_reply)
                .color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(iconDrawable);
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closing this way still passes through onDismiss, so the brightness broadcasts are
               // sent as well.
               dismiss();
            }
        });

        // 5% of screen width on every side; on a 1080-pixel display that is 54 pixels.
        settingsLay.setPadding(screenWidth * 5/100,screenWidth * 5/100,screenWidth * 5/100,screenWidth * 5/100);

        //HOME APP ICON SEEK BAR
        homeAppsizeSeekBar.setMax(30);
        wallpaperDarknessSeekbar.setMax(99);
        // Progress is restored before the listener below is attached, so loading the saved value
        // neither writes preferences nor sends a reload. SeekBar clamps a saved value above the
        // maximum to the maximum.
        int seekbar_position = Constants.getHomeAppSize(context);
        homeAppsizeSeekBar.setProgress(seekbar_position);
        //APP NAME SIZE SEEK BAR
        setAppNameSizeSeekBar.setMax(18);
        int seekbar_name_size = Constants.getAppNameSize(context);
        setAppNameSizeSeekBar.setProgress(seekbar_name_size);

        // The initial checked state is set before the listener exists, for the same reason as the
        // seek bars. The name-size label and seek bar are visible only while names are shown.
        if (Constants.showAppNameHome(context)) {
            show_app_names_check.setChecked(true);
            setAppNameSize.setVisibility(View.VISIBLE);
            setAppNameSizeSeekBar.setVisibility(View.VISIBLE);
        } else {
            show_app_names_check.setChecked(false);
            setAppNameSize.setVisibility(View.GONE);
            setAppNameSizeSeekBar.setVisibility(View.GONE);
        }

        show_app_names_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch saves "true" or "false" through Constants, shows or hides the
                // name-size controls, and then asks the home screen to reload.
                if (isChecked) {
                    show_app_names_check.setChecked(true);
                    setAppNameSize.setVisibility(View.VISIBLE);
                    setAppNameSizeSeekBar.setVisibility(View.VISIBLE);
                    Constants.setShowAppName(context, "true");
                    reloadHomeApp();
                } else {
                    show_app_names_check.setChecked(false);
                    setAppNameSize.setVisibility(View.GONE);
                    setAppNameSizeSeekBar.setVisibility(View.GONE);
                    Constants.setShowAppName(context, "false");
                    reloadHomeApp();
                }
            }
        });

        show_app_names_check.setPadding(0, screenWidth * 5 /100, 0, screenWidth * 5/100);
        show_app_names_check.setTypeface(Constants.getSelectedTypeface(context));

//***********APP NAME SIZE CHANGE**********************************************************

        setAppNameSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs on every progress step, so a drag writes preferences and sends a
                // reload broadcast for each intermediate value. apply() saves asynchronously and
                // returns at once.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stored as a decimal string under "APP_NAME_SIZE"; progress 12 becomes "12".
                editor.putString("APP_NAME_SIZE", progress + "");
                editor.apply();
                reloadHomeApp();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


//**************CHANGING HOME APP SIZE**************************

        homeAppsizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // The same pattern as the name size, under the "HOME_APPS_SIZE" key. Each step
                // saves and then triggers a reload.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("HOME_APPS_SIZE", progress + "");
                editor.apply();

                reloadHomeApp();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

//**************CHANGING WALL BRIGHTNESS DULL**************************

        try {
            // With no saved value the default "" makes parseInt throw, and the catch leaves the
            // seek bar at its initial progress. This block also runs before the listener is
            // attached, so restoring does not re-save.
            String bright_per = sharedPreferences.getString("WALLPAPER_BRIGHTNESS", "");
            int position = Integer.parseInt(bright_per);
            wallpaperDarknessSeekbar.setProgress(position);
        } catch (Exception e) {
        }


        wallpaperDarknessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                String color_code;
                // Single-digit progress would build a seven-character code such as "#5000000",
                // which Color.parseColor does not accept. Values under 10 therefore use fully
                // transparent black.
                if (progress < 10) {
                    color_code = "#00000000";
                } else {
                    // The decimal digits of progress become the hex alpha byte of black. Progress
                    // 50 gives "#50000000", which is alpha 0x50 = 80 of 255; progress 99 gives
                    // 0x99 = 153.
                    color_code = "#" + progress + "000000";
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The raw progress is saved, not the color string, so the restore block above can
                // parse it back into a seek bar position.
                editor.putString("WALLPAPER_BRIGHTNESS", progress + "");
                editor.apply();

                int color = Color.parseColor(color_code);
                // The overlay is a static view on MainActivity and may be null. When present it is
                // recolored immediately, and no reload broadcast is sent for this setting.
                if (MainActivity.wallpaper_dull_lay != null) {
                    MainActivity.wallpaper_dull_lay.setBackgroundColor(color);
                }

                // A static flag on HomeLayout, set to true on every darkness change and never
                // cleared here.
                HomeLayout.dullNessCHanghe = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //****************seekbar color setup code******************


        homeAppsizeSeekBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        homeAppsizeSeekBar.getThumb().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        wallpaperDarknessSeekbar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        wallpaperDarknessSeekbar.getThumb().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        setAppNameSizeSeekBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        setAppNameSizeSeekBar.getThumb().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        //******************set seekbar height*******************

        LinearLayout.LayoutParams seekParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ((screenHeight * 5) / 100));

        homeAppsizeSeekBar.setLayoutParams(seekParam);
        wallpaperDarknessSeekbar.setLayoutParams(seekParam);
        setAppNameSizeSeekBar.setLayoutParams(seekParam);
        
        show_home_search_bar.setPadding(0, (screenWidth * 5) / 100, 0, (screenWidth * 5) / 100);
        show_home_search_bar.setTypeface(Constants.getSelectedTypeface(context));
        show_dock.setPadding(0, (screenWidth * 5) / 100, 0, (screenWidth * 5) / 100);
        show_dock.setTypeface(Constants.getSelectedTypeface(context));

        // Restored before the listener is attached, so setting the initial state does not save it
        // or reload the home screen.
        if (Constants.showHomeSearchBar(context)) {
            show_home_search_bar.setChecked(true);
        } else {
            show_home_search_bar.setChecked(false);
        }
        show_home_search_bar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean is saved as the string "true" or "false" by concatenation, then a
                // reload is broadcast.
                Constants.setShowHomeSearchBar(context, isChecked + "");
                reloadHomeApp();
            }
        });

        if (Constants.showDock(context)) {
            show_dock.setChecked(true);
        } else {
            show_dock.setChecked(false);
        }
        show_dock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same as the search bar toggle: the state is saved as a string through
                // Constants, followed by a reload broadcast.
                Constants.setShowDock(context, isChecked + "");
                reloadHomeApp();
            }
        });

//***********************add app and change widget btn*******************************

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons share these margins: 3% of width on the left and right, and 2% of height
        // above and below.
        lp3.setMargins((screenWidth * 3) / 100, (screenHeight * 2) / 100, (screenWidth * 3) / 100, (screenHeight * 2) / 100);
        add_app_to_home.setLayoutParams(lp3);
        change_home_widget.setLayoutParams(lp3);
        add_app_to_home.setGravity(Gravity.CENTER);
        change_home_widget.setGravity(Gravity.CENTER);

        Constants.setTextStyle(context, add_app_to_home, 18);
        Constants.setTextStyle(context, change_home_widget, 18);

        // Each button gets its own GradientDrawable, because a drawable's bounds are tied to the
        // single view that draws it.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);
        gd.setColor(Constants.getBoldColor(context, 200));
        add_app_to_home.setBackground(gd);
        add_app_to_home.setPadding(((screenWidth * 5) / 100), screenWidth * 2 / 100, ((screenWidth * 5) / 100), screenWidth * 2 / 100);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(10);
        gd2.setColor(Constants.getBoldColor(context, 200));
        change_home_widget.setBackground(gd2);
        change_home_widget.setPadding(((screenWidth * 5) / 100), screenWidth * 2 / 100, ((screenWidth * 5) / 100), screenWidth * 2 / 100);

        add_app_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also leads to onDismiss and its brightness broadcasts. The add-apps
                // activity is then started from the fragment.
                dismiss();
                startActivity(new Intent(context, AddAppsFolder.class));
            }
        });

        change_home_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The widget choice is not made here; this only sends the "home_widget_select"
                // local broadcast for whichever receiver is registered for it.
                homeWidgetBroadcast(context);
            }
        });

        // The header's top padding is 5% of screen height, while its bottom padding and every tab
        // row's padding are 2% of width.
        select_home_tabs.setPadding(0, (screenHeight * 5) / 100, 0, (screenWidth * 2) / 100);
        choose_tab_1.setPadding(0, (screenWidth * 2) / 100, 0, (screenWidth * 2) / 100);
        choose_tab_1.setTypeface(Constants.getSelectedTypeface(context));
        choose_tab_2.setPadding(0, (screenWidth * 2) / 100, 0, (screenWidth * 2) / 100);
        choose_tab_2.setTypeface(Constants.getSelectedTypeface(context));
        choose_tab_3.setPadding(0, (screenWidth * 2) / 100, 0, (screenWidth * 2) / 100);
        choose_tab_3.setTypeface(Constants.getSelectedTypeface(context));
        choose_tab_4.setPadding(0, (screenWidth * 2) / 100, 0, (screenWidth * 2) / 100);
        choose_tab_4.setTypeface(Constants.getSelectedTypeface(context));


        Constants.setTextStyle(context, select_home_tabs, 20);
        Constants.setTextStyle(context, choose_tab_1, 18);
        Constants.setTextStyle(context, choose_tab_2, 18);
        Constants.setTextStyle(context, choose_tab_3, 18);
        Constants.setTextStyle(context, choose_tab_4, 18);


        // The section titles pass 255 to Constants.getBoldColor, while the button backgrounds
        // above pass 200.
        select_home_tabs.setTextColor(Constants.getBoldColor(context, 255));
        setWallpaperDullText.setTextColor(Constants.getBoldColor(context, 255));
        setIconSize.setTextColor(Constants.getBoldColor(context, 255));
        choose_tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slot name goes into a static field on HomeLayout before the chooser opens.
                // That field is the only thing here that tells which of the four tabs was tapped.
                HomeLayout.HOME_TAB_CLICKED = "HOME_TAB_1";
                showHomeTabChooseDialog();
            }
        });

        choose_tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeLayout.HOME_TAB_CLICKED = "HOME_TAB_2";
                showHomeTabChooseDialog();

            }
        });

        choose_tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeLayout.HOME_TAB_CLICKED = "HOME_TAB_3";
                showHomeTabChooseDialog();

            }
        });

        choose_tab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeLayout.HOME_TAB_CLICKED = "HOME_TAB_4";
                showHomeTabChooseDialog();

            }
        });
        return view;
    }


    /**
     * Opens HomeTabsChoose through the child fragment manager under the tag "dialogHomeTab". Any
     * dialog already under that tag is removed in the same transaction, so repeated taps leave a
     * single chooser. addToBackStack lets Back pop it, and show commits the transaction.
     */
    void showHomeTabChooseDialog() {

        HomeTabsChoose dialogFragment = new HomeTabsChoose();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment prev = getChildFragmentManager().findFragmentByTag("dialogHomeTab");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, "dialogHomeTab");

    }

    private void homeWidgetBroadcast(Context ctx) {

        Log.d("sender", "Broadcasting message");
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this app
        // process. This intent carries only its action and no extras.
        Intent intent = new Intent("home_widget_select");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Called after each saved change. It uses the stored context, so it must not run before
     * onAttach, and sends a bare "home_notification" action.
     */
    void reloadHomeApp(){
        Intent intent = new Intent("home_notification");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageDock(Context ctx) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_dock");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        sendMessageHomeBright(context);
        sendMessageHomeBright2(context);
    }

    /**
     * Sends only the "home_bright" action through the local broadcast manager of the given
     * context.
     */
    private void sendMessageHomeBright(Context ctx) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * The same as the sender above, except for its action, "home_bright_2".
     */
    private void sendMessageHomeBright2(Context ctx) {

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("home_bright_2");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }
}
