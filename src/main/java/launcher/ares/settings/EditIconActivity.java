/*
 * Lets the user pick a replacement icon for one app activity and lists the installed icon packs.
 * onCreate reads the package, activity and component string from the intent extras, then fills two
 * parallel lists. drawableArrayList holds the images shown in a four-column grid, and
 * iconListCustoms holds what a tap saves for the same position. Position 0 is the app's own icon,
 * followed by one entry per icon pack that yields a drawable. Tapping a grid image, once
 * purchased, replaces the stored custom-icon entry for that component and returns to MainActivity,
 * while each pack row opens ShowAllIcons for that pack.
 */
package launcher.ares.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

public class EditIconActivity extends Activity {

    int screenWidth, screenHeight;
    /**
     * Index-aligned with drawableArrayList: the adapter uses one position to read an image from
     * that list and its save data from this one, so both lists must grow together.
     */
    ArrayList<IconListCustom> iconListCustoms;
    RecyclerView recyclerViewRecommends;
    LinearLayout mainLay, chotaMainLay;
    ArrayList<Drawable> drawableArrayList;

    /**
     * Static fields, rewritten on every onCreate from the intent extras; componentInfoString is
     * overwritten again inside the icon-pack loop.
     */
    public static String launchStr, packagenamestr;
    public static String componentInfoString;
    SharedPreferences sharedPreferences;
    TextView arcReccomentsText;
    TextView other_icon_pack;
    /**
     * Tap guard: it is set false on the first accepted tap and never reset, since that tap
     * finishes the activity.
     */
    boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_icon_activity);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Padding and sizes below are percentages of the screen width in pixels, using integer
        // division; with a width of 1080, 2 * 1080 / 100 gives 21px.
        sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }

        iconListCustoms = new ArrayList<>();
        drawableArrayList = new ArrayList<>();

        mainLay = findViewById(R.id.mainlay);
        chotaMainLay = findViewById(R.id.chotaMainLay);
        recyclerViewRecommends = findViewById(R.id.recyler_recommends);
        other_icon_pack = findViewById(R.id.other_icon_pack);
        arcReccomentsText = findViewById(R.id.arc_recommends);
        arcReccomentsText.setVisibility(View.GONE);

        // Five colour stops from top to bottom: the first three are one translucent black, and the
        // last two come from Constants.getBoldColor with arguments 100 and 150.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"), Constants.getBoldColor(this, 100),
                        Constants.getBoldColor(this, 150)});
        gradientDrawable.setCornerRadius(0);
        mainLay.setBackground(gradientDrawable);

        Bundle bundle = getIntent().getExtras();
        componentInfoString = bundle.getString("compareString");
        launchStr = bundle.getString("launchname");
        packagenamestr = bundle.getString("packagename");

        Log.e("Compname", componentInfoString);

        drawableArrayList = new ArrayList<>();

        ArrayList<String> installedIconPacks = new ArrayList<>();
        // These strings are intent actions, not package names. The two result lists are
        // concatenated without removing duplicates, so a pack answering both actions is looked up
        // and listed twice.
        ArrayList<String> packList_1 = getInstalledIconPacks("org.adw.launcher.THEMES");
        ArrayList<String> packList_2 = getInstalledIconPacks("com.arc.launcher.themes");
        installedIconPacks.addAll(packList_1);
        installedIconPacks.addAll(packList_2);

        arcReccomentsText.setTypeface(Constants.getSelectedTypeface(this));
        arcReccomentsText.setTextColor(Color.parseColor("#fbfbfb"));
        arcReccomentsText.setPadding(2 * screenWidth / 100, 2 * screenWidth / 100,
                2 * screenWidth / 100, 2 * screenWidth / 100);

        other_icon_pack.setTypeface(Constants.getSelectedTypeface(this));
        other_icon_pack.setTextColor(Color.parseColor("#fbfbfb"));
        other_icon_pack.setPadding(2 * screenWidth / 100, 2 * screenWidth / 100,
                2 * screenWidth / 100, 5 * screenWidth / 100);

        // The activity's own icon is tried first, with the application icon as the fallback.
        Drawable drawable = null;
        try {
            drawable = getPackageManager().getActivityIcon
                    (new ComponentName(packagenamestr, launchStr));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (drawable == null) {
            try {
                drawable = getPackageManager().getApplicationIcon(packagenamestr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Added even when both lookups failed and drawable is still null, so position 0 always
        // exists in the grid, matching the IconListCustom added at position 0 below.
        drawableArrayList.add(drawable);

        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // The resource id of the application icon becomes the saved drawable id for position
            // 0.
            applicationInfo = packageManager.getApplicationInfo(packagenamestr, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If getApplicationInfo failed, applicationInfo is null and the entry keeps id 0, so
        // position 0 still has its IconListCustom and later positions stay in line.
        try {
            int currentIconDrawable = applicationInfo != null ? applicationInfo.icon : 0;
            IconListCustom iconListCustom = new IconListCustom();
            iconListCustom.setComponentInfo(componentInfoString);
            iconListCustom.setPackageName(packagenamestr);
            iconListCustom.setDrawableId(currentIconDrawable);
            iconListCustoms.add(iconListCustom);

        } catch (Exception ignored) {

        }

        for (int i = 0; i < installedIconPacks.size(); ++i) {
            // Called before each pack's two lookups, so every pack starts from the cleared state.
            ArcIconRecommends.clearIconPackStuff();
            Drawable d = ArcIconRecommends.getDrawableIconForPackage2(EditIconActivity.this, installedIconPacks.get(i), packagenamestr, launchStr, null);
            // Computed for every pack but used only when a drawable was found, in which case the
            // drawable and the id are added to the two lists together.
            int id = ArcIconRecommends.getDrawableId(EditIconActivity.this, installedIconPacks.get(i), packagenamestr, launchStr, null);
            if (d != null) {
                drawableArrayList.add(d);

                // Entries from packs use a component string built as
                // ComponentInfo{package/activity}, which is the form ComponentName.toString()
                // produces. For package com.example with activity com.example.Main this gives
                // ComponentInfo{com.example/com.example.Main}. Position 0 instead keeps the string
                // passed in the extras.
                componentInfoString = "ComponentInfo{" + packagenamestr + "/" + launchStr + "}";
                IconListCustom iconListCustom = new IconListCustom();
                iconListCustom.setComponentInfo(componentInfoString);
                iconListCustom.setPackageName(installedIconPacks.get(i));
                iconListCustom.setDrawableId(id);
                iconListCustoms.add(iconListCustom);
            }
        }

        if (drawableArrayList.size() > 0) {
            arcReccomentsText.setVisibility(View.VISIBLE);
        }

        QuickSettingsAdapter quickSettingsAdapter = new QuickSettingsAdapter(this, drawableArrayList);
        // A grid of four columns, each cell sized by MyViewHolder.
        recyclerViewRecommends.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewRecommends.setAdapter(quickSettingsAdapter);

        // Builds one clickable row per installed pack in the same order, so a duplicated pack also
        // gets a duplicated row.
        for (int i = 0; i < installedIconPacks.size(); i++) {
            final String packageName = installedIconPacks.get(i);

            LinearLayout linearLayout = new LinearLayout(EditIconActivity.this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView imageView = new ImageView(EditIconActivity.this);
            // The row icon is a square of 13% of the screen width, for example 140px when the
            // width is 1080.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(13 * screenWidth / 100, 13 * screenWidth / 100);
            layoutParams.setMargins(3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100, 3 * screenWidth / 100);
            imageView.setLayoutParams(layoutParams);

            TextView textView = new TextView(EditIconActivity.this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(5 * screenWidth / 100, 0, 0, 0);

            textView.setLayoutParams(textParams);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            textView.setTextColor(Color.parseColor("#fbfbfb"));
            textView.setTypeface(Constants.getSelectedTypeface(this));

            if (packageName.equalsIgnoreCase("Default_APP")) {
                imageView.setImageResource(R.drawable.ic_launcher);
                textView.setText(R.string.system_default);
            } else {
                Drawable d = null;
                try {
                    d = getPackageManager().getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                imageView.setImageDrawable(d);
                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    textView.setText(String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }

            Drawable d = null;
            try {
                d = getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            imageView.setImageDrawable(d);
            PackageManager pm = getApplicationContext().getPackageManager();
            try {
                textView.setText(String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            chotaMainLay.addView(linearLayout);

            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // A final copy of the loop index, which the anonymous listener needs in order to
            // capture it; the tap passes the pack's package name to ShowAllIcons as the extra
            // "pack".
            int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EditIconActivity.this, ShowAllIcons.class);
                    intent.putExtra("pack", installedIconPacks.get(finalI));
                    startActivity(intent);
                }
            });

        }

    }

    /**
     * Returns the package of each activity that answers the given intent action, one entry per
     * activity, so a package with several matching activities appears several times. When nothing
     * matches, the list is empty.
     */
    private ArrayList<String> getInstalledIconPacks(String packageName) {
        ArrayList<String> output = new ArrayList<>();
        Intent intent = new Intent(packageName);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfos != null) {
            for (int i = 0; i < resolveInfos.size(); ++i) {
                String pack = resolveInfos.get(i).activityInfo.packageName;
                if (pack != null) {
                    output.add(pack);
                }
            }
        }
        return output;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the images of the outer drawable list and, on tap, saves the outer iconListCustoms
     * entry at the same position.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private Context context;
        private ArrayList<Drawable> drawableArrayList;


        public QuickSettingsAdapter(Context context, ArrayList<Drawable> drawableArrayList) {
            this.context = context;
            this.drawableArrayList = drawableArrayList;
        }


        /**
         * Sizes each cell from the screen width: the image is a square of 18% (194px at a width of
         * 1080), and the name text is 28% wide. The name text is hidden, so only the image shows.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView imageView;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.textView11);
                imageView = view.findViewById(R.id.imageView8);
                singleList = view.findViewById(R.id.singleList);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(18 * screenWidth / 100, 18 * screenWidth / 100);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, 1 * screenWidth / 100, 0, 2 * screenWidth / 100);
                imageView.setLayoutParams(layoutParams);
                singleList.setPadding(2 * screenWidth / 100, 2 * screenWidth / 100,
                        2 * screenWidth / 100, 2 * screenWidth / 100);

                nameText.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(28 * screenWidth / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.addRule(RelativeLayout.BELOW, imageView.getId());
                nameText.setGravity(Gravity.CENTER);
                nameText.setLayoutParams(layoutParams1);
                nameText.setMaxLines(2);
                nameText.setSingleLine(false);
                nameText.setVisibility(View.GONE);

            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.edit_icon_single, parent, false);
            return new MyViewHolder(itemView);
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Get element from your dataset at this position and replace the
            // contents of the view with that element
            holder.imageView.setImageDrawable(drawableArrayList.get(position));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For users who have not purchased, the prime dialog is shown only while the
                    // activity is still running, and both paths leave without saving anything.
                    if (!Constants.isItemPurchased(EditIconActivity.this)) {
                        if (!EditIconActivity.this.isFinishing()) {
                            Constants.showPrimeDialog(EditIconActivity.this);
                            return;
                        } else {
                            return;
                        }
                    }

                    if (clickable) {
                        clickable = false;
                        ArrayList<String> myCustomList = Constants.getCustomList(EditIconActivity.this);
                        ArrayHelper arrayHelper = new ArrayHelper(EditIconActivity.this);
                        // Reads the save data by the same position as the image, which relies on
                        // the two outer lists being aligned.
                        String pack = iconListCustoms.get(position).getPackageName();
                        String comparStr = iconListCustoms.get(position).getComponentInfo();
                        int imgId = iconListCustoms.get(position).getDrawableId();
                        // Drops every stored entry whose text contains this component string. The
                        // i-- re-checks the element that shifted into index i after a removal. The
                        // closing brace in the component string keeps ComponentInfo{a/a.Main} from
                        // matching an entry for ComponentInfo{a/a.Main2}.
                        for (int i = 0; i < myCustomList.size(); i++) {
                            String comp = myCustomList.get(i);
                            if (comp.contains(comparStr)) {
                                myCustomList.remove(i);
                                i--;
                            }
                        }
                        // The trimmed list is saved first, and the new entry is then added through
                        // a separate call.
                        arrayHelper.saveArray(Constants.CUSTOM_ICONS_LIST, myCustomList);
                        // Stored as component//pack//id; for example
                        // ComponentInfo{a/a.Main}//a.pack//42 means the icon with id 42 from
                        // package a.pack. For position 0, pack is the app's own package and id is
                        // its application icon.
                        Constants.addToCustomList(comparStr + "//" + pack + "//" + imgId, EditIconActivity.this);
                        // Four static flags in Constants are set before leaving this screen.
                        Constants.RELAOD_ALLAPPS = true;
                        Constants.RELOAD_CATEGORIES = true;
                        Constants.RELAOD_HOME = true;
                        Constants.RELOAD_HOME_SEARCH = true;
                        // Finishes this screen and then starts MainActivity.
                        finish();
                        Intent intent = new Intent(EditIconActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The item count comes from the drawable list, so any tapped position must also exist
            // in iconListCustoms.
            return drawableArrayList.size();
        }


    }


}
