/*
 * Adds more apps to an existing category. The "WHICH_ONE" extra is a string index into the stored
 * category list, and the entry at that index is the key under which the category's package list is
 * stored. LoadAppsTask shows only installed apps whose package is not already in that list, sorted
 * by name. Tapping a tile toggles its package in appToAdd. Pressing back appends the selection to
 * the stored list, sets Constants.RELOAD_CATEGORIES and finishes, or simply finishes when nothing
 * is selected.
 */
package launcher.ares.categories;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

public class EditCategoriesBox extends AppCompatActivity {

    int w, h,  selectedColor, unSelectedColor;
    /**
     * which_one is the index text from the intent; categoryKey is the category name read from the
     * stored list at that index.
     */
    String which_one, categoryKey, iconPackStr = "";
    Typeface typeface;

    AllAppsAdapter allAppsAdapter;

    /**
     * appToAdd holds the packages picked here; array is the category's current stored package
     * list, which is loaded before LoadAppsTask filters against it.
     */
    ArrayList<String> appToAdd, array;

    TextView headerText;

    RecyclerView all_apps_recyler;
    ProgressBar prBar;
    ArrayHelper arrayHelper;
    ArrayList<PInfo> finalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        selectedColor = Constants.primeColor(this);
        unSelectedColor = Color.parseColor("#00000000");

        // The icon pack preference is read once here and used by every icon lookup during binding.
        SharedPreferences sp = getSharedPreferences("Mypref", MODE_PRIVATE);
        iconPackStr = sp.getString("ICON_PACK_PACKAGE", "");
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.edit_category_box);

        typeface =Constants.getSelectedTypeface(this);

        // progress bar
        prBar = (ProgressBar) findViewById(R.id.prBar);
        prBar.getIndeterminateDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams pr_lay = new RelativeLayout.LayoutParams(w * 20 / 100, w * 20 / 100);
        pr_lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        prBar.setLayoutParams(pr_lay);


        headerText = findViewById(R.id.headerText);

        // Handle intent
        Bundle extras = getIntent().getExtras();
        // Without extras the activity finishes at once, and the helpers, lists and grid set in the
        // else branch stay unset.
        if (extras == null) {
            finish();
        } else {
            which_one = extras.getString("WHICH_ONE");
            String cat_name = extras.getString("CAT_NAME");
            // A WHICH_ONE that is not an integer makes parseInt throw NumberFormatException, and
            // an index outside the stored list makes get throw.
            int index = Integer.parseInt(which_one);
            arrayHelper = new ArrayHelper(this);
            finalList = new ArrayList<>();

            ArrayList<String> cat_array = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
            appToAdd = new ArrayList<>();

            // For example, with the stored list ["Games", "Work"] and WHICH_ONE "1", categoryKey
            // is "Work" and array is the list saved under "Work".
            categoryKey = cat_array.get(index);
            array = arrayHelper.getArray(categoryKey);

            headerText.setText(cat_name);
            headerText.setTypeface(typeface);
            headerText.setPadding(w *5/100,w*2/100,w*5/100,w*5/100);

            all_apps_recyler = findViewById(R.id.all_apps_recyler);
            all_apps_recyler.setLayoutManager(new GridLayoutManager(this, 4));
            // The adapter holds finalList, which starts empty and is filled by LoadAppsTask.
            allAppsAdapter = new AllAppsAdapter(this, finalList);
            all_apps_recyler.setAdapter(allAppsAdapter);

            new LoadAppsTask(this).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is the save action: selected packages are appended to the stored list. With
        // nothing selected, it finishes without writing. A press while that save is finishing
        // (its progress bar shown) does nothing.
        if(appToAdd.size() > 0){
            // The spinner doubles as a saving flag here; once the save has started it blocks a
            // second append of the same selection.
            if(prBar.getVisibility() == View.VISIBLE){
                return;
            }
            prBar.setVisibility(View.VISIBLE);
            // No duplicates arise here, because the grid offers only packages not already in array
            // and appToAdd never holds a name twice.
            array.addAll(appToAdd);
            arrayHelper.saveArray(categoryKey,array);

            // Waits 300 ms with the spinner showing, then sets the reload flag and finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.RELOAD_CATEGORIES = true;
                    finish();
                }
            }, 300);
        }
        else {
            finish();
        }

    }

    // get all the apps
    public class LoadAppsTask extends AsyncTask<String, Void, String> {
        Context context;
        // Filled here in the background and handed to the adapter's list on the main thread.
        ArrayList<PInfo> newApps = new ArrayList<>();

        private LoadAppsTask(Context c) {
            context = c;
        }

        @Override
        protected String doInBackground(String... strings) {
            PInfo p = new PInfo();
            // Keeps only installed apps whose package name is absent from the stored list. For
            // example, with array ["a.b"], an installed "a.b" is skipped and "c.d" is kept.
            ArrayList<PInfo> installedApps = p.getInstalledApps(EditCategoriesBox.this);
            for(int i = 0;i <installedApps.size();i++){
                String pname = installedApps.get(i).getPname();
                if(!array.contains(pname)){
                    newApps.add(installedApps.get(i));
                }
            }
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
            finalList.addAll(newApps);
            // Sorts case-insensitively by app name, the same order used when a category is
            // created.
            Collections.sort(finalList, new Comparator<PInfo>() {
                @Override
                public int compare(PInfo o1, PInfo o2) {
                    return o1.getAppname().compareToIgnoreCase(o2.getAppname());
                }
            });

            // One full refresh shows the filtered apps, because the adapter reads this same list.
            allAppsAdapter.notifyDataSetChanged();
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

        }
        @Override
        public AllAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_app_single, parent, false);
            return new AllAppsAdapter.MyViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is reused only for the same
            // position and its selected tint stays with the right app.
            return position;
        }

        @Override
        public void onBindViewHolder(final AllAppsAdapter.MyViewHolder holder, final int position) {
            final PInfo ai = apps.get(position);
            holder.appName.setText(ai.getAppname());
            String pname = ai.getPname();
            String lname = ai.getLaunchName();
            // The icon is looked up synchronously on the main thread during each bind.
            holder.appIcon.setImageDrawable(Constants.getAppIcon(context, pname,lname,iconPackStr));
            final String pName = ai.getPname();

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.98f);
                    view.setScaleY(0.98f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1f);
                            view.setScaleY(1f);

                            // Toggles the package in and out of the selection and tints the tile
                            // to match; nothing is saved until back is pressed.
                            if(appToAdd.contains(pName)){
                                appToAdd.remove(pName);
                                holder.container_lay.setBackgroundColor(unSelectedColor);
                            }
                            else {
                                appToAdd.add(pName);
                                holder.container_lay.setBackgroundColor(selectedColor);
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


}
