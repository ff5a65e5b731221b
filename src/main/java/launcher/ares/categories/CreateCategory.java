/*
 * Lets the user pick installed apps from a grid and save them as a new, named category. onCreate
 * sizes the views from the screen width and builds a 4-column grid whose adapter holds finalList.
 * It then starts LoadAppsTask, which fetches the installed apps in the background, then adds and
 * sorts them on the main thread. Tapping a tile toggles its package name in appToAdd and shows the
 * add button while anything is selected; that button calls addApps, which reveals a naming panel.
 * Saving appends the name to the stored category list, stores the selected packages under that
 * name, sets Constants.RELOAD_CATEGORIES and finishes.
 */
package launcher.ares.categories;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

public class CreateCategory extends AppCompatActivity {

    RelativeLayout mainLay;
    LinearLayout add_apps_lay;
    EditText edittext;
    TextView save_button, add_button;
    Typeface typeface;
    /**
     * Most sizes below are percentages of w, the screen width in pixels; for example, on a 1080 px
     * wide screen w*5/100 gives 54 px.
     */
    int w, h, selectedColor, unSelectedColor;

    AllAppsAdapter allAppsAdapter;
    /**
     * Package names of the currently selected tiles, in tap order. The tile click handlers write
     * to it and the save button reads it, and it never holds a name twice.
     */
    ArrayList<String> appToAdd;
    TextView headerText;
    /**
     * Filled by the AllAppsAdapter constructor from the "ICON_PACK_PACKAGE" preference and passed
     * to every icon load.
     */
    String iconPackStr = "";

    RecyclerView all_apps_recyler;
    ProgressBar prBar;
    ArrayHelper arrayHelper;
    /**
     * Starts empty and is the one list the adapter reads; only LoadAppsTask.onPostExecute fills
     * it.
     */
    ArrayList<PInfo> finalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // get screen width and height, apply to everything to fit every screen!
        selectedColor = Constants.primeColor(this);
        // Fully transparent ARGB, so an unselected tile shows no background tint.
        unSelectedColor = Color.parseColor("#00000000");
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.edit_category_box);

        mainLay = (RelativeLayout) findViewById(R.id.mainlay);
        add_apps_lay = (LinearLayout) findViewById(R.id.add_apps_lay);
        edittext = (EditText) findViewById(R.id.edittext);
        save_button = (TextView) findViewById(R.id.save_button);
        add_button = (TextView) findViewById(R.id.add_button);


        typeface =Constants.getSelectedTypeface(this);

        // progress bar
        prBar = (ProgressBar) findViewById(R.id.prBar);
        prBar.getIndeterminateDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The spinner is a square one fifth of the screen width, for example 216 x 216 px at 1080
        // px, centred in its parent.
        RelativeLayout.LayoutParams pr_lay = new RelativeLayout.LayoutParams(w * 20 / 100, w * 20 / 100);
        pr_lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        prBar.setLayoutParams(pr_lay);


        headerText = findViewById(R.id.headerText);
        // declare helpers
        arrayHelper = new ArrayHelper(CreateCategory.this);
        finalList = new ArrayList<>();

        appToAdd = new ArrayList<>();

        headerText.setText(R.string.select_apps);
        headerText.setTypeface(typeface);
        headerText.setPadding(w *5/100,w*2/100,w*5/100,w*5/100);

        all_apps_recyler = findViewById(R.id.all_apps_recyler);
        all_apps_recyler.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter keeps this same finalList instance, which LoadAppsTask fills later on the
        // main thread, so a notifyDataSetChanged is enough to show the apps.
        allAppsAdapter = new AllAppsAdapter(this, finalList);
        all_apps_recyler.setAdapter(allAppsAdapter);
        // Keeps up to 20 off-screen item views still bound, so scrolling back to them does not
        // rebind them and start another icon load.
        all_apps_recyler.setItemViewCacheSize(20);

        all_apps_recyler.setDrawingCacheEnabled(true);
        all_apps_recyler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // onPreExecute shows the spinner before the background load begins, and onPostExecute
        // hides it.
        new LoadAppsTask(CreateCategory.this).execute();

        int c = Constants.primeColor(CreateCategory.this);
        // Forcing the top alpha byte to 0xff makes the button fully opaque even if the theme
        // colour is translucent; for example, 0x80FF0000 becomes 0xFFFF0000.
        c = c | 0xff000000;
        GradientDrawable saveGrad = new GradientDrawable();
        saveGrad.setColor(c);
        add_button.setBackground(saveGrad);
        add_button.setPadding(0,w*3/100,0,w*3/100);
        add_button.setTypeface(typeface);
        // Hidden until a tile click leaves at least one app selected.
        add_button.setVisibility(View.GONE);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addApps();
            }
        });
    }


    /**
     * Styles the naming panel and shows it, then wires the save button. It runs on every
     * add-button press, so the styling is reapplied each time and the save listener is replaced
     * rather than stacked.
     */
    void addApps(){
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(w*90/100,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        add_apps_lay.setLayoutParams(params1);
        add_apps_lay.setPadding(w*5/100,w*7/100,w*5/100,w*5/100);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20);
        drawable.setColor(Color.BLACK);
        // The stroke width is integer division, so it is 3 px at 1080 px width and 0 below 300 px.
        drawable.setStroke(w/300, Constants.primeColor(CreateCategory.this));
        add_apps_lay.setBackground(drawable);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(40);
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setStroke(w/300, Constants.primeColor(CreateCategory.this));
        edittext.setBackground(gradientDrawable);
        edittext.setHint("Enter Category Name");
        edittext.setHintTextColor(Color.parseColor("#fbfbfb"));
        edittext.setTypeface(typeface);
        save_button.setTypeface(typeface);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w*40/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,w*5/100,0,0);
        save_button.setLayoutParams(layoutParams);
        int c = Constants.primeColor(CreateCategory.this);
        c = c | 0xff000000;
        GradientDrawable saveGrad = new GradientDrawable();
        saveGrad.setColor(c);
        save_button.setBackground(saveGrad);
        save_button.setPadding(0,w*3/100,0,w*3/100);

        add_apps_lay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInUp).duration(300).playOn(add_apps_lay);

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exactly empty name or one already in the list is rejected; a name of spaces
                // is accepted.
                if(edittext.getText().toString().equalsIgnoreCase("")
                        || arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(edittext.getText().toString())){
                    YoYo.with(Techniques.Shake).duration(300).playOn(edittext);
                }
                else {
                    // Dimming the panel and showing the spinner marks the save as in progress
                    // during the delay before finish.
                    add_apps_lay.setAlpha(0.5f);
                    prBar.setVisibility(View.VISIBLE);
                    // The name is appended to the stored category list first. Its app list is then
                    // stored under the name itself, so the category name doubles as the storage
                    // key for its apps.
                    ArrayList<String> fragments = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                    fragments.add(edittext.getText().toString());
                    arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,fragments);
                    arrayHelper.saveArray(edittext.getText().toString(),appToAdd);

                    // Finishing 200 ms later lets the spinner show. The reload flag is set just
                    // before finish so the screen that gets control back can see it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Constants.RELOAD_CATEGORIES = true;
                            finish();
                        }
                    },200);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the naming panel and keeps the selection; a back press
        // with the panel hidden finishes without saving anything.
        if(add_apps_lay.getVisibility() == View.VISIBLE){
            add_apps_lay.setVisibility(View.GONE);
        }
        else {
            finish();
        }
    }


    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {
        private List<PInfo> apps;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public RelativeLayout singleList, container_lay;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.text1);
                appIcon = (ImageView) view.findViewById(R.id.icon1);
                singleList = (RelativeLayout) view.findViewById(R.id.mainlay);
                container_lay = (RelativeLayout) view.findViewById(R.id.container_lay);

                // Icons are 13% of the width, with 2% margins: 140 px and 21 px at 1080 px.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w * 13 / 100, w * 13 / 100);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                param.setMargins(w*2/100,w*2/100,w*2/100,w*2/100);
                appIcon.setLayoutParams(param);

                appName.setPadding(0,0,0,w*2/100);
                appName.setTypeface(typeface);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(w / 100, w / 100, w / 100, w / 100);
                container_lay.setLayoutParams(layoutParams);

            }
        }
        public AllAppsAdapter(Context context, List<PInfo> apps) {
            this.apps = apps;
            this.context = context;
            SharedPreferences sp = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            // Writes the outer activity's iconPackStr, which each bind then passes to setImage.
            iconPackStr = sp.getString("ICON_PACK_PACKAGE", "");

        }
        @Override
        public AllAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_app_single, parent, false);
            return new AllAppsAdapter.MyViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type. RecyclerView then only
            // reuses a holder for the same position, so a selected background set in the click
            // handler stays with its app and is not reset on rebind.
            return position;
        }

        @Override
        public void onBindViewHolder(final AllAppsAdapter.MyViewHolder holder, final int position) {
            final PInfo ai = apps.get(position);
            holder.appName.setText(ai.getAppname());
            String pname = ai.getPname();
            String lname = ai.getLaunchName();
            // Each bind starts a fresh background task that sets the icon when it finishes.
            new setImage(context, pname,lname,iconPackStr, holder.appIcon).execute();

            final String pName = ai.getPname();

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Shrinks the tile to 98% as press feedback; after 100 ms it is restored and
                    // the selection is toggled.
                    view.setScaleX(0.98f);
                    view.setScaleY(0.98f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1f);
                            view.setScaleY(1f);

                            // The name is added only when absent and removed when present, so a
                            // second tap undoes the first and the list never holds duplicates.
                            if(appToAdd.contains(pName)){
                                appToAdd.remove(pName);
                                holder.container_lay.setBackgroundColor(unSelectedColor);
                            }
                            else {
                                appToAdd.add(pName);
                                holder.container_lay.setBackgroundColor(selectedColor);
                            }

                            // The add button is visible exactly while the selection is non-empty,
                            // so addApps cannot be reached with nothing selected.
                            if(appToAdd.size() > 0){
                                add_button.setVisibility(View.VISIBLE);
                            }
                            else {
                                add_button.setVisibility(View.GONE);
                            }

                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }


    // set App Icon to the ImageView
    private class setImage extends AsyncTask<String, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background step completes.
         */
        Drawable icon;
        Context context;
        String pname;
        String lname;
        String iconPackStr;
        ImageView imageView;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {

            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The icon lookup runs off the main thread so that binding rows does not block
            // scrolling.
            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            imageView.setImageDrawable(icon);

        }
    }


    // get all the apps
    public class LoadAppsTask extends AsyncTask<String, Void, String> {
        Context context;
        /**
         * Holds the background result until onPostExecute copies it into finalList on the main
         * thread.
         */
        ArrayList<PInfo> installedApps;

        private LoadAppsTask(Context c) {
            context = c;
        }

        @Override
        protected String doInBackground(String... strings) {
            PInfo p = new PInfo();
            // The list the adapter reads is filled in onPostExecute, on the main thread.
            installedApps = p.getInstalledApps(CreateCategory.this);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            prBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            prBar.setVisibility(View.GONE);
            finalList.addAll(installedApps);
            // Sorts case-insensitively by app name, so "alarm", "Browser" and "camera" come out in
            // that order rather than with capitals first.
            Collections.sort(finalList, new Comparator<PInfo>() {
                @Override
                public int compare(PInfo o1, PInfo o2) {
                    return o1.getAppname().compareToIgnoreCase(o2.getAppname());
                }
            });

            // The adapter holds this same finalList, so one full refresh shows the newly added
            // apps.
            allAppsAdapter.notifyDataSetChanged();
        }
    }


}
