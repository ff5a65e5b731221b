/*
 * Lets the user pick apps from the list held by AllAppsFragment and appends the picks to the
 * stored home list when leaving with back. Tapping a tile briefly enlarges it, then toggles its
 * "package//launch" key in appsToAdd and tints the tile while it is selected. On back,
 * addAppTOHome appends the selections to HOMEAPPSLIST through ArrayHelper and sends a "load-home"
 * local broadcast. Icons are loaded by one AsyncTask per bound tile, which sets the holder's
 * ImageView when done.
 */
package launcher.ares.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.AllAppsFragment;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;

public class AddAppsFolder extends Activity {

    Context context;
    RelativeLayout maha_main_lay;
    LinearLayout main_lay;
    TextView selects_apps;
    RecyclerView apps_recyler_view;
    int w, h;
    /**
     * Static so showProgressBar and hideProgressBar work without an instance; it stays null until
     * onCreate runs, which is why both check for null.
     */
    public static ProgressBar progress_bar;
    /**
     * Keys chosen on this screen, in tap order; a second tap removes a key.
     */
    ArrayList<String> appsToAdd;
    String iconPackStr;
    Typeface typeface;
    ArrayList<PInfo> allAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_apps_folder);
        context = this;
        appsToAdd = new ArrayList<>();
        typeface = Constants.getSelectedTypeface(context);
        iconPackStr = context.getSharedPreferences("Mypref", MODE_PRIVATE).getString("ICON_PACK_PACKAGE", "");
        allAppsList = new ArrayList<>();
        // Uses the fragment's list by reference when it exists; otherwise the empty list leaves
        // the grid with no tiles.
        if (AllAppsFragment.allAppsList != null) allAppsList = AllAppsFragment.allAppsList;
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        maha_main_lay = (RelativeLayout) findViewById(R.id.maha_main_lay);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        main_lay = (LinearLayout) findViewById(R.id.main_lay);
        // Padding is 3% of width, e.g. 32 px on a 1080 px screen.
        main_lay.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        selects_apps = (TextView) findViewById(R.id.selects_apps);
        apps_recyler_view = (RecyclerView) findViewById(R.id.apps_recyler_view);
        progress_bar.setVisibility(View.GONE);
        Constants.setTextStyle(context, selects_apps, 20);
        AllAppsAdapter allAppsAdapter = new AllAppsAdapter(context, allAppsList);
        apps_recyler_view.setAdapter(allAppsAdapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 5);
        apps_recyler_view.setLayoutManager(mLayoutManager);
        // Top to bottom, the gradient runs through three stops of translucent black and then two
        // colors from Constants.getBoldColor.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(this, 100), Constants.getBoldColor(this, 150)});
        background.setCornerRadius(0f);
        maha_main_lay.setBackground(background);

    }

    public static void showProgressBar() {
        if (progress_bar != null) progress_bar.setVisibility(View.VISIBLE);
    }

    public static void hideProgressBar() {
        if (progress_bar != null) progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The selection is saved only on the back path, after the default back handling has
        // started finishing the activity.
        super.onBackPressed();
        addAppTOHome();
    }

    void addAppTOHome() {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> HOMEAPPSLIST = arrayHelper.getArray("HOMEAPPSLIST");
        // The stored entries stay first and this screen's picks are appended after them in tap
        // order.
        HOMEAPPSLIST.addAll(appsToAdd);
        arrayHelper.saveArray("HOMEAPPSLIST", HOMEAPPSLIST);
        for (int i = 0; i < HOMEAPPSLIST.size(); i++) {
            Log.e("ll", HOMEAPPSLIST.get(i));
        }
        loadHomeApps(context);
    }

    private void loadHomeApps(Context c) {
        Log.d("sender", "Broadcasting message");
        // Action "load-home" is the signal the home screen listens for to rebuild from the saved
        // list.
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private List<PInfo> appsInfos;
        private Context context;
        private ArrayList<Integer> mSectionPositions;

        public AllAppsAdapter(Context context, ArrayList<PInfo> appsInfos) {
            this.appsInfos = appsInfos;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, appBack;
            public TextView textview1;
            public LinearLayout singleList;
            public CardView cardView;

            public MyViewHolder(View view) {

                super(view);
                imageView = (ImageView) view.findViewById(R.id.appicon);
                appBack = (ImageView) view.findViewById(R.id.app_back);
                textview1 = (TextView) view.findViewById(R.id.textview1);
                singleList = (LinearLayout) view.findViewById(R.id.mainlay);
                cardView = (CardView) view.findViewById(R.id.cardView);

                // Icon card and images are 12% of width square, and the card sits 3% of height
                // below the tile top.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                params.setMargins(0, h * 3 / 100, 0, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                cardView.setLayoutParams(params);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                imageView.setLayoutParams(imageParams);
                imageParams = new FrameLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                appBack.setLayoutParams(imageParams);
                textview1.setTypeface(typeface);
                textview1.setPadding(w / 100, w * 2 / 100, w / 100, 0);
                singleList.setPadding(0, 0, 0, h * 5 / 100);
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            PInfo appsInfo = appsInfos.get(position);
            // The name comes from allAppsList, which onCreate passes in as this adapter's list, so
            // both are indexed by the same position.
            holder.textview1.setText(getNameForItem(position));

            final String pname = appsInfo.getPname();
            final String lname = appsInfo.getLaunchName();

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    v.setScaleX(1.05f);
                    v.setScaleY(1.05f);
                    final Handler handler = new Handler();
                    // After 30 ms the tile returns to normal size and its key is toggled; the tile
                    // is tinted with Constants.primeColor while selected and made transparent when
                    // cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);


                            // contains and remove compare keys with equals, so only an exact
                            // "package//launch" match is toggled off.
                            if (appsToAdd.contains(pname + "//" + lname)) {
                                appsToAdd.remove(pname + "//" + lname);
                                holder.singleList.setBackgroundColor(Color.TRANSPARENT);
                            } else {
                                appsToAdd.add(pname + "//" + lname);
                                holder.singleList.setBackgroundColor(Constants.primeColor(context));
                            }

                        }
                    }, 30);

                }

            });

            holder.textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.textview1.setVisibility(View.VISIBLE);

            // Each bind starts a new task that fills this holder's ImageView when the icon is
            // ready.
            new setImage(context, pname, lname, iconPackStr, holder.imageView).execute();

            holder.cardView.setRadius(0f);
            holder.cardView.setBackgroundColor(Color.TRANSPARENT);


            holder.appBack.setBackgroundColor(Color.TRANSPARENT);

        }

        @Override
        public int getItemCount() {
            return appsInfos.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        private String getNameForItem(int position) {
            // Formatting with "%s" turns the app name into its string form.
            return String.format("%s", allAppsList.get(position)
                    .getAppname());
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means RecyclerView reuses a holder only for
            // the same position, so a tile's selection tint stays with its app.
            return position;
        }
    }

    /**
     * Loads one icon off the main thread and applies it to the given ImageView afterwards.
     */
    private class setImage extends AsyncTask<String, Void, String> {
        Drawable icon;
        Context context;
        String pname, lname, iconPackStr;
        ImageView imageView;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // icon loading off the UI thread
            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where touching the ImageView is allowed.
            imageView.setImageDrawable(icon);

        }
    }

}
