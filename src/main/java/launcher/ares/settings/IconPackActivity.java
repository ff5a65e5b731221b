/*
 * Lets the user choose the icon pack the launcher draws app icons with, and stores that choice in
 * the "Mypref" preferences under ICON_PACK_PACKAGE. onCreate styles the window and header, then
 * builds one SettingsList row for the "Default_APP" entry and one for each package that answers
 * the ADW themes intent, and hands the rows to the inner adapter. The stored choice is read once
 * into selectedIconPack, and onBindViewHolder uses it to mark the current row. A row tap waits 100
 * ms, saves the new choice through the shared editor (a purchase is needed for packs other than
 * the default), clears the custom icon list and icon pack caches, raises the reload flags in
 * Constants, and reopens MainActivity.
 */
package launcher.ares.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

public class IconPackActivity extends AppCompatActivity {
    LinearLayout main_container;
    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay;
    RecyclerView iconPackRecyler;
    ArrayList<SettingsList> iconPackList = new ArrayList<>();
    Typeface typeface;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Holds the stored package name, or an empty string when the system default is in use;
     * onBindViewHolder compares every row against it.
     */
    String selectedIconPack="";

    /**
     * Pixel size of the display; most sizes and margins below are whole-number percentages of
     * these two values.
     */
    int screenWidth, screenHeight;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }
        // FLAG_LAYOUT_NO_LIMITS lets content draw under the status bar; the header margin below adds
        // the status bar height back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);




        // Read once, before any row is built; the value is not reloaded while the activity is
        // open, because a change always ends with finish().
        selectedIconPack = getSharedPreferences("Mypref", MODE_PRIVATE).getString("ICON_PACK_PACKAGE", "");

        typeface = Constants.getSelectedTypeface(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }

        // One editor shared by every row's click handler; commit() writes the value synchronously
        // before the activity finishes.
        editor = getSharedPreferences("Mypref", MODE_PRIVATE).edit();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        setContentView(R.layout.icon_pack_activity);

        main_container = (LinearLayout) findViewById(R.id.main_container);
        headerText = (AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay = (RelativeLayout) findViewById(R.id.headerlay);
        iconPackRecyler = (RecyclerView) findViewById(R.id.recylerview);


        // Top to bottom, three translucent black stops come first, then two stops from
        // Constants.getBoldColor with the arguments 100 and 150.
        GradientDrawable gradientBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(this, 100), Constants.getBoldColor(this, 150)
                });

        gradientBackground.setCornerRadius(0);

        main_container.setBackground(gradientBackground);


        headerText.setTypeface(typeface);
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);



        RelativeLayout.LayoutParams headerTextparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerTextparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerTextparams);

        int statusBarHeight = Constants.getStatusBarHeight(this);

        LinearLayout.LayoutParams headerLayParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Integer division truncates: with a 1920 px screen height and a 63 px status bar, top
        // margin is 63 + 38 = 101 px and bottom margin is 38 px.
        headerLayParams.setMargins(0, statusBarHeight + (screenHeight * 2 / 100), 0, screenHeight * 2 / 100);
        headerlay.setLayoutParams(headerLayParams);



        // The back arrow is a square 10% of the screen width with a 4% left margin; on a 1080 px
        // wide screen that is 108 px, a 43 px margin and 10 px padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(screenWidth * 4 / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(params);
        IconDrawable backArrow = new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(backArrow);
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);



        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without writing anything, so the stored icon pack stays as it was.
                finish();
            }
        });






        // The "Default_APP" entry is added first, so the system default is always the top row;
        // this exact string is what the bind and click code test secondName against.
        ArrayList<String> Iconpacks = new ArrayList<>();
        Iconpacks.add("Default_APP");
        // Package names come from getInstalledIconPacks, which returns one entry per activity
        // matching the ADW themes action.
        Iconpacks.addAll(getInstalledIconPacks("org.adw.launcher.THEMES"));
        for (int i = 0; i < Iconpacks.size(); i++) {
            String iconPack = Iconpacks.get(i);
            SettingsList iconpackItem = new SettingsList();
            if (iconPack.equalsIgnoreCase("Default_APP")) {
                iconpackItem.setIcon(new IconDrawable(IconPackActivity.this, IoniconsIcons.ion_iphone).color(Color.parseColor("#fbfbfb")));
                iconpackItem.setName("System Default");
                iconpackItem.setSecondName(iconPack);
            } else {
                // If the package cannot be found here, the icon stays null and the name is never
                // set; secondName is still set below, so the row can still be selected.
                Drawable iconPackImage = null;

                try {
                    iconPackImage = getPackageManager().getApplicationIcon(iconPack);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                iconpackItem.setIcon(iconPackImage);
                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    iconpackItem.setName(String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(iconPack, PackageManager.GET_META_DATA))));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                iconpackItem.setSecondName(iconPack);

            }
            iconPackList.add(iconpackItem);
        }

        iconPackRecyler.setLayoutManager(new LinearLayoutManager(IconPackActivity.this));


        // The adapter keeps the same list object that iconPackList refers to, without copying it.
        QuickSettingsAdapter adapter = new QuickSettingsAdapter(iconPackList);

        iconPackRecyler.setAdapter(adapter);
        // Bottom padding of 5% of screen height keeps the last row off the bottom edge.
        iconPackRecyler.setPadding(0,0,0,screenHeight*5/100);






    }


    /**
     * Binds the SettingsList rows to icon_pack_single views; the click handler set in
     * onBindViewHolder saves a choice and restarts the launcher.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {
        private List<SettingsList> iconPacks;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView imageView, selected_notification;
            public LinearLayout singleList;
            public RelativeLayout select_not_lay;


            /**
             * Styles each inflated row once: two-line name text, 3% side and top padding, and a
             * selection dot drawn as an oval in the bold color, a square 5% of screen width at the
             * row's end with 2% margins.
             */
            public MyViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.textview1);
                imageView = (ImageView) view.findViewById(R.id.icon);
                singleList = (LinearLayout) view.findViewById(R.id.mainlay);
                selected_notification = (ImageView) view.findViewById(R.id.selected_notification);
                select_not_lay = (RelativeLayout) view.findViewById(R.id.select_not_lay);

                nameText.setMaxLines(2);
                nameText.setSingleLine(false);

                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                nameText.setTextColor(Color.parseColor("#fbfbfb"));
                nameText.setTypeface(typeface);


                singleList.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, 0);


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 5 / 100);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
                selected_notification.setLayoutParams(params);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Constants.getBoldColor(IconPackActivity.this, 255));

                shape.setShape(GradientDrawable.OVAL);
                selected_notification.setImageDrawable(shape);
            }
        }


        public QuickSettingsAdapter(List<SettingsList> iconPacks) {
            this.iconPacks = iconPacks;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.icon_pack_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final SettingsList settingsList = iconPacks.get(position);


            holder.nameText.setText(settingsList.getName());
            holder.imageView.setImageDrawable(settingsList.getIcon());
            // The selection dot shows only on the row whose package name equals the stored value,
            // ignoring case; an empty stored value marks the system default row.
            if(settingsList.getSecondName().equalsIgnoreCase(selectedIconPack.isEmpty() ? "Default_APP" : selectedIconPack)){
                holder.selected_notification.setVisibility(View.VISIBLE);
            }else{
                holder.selected_notification.setVisibility(View.GONE);
            }


            // A new listener is set on every bind, so it always acts on the row's current
            // SettingsList.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Press feedback: the row shrinks to 90% at once and is restored 100 ms later,
                    // just before the choice is handled.
                    v.setScaleX(.9f);
                    v.setScaleY(.9f);


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);


                            // Choosing the default stores an empty string and needs no purchase
                            // check.
                            if(settingsList.getSecondName().equalsIgnoreCase("Default_APP")){
                                editor.putString("ICON_PACK_PACKAGE", "");
                                editor.commit();
                            }else{
                                // Any other pack is saved only when Constants.isItemPurchased
                                // reports true; otherwise the prime dialog is shown, unless the
                                // activity is finishing, and the return skips every step below, so
                                // the stored choice, caches and flags stay unchanged.
                                if(Constants.isItemPurchased(IconPackActivity.this)){
                                    editor.putString("ICON_PACK_PACKAGE", settingsList.getSecondName());
                                    editor.commit();
                                }else{
                                    if(!isFinishing()){
                                        Constants.showPrimeDialog(IconPackActivity.this);
                                    }
                                    return;
                                }
                            }



                            // Gets the custom icon list, empties it, and saves the empty list
                            // under CUSTOM_ICONS_LIST, which drops any per-app custom icons set
                            // before the pack changed.
                            ArrayList<String> arc_customlist = Constants.getCustomList(IconPackActivity.this);
                            arc_customlist.clear();
                            ArrayHelper  arrayHelperList = new ArrayHelper(IconPackActivity.this);
                            arrayHelperList.saveArray(Constants.CUSTOM_ICONS_LIST, arc_customlist);

                            // Clears the icon pack data held by ArcIconManager, then sets the four
                            // reload flags in Constants to true.
                            ArcIconManager.clearIconPackStuff();
                            Constants.RELAOD_ALLAPPS = true;
                            Constants.RELOAD_CATEGORIES = true;
                            Constants.RELAOD_HOME = true;
                            Constants.RELOAD_HOME_SEARCH = true;


                            // This activity is finished first, then MainActivity is started with a
                            // plain intent.
                            finish();
                            Intent intent = new Intent(IconPackActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }, 100);


                }
            });
        }

        @Override
        public int getItemCount() {
            // One row for each entry in iconPacks, the system default row included.
            return iconPacks.size();
        }


    }

    /**
     * Asks the PackageManager for activities that resolve an intent with the given action, and
     * collects the package name of each; entries with a null package name are skipped, and a null
     * or empty result gives an empty list.
     */
    private ArrayList<String> getInstalledIconPacks(String query) {
        ArrayList<String> packs = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<ResolveInfo> adwLauncherThemes = pm.queryIntentActivities(new Intent(query),
                PackageManager.GET_META_DATA);
        if (adwLauncherThemes != null) {
            for (int i = 0; i < adwLauncherThemes.size(); ++i) {
                ResolveInfo r = adwLauncherThemes.get(i);
                String packageName = r.activityInfo.packageName;
                if (packageName == null)
                    continue;
                packs.add(packageName);
            }
        }

        return packs;
    }


}
