/*
 * Hosts the music area: a selector icon plus a child container that holds either the built-in
 * player fragment or a third-party player fragment. onAttach stores the context before
 * onCreateView reads it. onCreateView reads the stored player choice: with none, only a large
 * centred icon is shown; otherwise the icon shrinks to the top and the matching player fragment is
 * loaded. Tapping the icon opens a dialog listing apps that receive media-button broadcasts.
 * Picking a row stores the choice and swaps the child fragment, or opens billing for locked rows
 * when nothing is purchased.
 */
package launcher.ares.fragments.ArcMusic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MusicAppsList;
import launcher.ares.settings.BillingActivity;

public class MusicMainFragment extends Fragment {

    /**
     * Pixel size of the display, read in onCreateView; every size and margin here is a percentage
     * of these, e.g. a 1080 px width gives a 25% icon of 270 px and an 8% icon of 86 px, after
     * integer division.
     */
    int screenWidth;
    int screenHeight;
    Typeface typeface;
    /**
     * Set in onAttach, so it is ready before onCreateView and the dialog use it.
     */
    Context context;
    ImageView music_player_select;
    FragmentTransaction fragmentTransaction2, fragmentTransaction3;
    RelativeLayout music_player_container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView, showSelectionDialog and the dialog's delayed click actions all read this
        // field.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_main_fragment, container, false);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = Constants.getSelectedTypeface(context);
        // An empty string means no player has been chosen yet and selects the large-icon layout
        // below.
        String selected_player = Constants.getSelectedMusicPlayer(context);

        music_player_select = view.findViewById(R.id.music_player_select);
        music_player_container = view.findViewById(R.id.music_player_container);

        music_player_select.setImageResource(R.drawable.ic_radio);
        // A MULTIPLY filter with white keeps the drawable's own colours.
        music_player_select.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        music_player_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectionDialog();
            }
        });

        // With no choice, the icon is the only content, so it is drawn large (25% of width) in the
        // centre and no player fragment is loaded.
        if (selected_player.equalsIgnoreCase("")) {
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 25 / 100);
            par.addRule(RelativeLayout.CENTER_IN_PARENT);
            music_player_select.setLayoutParams(par);
        } else {

            // With a choice, the icon becomes a small 8% button at the top centre, one hundredth
            // of the height down, padded by 1% of the width, leaving the container to the player
            // fragment.
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
            par.addRule(RelativeLayout.CENTER_HORIZONTAL);
            par.setMargins(0, screenHeight / 100, 0, 0);
            music_player_select.setLayoutParams(par);
            music_player_select.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

            String selected_player_ = Constants.getSelectedMusicPlayer(context);
            // Only these two package names map to the built-in player; any other stored package
            // gets the third-party fragment.
            if (selected_player_.equalsIgnoreCase("launcher.ares") || selected_player_.equalsIgnoreCase("launcher.ares.prime")) {
                showArcMusic2(new AresMusicPlayer(), "MUSIC_PLAYER_NEW");
            } else {
                ThirdPartyMusicPlayer thirdPartyMusicPlayer = new ThirdPartyMusicPlayer();
                replaceMusicPLayer(thirdPartyMusicPlayer, "MUSIC_PLAYER_NEW");
            }

        }

        return view;
    }

    /**
     * Builds the picker dialog in code: a scroll list under the title, one row per media-button
     * app, each with icon, name and a radio or lock mark.
     */
    void showSelectionDialog() {
        final Dialog d = new Dialog(context);
        d.setContentView(R.layout.select_music_app);

        // The dialog is shown only while the activity is alive, but its views are still looked up
        // and filled either way.
        if (getActivity() != null && !getActivity().isFinishing())
            d.show();

        RelativeLayout dialog_main = d.findViewById(R.id.dialog_main);
        TextView select_music_text = d.findViewById(R.id.select_music_text);
        select_music_text.setTypeface(typeface);
        select_music_text.setTextColor(Color.WHITE);
        dialog_main.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);

        final ScrollView mScrollView = new ScrollView(context);
        RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placing the list BELOW the title depends on the title view from the layout having an id.
        par2.addRule(RelativeLayout.BELOW, select_music_text.getId());
        par2.setMargins(0, screenWidth * 5 / 100, 0, 0);
        mScrollView.setLayoutParams(par2);

        final LinearLayout scroll_layout = new LinearLayout(context);
        ScrollView.LayoutParams params = new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT);
        scroll_layout.setLayoutParams(params);
        scroll_layout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(scroll_layout);

        dialog_main.addView(mScrollView);

        Intent mainIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The package manager gives one entry per receiver component, so an app with several
        // media-button receivers appears more than once here.
        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryBroadcastReceivers(mainIntent, 0);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // An empty default is passed on to Constants.getAppIcon when no icon pack is set.
        String icon_pack_package = sharedPreferences.getString("ICON_PACK_PACKAGE", "");
        String selected_music_player = Constants.getSelectedMusicPlayer(context);

        ArrayList<MusicAppsList> all_apps = new ArrayList<>();
        // Read once and captured by every row's click listener, so a purchase made while the
        // dialog is open only shows after it is reopened.
        final boolean itemPurchased = Constants.isItemPurchased(context);
        for (int i = 0; i < pkgAppsList.size(); i++) {
            String pname = pkgAppsList.get(i).activityInfo.packageName;
            String lname = pkgAppsList.get(i).activityInfo.name;
            String aname = pkgAppsList.get(i).activityInfo.loadLabel(context.getPackageManager()).toString();
            Drawable app_icon = Constants.getAppIcon(context, pname, lname, icon_pack_package);

            MusicAppsList list = new MusicAppsList();
            list.setPackagename(pname);
            list.setlName(lname);
            list.setAppname(aname);
            list.setAppIcon(app_icon);
            all_apps.add(list);
        }

        // drops entries whose app names are equal, ignoring case
        TreeSet<MusicAppsList> set = new TreeSet<>(new Comparator<MusicAppsList>() {
            @Override
            public int compare(MusicAppsList I1, MusicAppsList I2) {
                return I1.getAppname().compareToIgnoreCase(I2.getAppname());
            }
        });
        // addAll keeps the first entry for each name, so if the query returns "Music" then
        // "music", only the first is listed.
        set.addAll(all_apps);

        // Copied into a list for the index loop; the set already iterates in case-insensitive name
        // order.
        ArrayList<MusicAppsList> al = new ArrayList<>(set);

        Collections.sort(al, new Comparator<MusicAppsList>() {
            @Override
            public int compare(MusicAppsList I1, MusicAppsList I2) {
                String o1 = I1.getAppname();
                String o2 = I2.getAppname();
                return o1.compareToIgnoreCase(o2);
            }
        });

        for (int i = 0; i < al.size(); i++) {
            MusicAppsList musicAppsList = al.get(i);
            String pname = musicAppsList.getPackagename();
            String aname = musicAppsList.getAppname();
            String lname = musicAppsList.getlName();

            Drawable app_icon = Constants.getAppIcon(context, pname, lname, icon_pack_package);

            // Each row is a RelativeLayout: icon at the left, name at a fixed offset, and a mark
            // at the end.
            RelativeLayout app_layout = new RelativeLayout(context);
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            app_layout.setLayoutParams(par);
            scroll_layout.addView(app_layout);

            ImageView app_image = new ImageView(context);
            RelativeLayout.LayoutParams par1 = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 12 / 100);
            par1.setMargins(screenWidth * 3 / 100, screenWidth * 2 / 100, screenWidth * 3 / 100, screenWidth * 2 / 100);
            app_image.setLayoutParams(par1);
            app_layout.setGravity(Gravity.CENTER_VERTICAL);

            app_image.setImageDrawable(app_icon);
            app_layout.addView(app_image);

            TextView app_name = new TextView(context);
            RelativeLayout.LayoutParams par_name = new RelativeLayout.LayoutParams(screenWidth * 35 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            par_name.addRule(RelativeLayout.CENTER_VERTICAL);
            // The 20% left margin clears the icon column: 3% margin, 12% icon and 3% margin add up
            // to 18%, leaving a 2% gap before the name.
            par_name.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            app_name.setText(aname);
            app_name.setTextColor(Color.WHITE);
            app_name.setTypeface(typeface);
            app_name.setTextSize(13);
            app_name.setLayoutParams(par_name);
            app_name.setMaxLines(2);
            app_name.setEllipsize(TextUtils.TruncateAt.END);
            app_layout.addView(app_name);

            ImageView radio_image = new ImageView(context);
            RelativeLayout.LayoutParams par3 = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
            par3.addRule(RelativeLayout.CENTER_VERTICAL);
            par3.addRule(RelativeLayout.ALIGN_PARENT_END);
            par3.setMargins(0, 0, screenWidth * 5 / 100, 0);
            radio_image.setLayoutParams(par3);
            app_layout.addView(radio_image);

            // A row is checked when its package matches the stored choice, ignoring case.
            if (selected_music_player.equalsIgnoreCase(pname)) {
                radio_image.setImageResource(R.drawable.radio_checked);
                radio_image.getDrawable().setColorFilter(Color.parseColor("#209400"), PorterDuff.Mode.MULTIPLY);
            } else {
                radio_image.setImageResource(R.drawable.radio_unchecked);
                radio_image.getDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.MULTIPLY);
            }

            // Without a purchase, every row except the two built-in package names gets a lock in
            // place of the radio and is dimmed to half opacity; locked rows stay clickable and
            // lead to billing.
            if (!itemPurchased) {
                if (pname.equalsIgnoreCase("launcher.ares") || pname.equalsIgnoreCase("launcher.ares.prime")) {
                    //don't add lock icon
                } else {
                    //add lock icon
                    radio_image.setImageDrawable(Constants.getLockIcon(context));
                    // The lock gets the same size and position as the radio it replaces.
                    RelativeLayout.LayoutParams par4 = new RelativeLayout.LayoutParams(screenWidth * 7 / 100, screenWidth * 7 / 100);
                    par4.addRule(RelativeLayout.CENTER_VERTICAL);
                    par4.addRule(RelativeLayout.ALIGN_PARENT_END);
                    par4.setMargins(0, 0, screenWidth * 5 / 100, 0);
                    radio_image.setLayoutParams(par4);

                    app_layout.setAlpha(0.5f);
                }
            }


            app_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // A brief 2% shrink gives press feedback; the real action runs 50 ms later,
                    // once the row is restored.
                    view.setScaleX(0.98f);
                    view.setScaleY(0.98f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            // This branch uses the purchase state captured when the dialog was
                            // built, not a fresh read.
                            if (!itemPurchased) {
                                if (pname.equalsIgnoreCase("launcher.ares") || pname.equalsIgnoreCase("launcher.ares.prime")) {

                                    // This applies the same small top layout as onCreateView,
                                    // since the large centred icon is only for the no-choice
                                    // state.
                                    RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
                                    par.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    par.setMargins(0, screenHeight / 100, 0, 0);
                                    music_player_select.setLayoutParams(par);
                                    music_player_select.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                                    // The choice is stored before the dialog closes, and the value
                                    // read back just below decides which fragment replaces the
                                    // current one.
                                    Constants.setSelectMusicPlayer(context, pname);                                    d.dismiss();

                                    String selected_player_ = Constants.getSelectedMusicPlayer(context);
                                    if (selected_player_.equalsIgnoreCase("launcher.ares") || selected_player_.equalsIgnoreCase("launcher.ares.prime")) {
                                        showArcMusic2(new AresMusicPlayer(), "MUSIC_PLAYER_NEW");
                                    } else {
                                        ThirdPartyMusicPlayer thirdPartyMusicPlayer = new ThirdPartyMusicPlayer();
                                        replaceMusicPLayer(thirdPartyMusicPlayer, "MUSIC_PLAYER_NEW");
                                    }

                                } else {

                                    // The checks stop dismiss and startActivity from running once
                                    // the fragment is detached or the activity is finishing, which
                                    // can happen during the 50 ms delay.
                                    if (context != null && isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                                        d.dismiss();
                                        // The dialog closes without storing anything, so the
                                        // previous choice and player stay as they were.
                                        startActivity(new Intent(context, BillingActivity.class));
                                    }

                                }
                            } else {

                                // With a purchase, any listed app is accepted and handled the same
                                // way as the built-in one.
                                RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
                                par.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                par.setMargins(0, screenHeight / 100, 0, 0);
                                music_player_select.setLayoutParams(par);
                                music_player_select.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

                                Constants.setSelectMusicPlayer(context, pname);
                                d.dismiss();

                                String selected_player_ = Constants.getSelectedMusicPlayer(context);
                                if (selected_player_.equalsIgnoreCase("launcher.ares") || selected_player_.equalsIgnoreCase("launcher.ares.prime")) {
                                    showArcMusic2(new AresMusicPlayer(), "MUSIC_PLAYER_NEW");
                                } else {
                                    ThirdPartyMusicPlayer thirdPartyMusicPlayer = new ThirdPartyMusicPlayer();
                                    replaceMusicPLayer(thirdPartyMusicPlayer, "MUSIC_PLAYER_NEW");
                                }

                            }
                        }
                    }, 50);
                }
            });

        }

        Window window = d.getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            // A border one two-hundredth of the width thick, e.g. 5 px on a 1080 px screen, in the
            // prime colour around a dark rounded background.
            background.setStroke(screenWidth / 200, Constants.primeColor(context));
            background.setColor(Color.parseColor("#141414"));
            background.setCornerRadius(20);
            window.setBackgroundDrawable(background);
            // The dialog is sized to 90% of the screen width and wraps its height; this is set
            // after the list is filled.
            window.setLayout(screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Replaces whatever is in the child container with the given fragment under the given tag;
     * unlike showArcMusic2 it has no attached check, so it relies on the fragment being added when
     * called.
     */
    void replaceMusicPLayer(Fragment fragment, String fragmentNAme) {
        fragmentTransaction2 = getChildFragmentManager().beginTransaction();
        fragmentTransaction2.replace(R.id.music_player_container, fragment, fragmentNAme);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of the change being lost if that state is restored.
        fragmentTransaction2.commitAllowingStateLoss();
    }

    void showArcMusic2(Fragment fragment, String fragmentNAme) {
        // Skips the swap when the fragment has no context or is not added, for example when a
        // delayed dialog click fires after detach.
        if (context != null && isAdded()) {
            fragmentTransaction3 = getChildFragmentManager().beginTransaction();
            fragmentTransaction3.replace(R.id.music_player_container, fragment, fragmentNAme);
            fragmentTransaction3.commitAllowingStateLoss();
        }
    }
}
