/*
 * Builds the launcher's settings screen in code on top of an inflated layout. onCreate looks up
 * each section and row view, sizes icons, margins and paddings as integer percentages of the
 * screen's pixel size, styles the text, and gives a tap handler to most rows. The row handlers dim
 * the row, wait 100 ms on a Handler, restore it and then act: they open another screen, a store
 * page, the share sheet, an email chooser or a dialog, close this screen, restart the app, or
 * rerun checkInapp. openAfterPress packs that same pattern for rows that only start an activity.
 * Two switches read and write the full-screen and sound settings through Constants. A purchase
 * flag is read through Constants.isItemPurchased: checkInapp refreshes it in the background from
 * the billing library, while onCreate and onResume read it to choose between the prime banner and
 * the prime icon and to gate the double-tap row.
 */
package launcher.ares.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.List;

import launcher.ares.ArcFrag;
import launcher.ares.HiddenAppsActivity;
import launcher.ares.LiveThemes;
import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.ThemeLoader;
import launcher.ares.VideoTutorialActivity;
import launcher.ares.areslock.LockedApps;
import launcher.ares.customlists.Constants;

/**
 * Activity whose fields hold the looked-up views so that onCreate, onResume and the helpers can
 * reach them; nearly all are assigned once in onCreate, while billingClient is replaced on every
 * checkInapp call and context is read by its callbacks.
 */
public class NewSettingsPage extends AppCompatActivity {

    /**
     * Display size in pixels, read once in onCreate; every size below is an integer percentage of
     * these, e.g. a 1080 px wide screen gives 1080 * 7 / 100 = 75 px row icons, because integer
     * division drops the .6.
     */
    int screenWidth, screenHeight;
    LinearLayout mainlay, main_container;
    //headerlay
    AppCompatImageView backArrowImage, prime_icon;
    RelativeLayout headerlay;
    AppCompatTextView headerText;
    /**
     * Overwritten with a new client each time checkInapp runs; only the newest client stays
     * reachable through this field.
     */
    BillingClient billingClient;
    /**
     * Set to this activity at the start of onCreate; the billing query callbacks pass it to
     * Constants.setItemPurchased.
     */
    Context context;
    //Section headings
    AppCompatTextView customisation_text, appearance_text, features_text, other_settings_text, support_text, about_text;

    //Setting rows
    AppCompatImageView
            img_diy, img_themes, img_wallpapers, img_icon_packs, img_fonts, img_full_screen_mode,
            img_app_lock, img_hide_app, img_unread_notification, img_version_info,
            img_double_tap, img_control_centre, img_hide_settings, img_search_settings, img_live_themes,
            img_rate_app, img_share_app, img_facebook, img_translate, img_lay_arc_reactor, img_more_creation,
            img_refresh, img_home_settings, img_home_circle_rectangle, img_restart, img_sound_settings;
    AppCompatTextView text_diy, text_themes, text_wallpapers,
            text_icon_packs, text_fonts, text_full_screen_mode, text_rate_app,
            text_app_lock, text_hide_app, text_unread_notification, text_version_info,
            text_double_tap, text_control_centre, text_hide_settings, text_search_settings,
            text_prime, text_default, text_home_settings, text_sound_settings, text_restart,
            text_share_app, text_facebook, text_translate, text_refresh,
            text_more_creation, text_lay_arc_reactor, text_live_themes, text_home_circle_rectangle;

    LinearLayout lay_diy, lay_wallpapers, lay_themes,
            lay_icon_pack, lay_fonts, lay_full_screen_mode, lay_rate_app,
            lay_app_lock, lay_hide_app, lay_unread_notification, lay_version_info,
            lay_double_tap, lay_contol_centre, lay_hide_settings, lay_search_settings,
            lay_home_settings, lay_sound_settings, lay_restart,
            lay_share_app, lay_facebook, lay_translate, lay_refresh,
            lay_more_creation, lay_lay_arc_reactor, lay_live_themes, lay_home_circle_rectangle;
    AppCompatImageView img_drawer_animation, img_theme_packages, img_video_tutorial;
    AppCompatTextView text_drawer_animation, text_theme_packages, text_video_tutorial;
    LinearLayout lay_drawer_animation, lay_theme_packages, lay_video_tutorial;

    /**
     * switchCompat drives full-screen mode and switch_sound drives sound; both are tinted and
     * given their stored state in onCreate before their listeners are attached.
     */
    SwitchCompat switchCompat;
    SwitchCompat switch_sound;
    /**
     * Sized and pinned to the right end of its row in onCreate; no image or listener is set on it
     * in this class.
     */
    AppCompatImageView selected_home_circle_rectangle;

    LinearLayout other_settings_lay, support_lay, about_lay, customisation_lay, appearance_lay, features_lay, default_prime_lay;
    LinearLayout banner_container;
    /**
     * Font from Constants.getSelectedTypeface, applied by textStylingWhite, textstylingColor and
     * the banners; it must be assigned before those helpers run, which onCreate ensures by loading
     * it right after setContentView.
     */
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that the billing callbacks started by checkInapp at the end of
        // onCreate, or later from the refresh row, have a context to write with.
        context = this;

        // The layout carries its own header with a back arrow, so the theme's action bar, when
        // there is one, is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }
        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars; this is why the
        // header's top margin further down adds the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        // The layout must be inflated before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.new_settings_activity);
        typeface = Constants.getSelectedTypeface(this);

        //Main Linear Layout
        mainlay = (LinearLayout) findViewById(R.id.mainlay);
        main_container = (LinearLayout) findViewById(R.id.main_container);

        //Getting Header Views
        prime_icon = (AppCompatImageView) findViewById(R.id.prime_icon);
        // Square 5% of the screen width, pinned to the right edge and vertically centred in the
        // header with a 3% right margin; on a 1080 px wide screen that is a 54 px square with a 32
        // px margin.
        RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 5 / 100);
        imageparams.addRule(RelativeLayout.ALIGN_PARENT_END);
        imageparams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageparams.setMargins(0, 0, screenWidth * 3 / 100, 0);
        prime_icon.setLayoutParams(imageparams);
        // Starts hidden; the purchase check near the end of onCreate and onResume decides whether
        // it shows.
        prime_icon.setVisibility(View.GONE);
        headerText = (AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay = (RelativeLayout) findViewById(R.id.headerlay);

        //on imageview click listener
        prime_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(NewSettingsPage.this, getString(R.string.congra_prime_user), Toast.LENGTH_LONG).show();
            }
        });

        default_prime_lay = (LinearLayout) findViewById(R.id.default_prime_lay);
        text_default = (AppCompatTextView) findViewById(R.id.text_default);
        text_prime = (AppCompatTextView) findViewById(R.id.text_prime);

        //Setting Text Views
        customisation_lay = (LinearLayout) findViewById(R.id.customisation_lay);
        customisation_text = (AppCompatTextView) findViewById(R.id.customization_text);

        appearance_lay = (LinearLayout) findViewById(R.id.appearance_lay);
        appearance_text = (AppCompatTextView) findViewById(R.id.appearance_text);

        features_lay = (LinearLayout) findViewById(R.id.features_lay);
        features_text = (AppCompatTextView) findViewById(R.id.features_text);

        other_settings_lay = (LinearLayout) findViewById(R.id.other_settings_lay);
        other_settings_text = (AppCompatTextView) findViewById(R.id.other_settings_text);

        support_lay = (LinearLayout) findViewById(R.id.support_lay);
        support_text = (AppCompatTextView) findViewById(R.id.support_text);

        about_lay = (LinearLayout) findViewById(R.id.about_lay);
        about_text = (AppCompatTextView) findViewById(R.id.about_text);

        img_diy = (AppCompatImageView) findViewById(R.id.img_diy);
        img_themes = (AppCompatImageView) findViewById(R.id.img_themes);
        img_wallpapers = (AppCompatImageView) findViewById(R.id.img_wallpapers);
        img_lay_arc_reactor = (AppCompatImageView) findViewById(R.id.img_arc_reactor);
        img_live_themes = (AppCompatImageView) findViewById(R.id.img_live_themes);
        img_theme_packages = (AppCompatImageView) findViewById(R.id.img_theme_packages);
        img_drawer_animation = (AppCompatImageView) findViewById(R.id.img_drawer_animation);
        img_video_tutorial = (AppCompatImageView) findViewById(R.id.img_video_tutorial);

        text_diy = (AppCompatTextView) findViewById(R.id.text_diy);
        text_themes = (AppCompatTextView) findViewById(R.id.text_themes);
        text_wallpapers = (AppCompatTextView) findViewById(R.id.text_wallpapers);
        text_lay_arc_reactor = (AppCompatTextView) findViewById(R.id.text_arc_reactor);
        text_live_themes = (AppCompatTextView) findViewById(R.id.text_live_themes);
        text_theme_packages = (AppCompatTextView) findViewById(R.id.text_theme_packages);
        text_drawer_animation = (AppCompatTextView) findViewById(R.id.text_drawer_animation);
        text_video_tutorial = (AppCompatTextView) findViewById(R.id.text_video_tutorial);

        lay_diy = (LinearLayout) findViewById(R.id.lay_diy);
        lay_wallpapers = (LinearLayout) findViewById(R.id.lay_wallpapers);
        lay_lay_arc_reactor = (LinearLayout) findViewById(R.id.lay_arc_reactor);
        lay_themes = (LinearLayout) findViewById(R.id.lay_themes);
        lay_live_themes = (LinearLayout) findViewById(R.id.lay_live_themes);
        lay_theme_packages = (LinearLayout) findViewById(R.id.lay_theme_packages);
        lay_drawer_animation = (LinearLayout) findViewById(R.id.lay_drawer_animation);
        lay_video_tutorial = (LinearLayout) findViewById(R.id.lay_video_tutorial);

        img_icon_packs = (AppCompatImageView) findViewById(R.id.img_icon_pack);
        img_fonts = (AppCompatImageView) findViewById(R.id.img_fonts);

        text_icon_packs = (AppCompatTextView) findViewById(R.id.text_icon_pack);
        text_fonts = (AppCompatTextView) findViewById(R.id.text_fonts);

        lay_icon_pack = (LinearLayout) findViewById(R.id.lay_icon_pack);
        lay_fonts = (LinearLayout) findViewById(R.id.lay_fonts);


        img_app_lock = (AppCompatImageView) findViewById(R.id.img_app_lock);
        img_hide_app = (AppCompatImageView) findViewById(R.id.img_hide_app);
        img_unread_notification = (AppCompatImageView) findViewById(R.id.img_unread_notification);
        img_double_tap = (AppCompatImageView) findViewById(R.id.img_double_tap);
        img_control_centre = (AppCompatImageView) findViewById(R.id.img_control_centre);

        text_app_lock = (AppCompatTextView) findViewById(R.id.text_app_lock);
        text_hide_app = (AppCompatTextView) findViewById(R.id.text_hide_app);
        text_unread_notification = (AppCompatTextView) findViewById(R.id.text_unread_notification);
        text_double_tap = (AppCompatTextView) findViewById(R.id.text_double_tap);
        text_control_centre = (AppCompatTextView) findViewById(R.id.text_control_centre);

        text_home_circle_rectangle = (AppCompatTextView) findViewById(R.id.text_home_circle_rectangle);
        selected_home_circle_rectangle = (AppCompatImageView) findViewById(R.id.selected_home_circle_rectangle);

        // The home-layout marker is a 6% square at the right end with a 3% right margin, e.g. 1080
        // * 6 / 100 = 64 px after truncation.
        RelativeLayout.LayoutParams circleSelectedParams = new RelativeLayout.LayoutParams(screenWidth * 6 / 100, screenWidth * 6 / 100);
        circleSelectedParams.addRule(RelativeLayout.CENTER_VERTICAL);
        circleSelectedParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        circleSelectedParams.setMargins(0, 0, screenWidth * 3 / 100, 0);
        selected_home_circle_rectangle.setLayoutParams(circleSelectedParams);

        lay_app_lock = (LinearLayout) findViewById(R.id.lay_app_lock);
        lay_hide_app = (LinearLayout) findViewById(R.id.lay_hide_app);
        lay_unread_notification = (LinearLayout) findViewById(R.id.lay_unread_notification);
        lay_double_tap = (LinearLayout) findViewById(R.id.lay_double_tap);
        lay_contol_centre = (LinearLayout) findViewById(R.id.lay_control_centre);

        img_hide_settings = (AppCompatImageView) findViewById(R.id.img_hide_settings);
        img_search_settings = (AppCompatImageView) findViewById(R.id.img_search_settings);
        img_full_screen_mode = (AppCompatImageView) findViewById(R.id.img_full_screen_mode);
        img_home_settings = (AppCompatImageView) findViewById(R.id.img_home_settings);
        img_sound_settings = (AppCompatImageView) findViewById(R.id.img_sound_settings);
        img_restart = (AppCompatImageView) findViewById(R.id.img_restart);
        img_home_circle_rectangle = (AppCompatImageView) findViewById(R.id.img_home_circle_rectangle);

        text_hide_settings = (AppCompatTextView) findViewById(R.id.text_hide_settings);
        text_search_settings = (AppCompatTextView) findViewById(R.id.text_search_settings);
        text_full_screen_mode = (AppCompatTextView) findViewById(R.id.text_full_screen_mode);
        text_home_settings = (AppCompatTextView) findViewById(R.id.text_home_settings);
        text_sound_settings = (AppCompatTextView) findViewById(R.id.text_sound_settings);
        text_restart = (AppCompatTextView) findViewById(R.id.text_restart);

        lay_hide_settings = (LinearLayout) findViewById(R.id.lay_hide_settings);
        lay_search_settings = (LinearLayout) findViewById(R.id.lay_search_settings);
        lay_full_screen_mode = (LinearLayout) findViewById(R.id.lay_full_screen_mode);
        lay_home_circle_rectangle = (LinearLayout) findViewById(R.id.lay_home_circle_rectangle);
        lay_home_settings = (LinearLayout) findViewById(R.id.lay_home_settings);
        lay_sound_settings = (LinearLayout) findViewById(R.id.lay_sound_settings);
        lay_restart = (LinearLayout) findViewById(R.id.lay_restart);

        img_rate_app = (AppCompatImageView) findViewById(R.id.img_rate_app);
        img_share_app = (AppCompatImageView) findViewById(R.id.img_share_app);
        img_facebook = (AppCompatImageView) findViewById(R.id.img_facebook);
        img_translate = (AppCompatImageView) findViewById(R.id.img_translate);
        img_more_creation = (AppCompatImageView) findViewById(R.id.img_more_creation);

        text_rate_app = (AppCompatTextView) findViewById(R.id.text_rate_app);
        text_share_app = (AppCompatTextView) findViewById(R.id.text_share_app);
        text_facebook = (AppCompatTextView) findViewById(R.id.text_facebook);
        text_translate = (AppCompatTextView) findViewById(R.id.text_translate);
        text_more_creation = (AppCompatTextView) findViewById(R.id.text_more_creation);

        lay_rate_app = (LinearLayout) findViewById(R.id.lay_rate_app);
        lay_share_app = (LinearLayout) findViewById(R.id.lay_share_app);
        lay_facebook = (LinearLayout) findViewById(R.id.lay_facebook);
        lay_translate = (LinearLayout) findViewById(R.id.lay_translate);
        lay_more_creation = (LinearLayout) findViewById(R.id.lay_more_creation);
        img_version_info = (AppCompatImageView) findViewById(R.id.img_version_info);
        text_version_info = (AppCompatTextView) findViewById(R.id.text_version_info);
        lay_version_info = (LinearLayout) findViewById(R.id.lay_version_info);

        img_refresh = (AppCompatImageView) findViewById(R.id.img_refresh);

        text_refresh = (AppCompatTextView) findViewById(R.id.text_refresh);
        lay_refresh = (LinearLayout) findViewById(R.id.lay_refresh);


        //switches
        switchCompat = (SwitchCompat) findViewById(R.id.switch_on_off);
        switch_sound = (SwitchCompat) findViewById(R.id.switch_sound);
        // State sets are checked in order and the first one the view matches wins: a disabled
        // switch is white whether checked or not, a checked enabled one takes the bold colour, and
        // the empty set matches everything else and gives grey. Moving the empty set first would
        // make every state grey.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_checked}, //checked
                        new int[]{}
                },
                new int[]{
                        Color.WHITE, //disabled
                        Constants.getBoldColor(this, 255), //checked
                        Color.parseColor("#919191")
                }
        );
        // Drawable.setTintList exists only from API 21, so older devices show the default switch
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switchCompat.getThumbDrawable().setTintList(colorStateList);
            switchCompat.getTrackDrawable().setTintList(colorStateList);
            switch_sound.getThumbDrawable().setTintList(colorStateList);
            switch_sound.getTrackDrawable().setTintList(colorStateList);
        }

        // The stored state is applied before the listener is attached, so this setChecked neither
        // writes the setting back nor shows a toast.
        if (Constants.isAppFullScreen(this)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        // The setting is stored as the string "on" or "off" through Constants, and the toast
        // confirms the new mode.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    Constants.setFullScreenOnOff(NewSettingsPage.this, "on");
                    // CHECK_FULL_SCREEN is set to true in both branches, so it marks that the mode
                    // changed without saying which way.
                    Constants.CHECK_FULL_SCREEN = true;
                    Toast.makeText(NewSettingsPage.this, "Full Screen Mode On", Toast.LENGTH_LONG).show();

                } else {

                    Constants.setFullScreenOnOff(NewSettingsPage.this, "off");
                    Constants.CHECK_FULL_SCREEN = true;
                    Toast.makeText(NewSettingsPage.this, "Full Screen Mode Off", Toast.LENGTH_LONG).show();
                }
            }
        });

        // As with full screen, the saved value is loaded before the listener exists so that
        // loading it causes no write or toast.
        if (Constants.isSoundOnOff(this)) {
            switch_sound.setChecked(true);
        } else {
            switch_sound.setChecked(false);
        }
        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {

                    Constants.setSoundOnOff(NewSettingsPage.this, "off");
                    Toast.makeText(NewSettingsPage.this, "Sound Off", Toast.LENGTH_LONG).show();

                } else {

                    Constants.setSoundOnOff(NewSettingsPage.this, "on");
                    Toast.makeText(NewSettingsPage.this, "Sound On", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Five evenly spaced stops at 0, 25, 50, 75 and 100% of the height: the first four share
        // the same translucent black, so the bold colour only blends in over the bottom quarter of
        // the container.
        GradientDrawable drawableDialog = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(this, 30)});
        drawableDialog.setCornerRadius(0f);
        main_container.setBackground(drawableDialog);

        headerText.setTypeface(typeface);
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams headerparams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerparams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerparams1);
        // The top margin is the status bar height plus 2% of the screen height because the window
        // draws under the status bar; e.g. a 63 px status bar on a 1920 px screen gives 63 + 38 =
        // 101 px.
        int statusheight = Constants.getStatusBarHeight(this);
        LinearLayout.LayoutParams headerlayparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerlayparams.setMargins(0, statusheight + screenHeight * 2 / 100, 0, screenHeight / 100);
        headerlay.setLayoutParams(headerlayparams);

        // Back arrow is a 10% square with a 4% left margin and 1% padding on each side, so the
        // glyph draws within about 8% of the width.
        RelativeLayout.LayoutParams backarrowparam = new RelativeLayout.LayoutParams(
                screenWidth * 10 / 100, screenWidth * 10 / 100);
        backarrowparam.addRule(RelativeLayout.CENTER_VERTICAL);
        backarrowparam.setMargins(screenWidth * 4 / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(backarrowparam);
        IconDrawable drawable = new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(drawable);

        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this activity returns to whatever screen launched it.
                finish();
            }
        });

        //Section heading styling and padding
        textstylingColor(customisation_text);
        customisation_lay.setPadding(screenWidth * 3 / 100, screenHeight / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        customisation_text.setPadding(0, 0, 0, screenHeight * 3 / 100);

        textstylingColor(appearance_text);
        appearance_lay.setPadding(screenWidth * 3 / 100, screenHeight / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        appearance_text.setPadding(0, 0, 0, screenHeight * 3 / 100);

        textstylingColor(features_text);
        features_lay.setPadding(screenWidth * 3 / 100, screenHeight / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        features_text.setPadding(0, 0, 0, screenHeight * 3 / 100);

        textstylingColor(other_settings_text);
        other_settings_lay.setPadding(screenWidth * 3 / 100, screenHeight / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        other_settings_text.setPadding(0, 0, 0, screenHeight * 3 / 100);

        textstylingColor(support_text);
        support_lay.setPadding(screenWidth * 3 / 100, screenHeight / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        support_text.setPadding(0, 0, 0, screenHeight * 3 / 100);

        textstylingColor(about_text);
        about_lay.setPadding(screenWidth * 3 / 100, screenHeight / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        about_text.setPadding(0, 0, 0, screenHeight * 3 / 100);

        // Every row gets the same bottom padding of 3% of the screen height, e.g. 1920 * 3 / 100 =
        // 57 px, which sets the spacing between rows.
        lay_diy.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_themes.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_wallpapers.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_lay_arc_reactor.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_live_themes.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_theme_packages.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_drawer_animation.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_video_tutorial.setPadding(0, 0, 0, screenHeight * 3 / 100);

        lay_icon_pack.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_fonts.setPadding(0, 0, 0, screenHeight * 3 / 100);

        lay_app_lock.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_unread_notification.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_hide_app.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_double_tap.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_contol_centre.setPadding(0, 0, 0, screenHeight * 3 / 100);

        lay_hide_settings.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_search_settings.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_full_screen_mode.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_home_circle_rectangle.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_home_settings.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_sound_settings.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_restart.setPadding(0, 0, 0, screenHeight * 3 / 100);

        lay_rate_app.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_share_app.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_facebook.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_translate.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_more_creation.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_version_info.setPadding(0, 0, 0, screenHeight * 3 / 100);
        lay_refresh.setPadding(0, 0, 0, screenHeight * 3 / 100);


        // Row icons are icon-font glyphs drawn as IconDrawable in the same near-white colour, so
        // they scale to any view size without bitmaps.
        IconDrawable diyDrawable = new IconDrawable(this, MaterialIcons.md_group_work).color(Color.parseColor("#fbfbfb"));

        IconDrawable wallpaperDrawable = new IconDrawable(this, MaterialIcons.md_wallpaper).color(Color.parseColor("#fbfbfb"));
        IconDrawable ironDrawable = new IconDrawable(this, IoniconsIcons.ion_ios_circle_filled).color(Color.parseColor("#fbfbfb"));

        IconDrawable themesDrawable = new IconDrawable(this, EntypoIcons.entypo_emoji_happy).color(Color.parseColor("#fbfbfb"));
        IconDrawable liveThemesDrawable = new IconDrawable(this, IoniconsIcons.ion_asterisk).color(Color.parseColor("#fbfbfb"));
        IconDrawable themePackagesDrawable = new IconDrawable(this, MaterialIcons.md_palette).color(Color.parseColor("#fbfbfb"));
        IconDrawable drawerAnimationDrawable = new IconDrawable(this, MaterialIcons.md_swap_vert).color(Color.parseColor("#fbfbfb"));
        IconDrawable videoTutorialDrawable = new IconDrawable(this, MaterialIcons.md_ondemand_video).color(Color.parseColor("#fbfbfb"));

        IconDrawable iconPackDrawable = new IconDrawable(this, MaterialIcons.md_radio_button_checked).color(Color.parseColor("#fbfbfb"));
        IconDrawable fontDrawable = new IconDrawable(this, MaterialIcons.md_format_bold).color(Color.parseColor("#fbfbfb"));


        // Unlike the other rows, app lock uses a drawable resource instead of a glyph and is not
        // given the near-white colour.
        Drawable appLockDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.app_lock, null);
        IconDrawable hideAppdrawable = new IconDrawable(this, IoniconsIcons.ion_ios_eye).color(Color.parseColor("#fbfbfb"));
        IconDrawable doubTapdrawable = new IconDrawable(this, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
        IconDrawable contolCentrelDrawable = new IconDrawable(this, EntypoIcons.entypo_hair_cross).color(Color.parseColor("#fbfbfb"));
        IconDrawable unreadNotify = new IconDrawable(this, IoniconsIcons.ion_ios_bell_outline).color(Color.parseColor("#fbfbfb"));


        IconDrawable home_settingsDrawable = new IconDrawable(this, MaterialIcons.md_home).color(Color.parseColor("#fbfbfb"));
        IconDrawable home_circle_triangleDrawable = new IconDrawable(this, TypiconsIcons.typcn_waves).color(Color.parseColor("#fbfbfb"));
        IconDrawable fullScreenDrawable = new IconDrawable(this, IoniconsIcons.ion_iphone).color(Color.parseColor("#fbfbfb"));
        IconDrawable searchSettingsDrawable = new IconDrawable(this, MaterialIcons.md_search).color(Color.parseColor("#fbfbfb"));
        IconDrawable soundSettingsDrawable = new IconDrawable(this, MaterialIcons.md_surround_sound).color(Color.parseColor("#fbfbfb"));

        IconDrawable hide_settings_drawable = new IconDrawable(this, IoniconsIcons.ion_ios_eye).color(Color.parseColor("#fbfbfb"));
        IconDrawable restartDrawable = new IconDrawable(this, MaterialIcons.md_android).color(Color.parseColor("#fbfbfb"));

        IconDrawable rate_app_drawable = new IconDrawable(this, MaterialIcons.md_star).color(Color.parseColor("#fbfbfb"));
        IconDrawable share_app_drawable = new IconDrawable(this, MaterialIcons.md_share).color(Color.parseColor("#fbfbfb"));
        IconDrawable fb_drawable = new IconDrawable(this, SimpleLineIconsIcons.icon_social_facebook).color(Color.parseColor("#fbfbfb"));
        IconDrawable translationDrawable = new IconDrawable(this, FontAwesomeIcons.fa_lightbulb_o).color(Color.parseColor("#fbfbfb"));
        IconDrawable more_creation_drawable = new IconDrawable(this, FontAwesomeIcons.fa_smile_o).color(Color.parseColor("#fbfbfb"));
        IconDrawable version_info_drawable = new IconDrawable(this, MaterialIcons.md_info).color(Color.parseColor("#fbfbfb"));
        IconDrawable refresh_drawable = new IconDrawable(this, MaterialIcons.md_refresh).color(Color.parseColor("#fbfbfb"));


        // One LayoutParams instance is shared by every row icon: a 7% square with a 5% right gap
        // before the label; editing it later would affect all of those icons together.
        LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
        imageparam.setMargins(0, 0, screenWidth * 5 / 100, 0);
        img_diy.setLayoutParams(imageparam);
        img_themes.setLayoutParams(imageparam);
        img_wallpapers.setLayoutParams(imageparam);
        img_lay_arc_reactor.setLayoutParams(imageparam);
        img_live_themes.setLayoutParams(imageparam);
        img_theme_packages.setLayoutParams(imageparam);
        img_drawer_animation.setLayoutParams(imageparam);
        img_video_tutorial.setLayoutParams(imageparam);

        img_icon_packs.setLayoutParams(imageparam);
        img_fonts.setLayoutParams(imageparam);
        img_home_circle_rectangle.setLayoutParams(imageparam);

        img_app_lock.setLayoutParams(imageparam);
        img_hide_app.setLayoutParams(imageparam);
        img_unread_notification.setLayoutParams(imageparam);
        img_double_tap.setLayoutParams(imageparam);
        img_control_centre.setLayoutParams(imageparam);

        img_hide_settings.setLayoutParams(imageparam);
        img_search_settings.setLayoutParams(imageparam);
        img_full_screen_mode.setLayoutParams(imageparam);
        img_home_settings.setLayoutParams(imageparam);
        img_sound_settings.setLayoutParams(imageparam);
        img_restart.setLayoutParams(imageparam);

        img_rate_app.setLayoutParams(imageparam);
        img_share_app.setLayoutParams(imageparam);
        img_facebook.setLayoutParams(imageparam);
        img_translate.setLayoutParams(imageparam);
        img_more_creation.setLayoutParams(imageparam);
        img_version_info.setLayoutParams(imageparam);
        img_refresh.setLayoutParams(imageparam);

        img_diy.setImageDrawable(diyDrawable);
        img_wallpapers.setImageDrawable(wallpaperDrawable);
        img_lay_arc_reactor.setImageDrawable(ironDrawable);
        img_themes.setImageDrawable(themesDrawable);
        img_live_themes.setImageDrawable(liveThemesDrawable);
        img_theme_packages.setImageDrawable(themePackagesDrawable);
        img_drawer_animation.setImageDrawable(drawerAnimationDrawable);
        img_video_tutorial.setImageDrawable(videoTutorialDrawable);

        img_icon_packs.setImageDrawable(iconPackDrawable);
        img_fonts.setImageDrawable(fontDrawable);

        img_home_circle_rectangle.setImageDrawable(home_circle_triangleDrawable);

        img_app_lock.setImageDrawable(appLockDrawable);
        img_hide_app.setImageDrawable(hideAppdrawable);
        img_unread_notification.setImageDrawable(unreadNotify);
        img_double_tap.setImageDrawable(doubTapdrawable);
        img_control_centre.setImageDrawable(contolCentrelDrawable);

        img_hide_settings.setImageDrawable(hide_settings_drawable);
        img_search_settings.setImageDrawable(searchSettingsDrawable);
        img_full_screen_mode.setImageDrawable(fullScreenDrawable);
        img_home_settings.setImageDrawable(home_settingsDrawable);
        img_sound_settings.setImageDrawable(soundSettingsDrawable);
        img_restart.setImageDrawable(restartDrawable);

        img_rate_app.setImageDrawable(rate_app_drawable);
        img_share_app.setImageDrawable(share_app_drawable);
        img_facebook.setImageDrawable(fb_drawable);
        img_translate.setImageDrawable(translationDrawable);
        img_more_creation.setImageDrawable(more_creation_drawable);
        img_version_info.setImageDrawable(version_info_drawable);
        img_refresh.setImageDrawable(refresh_drawable);

        // Labels come from string resources so they follow the device locale; text_refresh below
        // uses the resource-id overload of setText, which has the same effect.
        text_diy.setText(getResources().getString(R.string.primary_color));
        text_wallpapers.setText(getResources().getString(R.string.wallpaper_str));
        text_lay_arc_reactor.setText(getResources().getString(R.string.arc_reactor));
        text_themes.setText(getResources().getString(R.string.pre_made_themes));
        text_live_themes.setText(getResources().getString(R.string.live_theme_text));
        text_theme_packages.setText(getResources().getString(R.string.theme_packages_str));
        text_drawer_animation.setText(getResources().getString(R.string.drawer_animation_str));
        text_video_tutorial.setText(getResources().getString(R.string.video_tutorial_str));

        text_icon_packs.setText(getResources().getString(R.string.icon_pack_str));
        text_fonts.setText(getResources().getString(R.string.fonts_str));

        text_app_lock.setText(getResources().getString(R.string.lock_app));
        text_double_tap.setText(getResources().getString(R.string.double_tap_lock));
        text_control_centre.setText(getResources().getString(R.string.assis_touch));
        text_hide_app.setText(getResources().getString(R.string.hide_app));
        text_unread_notification.setText(getResources().getString(R.string.unread_badge));

        text_hide_settings.setText(getResources().getString(R.string.hide_settings));
        text_search_settings.setText(getResources().getString(R.string.search_settings_str));
        text_full_screen_mode.setText(getResources().getString(R.string.full_screen_mode));
        text_home_settings.setText(getResources().getString(R.string.home_str));
        text_home_circle_rectangle.setText(getResources().getString(R.string.home_layout_view));
        text_sound_settings.setText(getResources().getString(R.string.sound_settings));
        text_restart.setText(getResources().getString(R.string.reset_str));

        text_rate_app.setText(getResources().getString(R.string.rate_app_str));
        text_share_app.setText(getResources().getString(R.string.share_app_str));
        text_facebook.setText(getResources().getString(R.string.like_fb_str));
        text_translate.setText(getResources().getString(R.string.translation_help_us));
        text_more_creation.setText(getResources().getString(R.string.more_creations));
        text_version_info.setText(getResources().getString(R.string.version_info_str));
        text_refresh.setText(R.string.already_prime_user);

        // Row labels get the shared typeface, light grey colour and 16 sp size; section headings
        // use textstylingColor instead.
        textStylingWhite(text_diy);
        textStylingWhite(text_themes);
        textStylingWhite(text_wallpapers);
        textStylingWhite(text_lay_arc_reactor);
        textStylingWhite(text_live_themes);
        textStylingWhite(text_theme_packages);
        textStylingWhite(text_drawer_animation);
        textStylingWhite(text_video_tutorial);

        textStylingWhite(text_icon_packs);
        textStylingWhite(text_fonts);

        textStylingWhite(text_app_lock);
        textStylingWhite(text_hide_app);
        textStylingWhite(text_double_tap);
        textStylingWhite(text_control_centre);
        textStylingWhite(text_unread_notification);

        textStylingWhite(text_home_circle_rectangle);

        textStylingWhite(text_hide_settings);
        textStylingWhite(text_search_settings);
        textStylingWhite(text_full_screen_mode);
        textStylingWhite(text_home_settings);
        textStylingWhite(text_sound_settings);
        textStylingWhite(text_restart);

        textStylingWhite(text_rate_app);
        textStylingWhite(text_share_app);
        textStylingWhite(text_facebook);
        textStylingWhite(text_translate);
        textStylingWhite(text_version_info);
        textStylingWhite(text_more_creation);
        textStylingWhite(text_refresh);


        // Row taps dim the row to 60% opacity and post the action 100 ms later on a Handler
        // created on the main thread, so the press shows before the next screen covers it; the
        // same shape repeats for every row below, and the delayed action still runs if the
        // activity closes meanwhile.
        lay_diy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent diyIntent = new Intent(NewSettingsPage.this, ChooseColorSettings.class);
                        startActivity(diyIntent);

                    }
                }, 100);

            }
        });

        lay_live_themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        // When Constants.hasLiveWallpaper returns false the tap does nothing
                        // beyond the dim and restore.
                        if (Constants.hasLiveWallpaper(NewSettingsPage.this)) {
                            Intent intent = new Intent(NewSettingsPage.this, LiveThemes.class);
                            startActivity(intent);
                        }


                    }
                }, 100);

            }
        });
        lay_themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, PreMadeThemes.class);
                        startActivity(intent);

                    }
                }, 100);


            }
        });
        lay_wallpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, NewWallpaperActivity.class);
                        startActivity(intent);

                    }
                }, 100);

            }
        });

        lay_lay_arc_reactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, ArcFrag.class);
                        startActivity(intent);

                    }
                }, 100);

            }
        });

        lay_icon_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, IconPackActivity.class);
                        startActivity(intent);

                    }
                }, 100);


            }
        });
        lay_fonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, FontActivtiy.class);
                        startActivity(intent);

                    }
                }, 100);

            }
        });

        lay_app_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, LockedApps.class);
                        startActivity(intent);

                    }
                }, 100);

            }
        });

        // The hide-apps row is removed from the layout; its listener only matters if something
        // makes the row visible again.
        lay_hide_app.setVisibility(View.GONE);
        lay_hide_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, HiddenAppsActivity.class);
                        startActivity(intent);

                    }
                }, 100);

            }
        });

        lay_unread_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        Intent intent = new Intent(NewSettingsPage.this, UnreadNotificationBadge.class);
                        startActivity(intent);
                    }
                }, 100);

            }
        });

        lay_double_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);


                        // Without the purchase flag the prime dialog is shown instead; the
                        // isFinishing check keeps a dialog from being shown on an activity that
                        // started closing during the 100 ms delay.
                        if (!Constants.isItemPurchased(NewSettingsPage.this)) {
                            if (!isFinishing())
                                Constants.showPrimeDialog(NewSettingsPage.this);

                        } else {
                            showDoubleTapDIalog();
                        }
                    }
                }, 100);

            }
        });

        lay_contol_centre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        // When the external package is installed its launch intent is started, and
                        // any exception from that, including a null launch intent, is caught and
                        // ignored, so a failed launch leaves no trace.
                        if (Constants.isPackageExisted(NewSettingsPage.this, "apptech.itouch.prime")) {
                            try {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("apptech.itouch.prime");
                                startActivity(launchIntent);
                            } catch (Exception e) {
                            }
                        } else {
                            // When the package is missing, OK sends the user to its store page
                            // through goToMyApp; the dialog is only shown while the activity is
                            // not finishing.
                            final AlertDialog alertDialog = new AlertDialog.Builder(NewSettingsPage.this).create();
                            alertDialog.setTitle("Get it on Play Store");
                            alertDialog.setMessage("Download Assistive iTouch");
                            alertDialog.setIcon(new IconDrawable(NewSettingsPage.this, FontAwesomeIcons.fa_dot_circle_o).color(Color.parseColor("#fbfbfb")));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            goToMyApp(true, "apptech.itouch.prime");
                                            alertDialog.dismiss();

                                        }
                                    });
                            if (!isFinishing())
                                alertDialog.show();

                        }
                    }
                }, 100);

            }
        });

        // These rows only start a screen, so they share openAfterPress for the same dim, wait and
        // launch behaviour.
        openAfterPress(lay_hide_settings, HiddenAppSettings.class);
        openAfterPress(lay_search_settings, SearchBarSettings.class);
        openAfterPress(lay_theme_packages, ThemeLoader.class);
        openAfterPress(lay_drawer_animation, AppDrawerAnimationActivity.class);
        openAfterPress(lay_video_tutorial, VideoTutorialActivity.class);

        lay_home_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        // finish() only asks the framework to close the activity, so the static
                        // flag below is still set in this same run; it is left for other code to
                        // read once this screen is gone.
                        NewSettingsPage.this.finish();
                        Constants.SHOW_HOME_SETTINGS = true;

                    }
                }, 100);

            }
        });
        lay_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        // The screen is finished first, then restart() schedules MainActivity and
                        // ends the process; if restart() throws, only the finish takes effect.
                        NewSettingsPage.this.finish();
                        restart();

                    }
                }, 100);

            }
        });

        lay_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        // Opens this app's own store listing, using the package name from the
                        // running app so it stays correct for any build.
                        goToMyApp(true, getPackageName());

                    }
                }, 100);

            }
        });

        lay_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        // Plain-text ACTION_SEND with a store link built from getPackageName, so
                        // the shared link points at this app's own listing.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check Out this cool new Android Home  : https://play.google.com/store/apps/details?id=" + getPackageName());
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    }
                }, 100);

            }
        });
        lay_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        try {
                            // The intent returned by getOpenFacebookIntent is copied and started;
                            // any failure, such as no app able to open it, is swallowed.
                            startActivity(new Intent(getOpenFacebookIntent(NewSettingsPage.this)));
                        } catch (Exception e) {
                        }

                    }
                }, 100);

            }
        });

        lay_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);

                        try {
                            // ACTION_SENDTO with a mailto URI restricts handlers to email apps,
                            // and the chooser lets the user pick one; the subject and body are
                            // prefilled, and errors are ignored.
                            Intent translateIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "translate@mail.example", null));
                            translateIntent.putExtra(Intent.EXTRA_SUBJECT, "Translation Volunteer");
                            translateIntent.putExtra(Intent.EXTRA_TEXT, "Hi ares I would like to help you translate your app better.");
                            startActivity(Intent.createChooser(translateIntent, "Send email..."));
                        } catch (Exception e) {
                        }

                    }
                }, 100);

            }
        });
        lay_more_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        openDeveloperPage();


                    }
                }, 100);

            }
        });
        lay_version_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);

                        startActivity(new Intent(NewSettingsPage.this,
                                VersionInfoActivity.class));


                    }
                }, 100);

            }
        });

        lay_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);

                        // Reruns the billing check; its callbacks only update the stored flag, so
                        // the banner and icon change on the next onResume.
                        checkInapp();


                    }
                }, 100);

            }
        });

        // A caller can open this screen with an ADMIN_RIGHTS extra whose value is also
        // ADMIN_RIGHTS to jump straight to the device-admin dialog; calling equalsIgnoreCase on
        // the literal means a missing extra (null) simply does not match.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String msg = extras.getString("ADMIN_RIGHTS");
                if ("ADMIN_RIGHTS".equalsIgnoreCase(msg)) {
                    if (!Constants.isItemPurchased(NewSettingsPage.this)) {
                        Toast.makeText(NewSettingsPage.this, "Prime Feature", Toast.LENGTH_LONG).show();
                    } else {
                        showDoubleTapDIalog();
                    }
                }
            }
        }

        // The prime and set-as-default banners share one style: full width, 2% margins on the
        // sides and top, 1% below, and 2% padding all round, e.g. 21 px on a 1080 px screen.
        text_prime.setGravity(Gravity.CENTER);
        text_default.setGravity(Gravity.CENTER);
        text_prime.setTextColor(Color.WHITE);
        text_default.setTextColor(Color.WHITE);
        text_prime.setTypeface(typeface);
        text_default.setTypeface(typeface);
        LinearLayout.LayoutParams lpprice = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpprice.setMargins(screenWidth * 2 / 100,
                screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth / 100);
        text_prime.setLayoutParams(lpprice);
        text_default.setLayoutParams(lpprice);
        text_prime.setBackgroundColor(Color.parseColor("#fcba03"));
        text_default.setBackgroundColor(Constants.getBoldColor(this, 100));
        text_prime.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        text_default.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);

        // The set-as-default banner shows only while another launcher is the default; tapping it
        // resets the preferred launcher, opens the chooser and hides the banner for this session.
        if (!LauncherUtils.isLauncherDefault(this)) {
            text_default.setVisibility(View.VISIBLE);
            text_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LauncherUtils.resetPreferredLauncherAndOpenChooser(NewSettingsPage.this);
                    text_default.setVisibility(View.GONE);

                }
            });
        } else {
            text_default.setVisibility(View.GONE);
        }


        // With the purchase flag the banner gives way to the prime icon; otherwise the banner
        // slides down over 1500 ms to draw attention.
        if (Constants.isItemPurchased(this)) {
            text_prime.setVisibility(View.GONE);
            prime_icon.setVisibility(View.VISIBLE);
        } else {
            text_prime.setVisibility(View.VISIBLE);
            prime_icon.setVisibility(View.GONE);
            YoYo.with(Techniques.SlideInDown)
                    .duration(1500)
                    .playOn(text_prime);
        }
        text_prime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the purchase screen; on return onResume reads the flag again and swaps the
                // banner and icon if it changed.
                startActivity(new Intent(NewSettingsPage.this, BillingActivity.class));
            }
        });


        banner_container = (LinearLayout) findViewById(R.id.banner_container);
        // Each row gets its own view from getLockLay because a view can have only one parent, so a
        // single shared view could not be added three times.
        lay_icon_pack.addView(Constants.getLockLay(this, true));
        lay_unread_notification.addView(Constants.getLockLay(this, true));
        lay_double_tap.addView(Constants.getLockLay(this, true));
        // Starts the background purchase refresh once all views are set up; the result reaches the
        // screen through onResume, not directly.
        checkInapp();
    }

    /**
     * Posts a notification that opens MainActivity when tapped, clearing any activities above it;
     * FLAG_ONE_SHOT lets the PendingIntent fire only once.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_lines)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification posted without an existing channel is not shown, so the
            // channel is created first; creating a channel id that already exists leaves it in
            // place.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "areslauncher",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Posting with id 0 replaces any earlier notification posted by this app with id 0 instead
        // of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The purchase flag can change while this screen is in the background, from BillingActivity or
     * from checkInapp's callbacks, so the banner and icon are recomputed each time the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isItemPurchased(this)) {
            text_prime.setVisibility(View.GONE);
            prime_icon.setVisibility(View.VISIBLE);
        } else {
            text_prime.setVisibility(View.VISIBLE);
            prime_icon.setVisibility(View.GONE);

        }
    }


    /**
     * Opens the developer's store page in whatever handles the URL; if that throws for any reason,
     * it falls back to the launcher's own listing through goToMyApp.
     */
    private void openDeveloperPage() {
        try {
            Intent appstore1 = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/dev?id=<developer_id_here>"));
            startActivity(appstore1);
        } catch (Exception ex) {

            goToMyApp(true, "launcher.ares");
        }

    }

    public void goToMyApp(boolean isAndroidApp, String myAppPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse((isAndroidApp ? "market://details?id=" : "amzn://apps/android?p=") + myAppPackageName));

            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse((isAndroidApp ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + myAppPackageName));

                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(NewSettingsPage.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            }
        }
    }


    public static Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "<page_id_here>"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + "<user_name_here>"));

        }

    }

    /**
     * Schedules MainActivity 100 ms ahead with AlarmManager and then kills the process with
     * System.exit, so the app comes back fresh; the alarm must be set before exit or nothing would
     * relaunch it. FLAG_CANCEL_CURRENT with a fixed request code replaces any earlier pending
     * restart.
     */
    void restart() {
        try {
            Intent mStartActivity = new Intent(this, MainActivity.class);
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake a sleeping device, so if the device sleeps right away the launch
            // fires when it next wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        } catch (Exception e) {

        }
    }


    /**
     * Builds the dialog that leads to the system device-admin list; it is reached from the
     * double-tap row or the ADMIN_RIGHTS extra, only after the purchase flag is checked.
     */
    void showDoubleTapDIalog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.double_tap_dialog);
        // This local main_container belongs to the dialog's layout and hides the activity field of
        // the same name inside this method.
        final LinearLayout main_container = (LinearLayout) dialog.findViewById(R.id.main_container);
        final TextView double_tap_text = (TextView) dialog.findViewById(R.id.double_tap_text);

        // Drawn from the bottom up: three translucent black stops, then the bold colour rising in
        // strength over the top half of the dialog.
        GradientDrawable drawableDialog = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(this, 100), Constants.getBoldColor(this, 150)});
        drawableDialog.setCornerRadius(0f);
        main_container.setBackground(drawableDialog);
        double_tap_text.setBackgroundColor(Constants.getBoldColor(this, 200));

        double_tap_text.setShadowLayer(1, 1, 1, Color.BLACK);//Set Shadow to text


        double_tap_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                Intent launchIntent = new Intent();

                // An explicit component in the system Settings package opens the device-admin list
                // directly; on devices without that activity the catch shows a toast instead.
                launchIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
                try {
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(NewSettingsPage.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Showing a dialog on a finishing activity would fail with a bad window token, so it is
        // skipped then.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Row label style: shared typeface, light grey #ebebeb, 16 sp; typeface must already be set.
     */
    void textStylingWhite(TextView textView) {

        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ebebeb"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }

    /**
     * Section heading style: same typeface and size as rows, but in the bold colour, so headings
     * stand out from row labels.
     */
    void textstylingColor(TextView textView) {
        textView.setTypeface(typeface);
        textView.setTextColor(Constants.getBoldColor(this, 255));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }


    /**
     * Builds a new BillingClient, connects, and on a good connection runs two independent async
     * queries, one for one-time products and one for subscriptions, whose callbacks write the
     * purchase flag through Constants. Nothing here touches views; the screen picks up the flag in
     * onResume. Which query answers last decides the final value whenever both write it.
     */
    void checkInapp() {

        // The purchases-updated listener is empty, so purchases completed while this client is
        // alive are not handled here; only the query results below change the flag.
        final BillingClient finalBillingClient = BillingClient.newBuilder(this).setListener(
                (billingResult, list) -> {

                })
                .enablePendingPurchases().build();
        billingClient = finalBillingClient;
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Only an OK setup runs the queries; any other response code, like a disconnect,
                // leaves the stored flag as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            (billingResult1, list) -> {

                                // An empty or failed result writes nothing, so the flag keeps its
                                // previous value.
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.d("testOffer", list.size() + " size");
                                    for (int i = 0; i < list.size(); i++) {

                                        // Pending or unspecified purchases are skipped, so only
                                        // completed purchases can change the flag.
                                        if (list.get(i).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                            continue;
                                        }
                                        List<String> premiumsku = list.get(i).getProducts();
                                        for (int j = 0; j < premiumsku.size(); j++) {
                                            String prodid = premiumsku.get(j);
                                            Log.e("products_", prodid);
                                            // Each product id of a purchased entry writes the
                                            // flag: the premium id sets true and any other id sets
                                            // false, so the value left is the one written by the
                                            // last id processed; e.g. products
                                            // ["ares.launcher.premium"] leave it true, while
                                            // ["ares.launcher.premium", "x"] end false.
                                            if (prodid.equalsIgnoreCase("ares.launcher.premium")) {
                                                Constants.setItemPurchased(context, true);

                                            } else {
                                                Constants.setItemPurchased(context, false);
                                            }


                                        }
                                    }
                                }
                            }
                    );

                    // Same walk for subscriptions, run in parallel with the one-time query rather
                    // than after it.
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            (billingResult1, list) -> {

                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.d("testOffer", list.size() + " size");
                                    for (int i = 0; i < list.size(); i++) {

                                        if (list.get(i).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                            continue;
                                        }
                                        List<String> premiumsku = list.get(i).getProducts();
                                        for (int j = 0; j < premiumsku.size(); j++) {
                                            String prodid = premiumsku.get(j);
                                            Log.e("products_", prodid);
                                            // Either the monthly or the yearly subscription id
                                            // sets the flag to true; any other id sets it to
                                            // false, with the same last-write rule as above.
                                            if (prodid.equalsIgnoreCase("ares.prime.monthly")) {
                                                Constants.setItemPurchased(context, true);

                                            } else if (prodid.equalsIgnoreCase("ares.prime.yearly")) {
                                                Constants.setItemPurchased(context, true);
                                            } else{
                                                Constants.setItemPurchased(context, false);
                                            }


                                        }
                                    }
                                }
                            }
                    );


                }
            }

            // No reconnect is attempted; the next checkInapp call, from the refresh row or a new
            // onCreate, builds a fresh client.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    // The rows' press feedback, then the screen, as the other rows open theirs.
    void openAfterPress(LinearLayout row, final Class<?> screen) {
        // Replaces any listener the row had, so each row should be passed here only once.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.6f);
                // The Handler is created on the main thread, so the launch runs there after the
                // 100 ms press feedback even if the row was tapped twice, which starts the screen
                // twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1f);
                        startActivity(new Intent(NewSettingsPage.this, screen));
                    }
                }, 100);
            }
        });
    }
}
