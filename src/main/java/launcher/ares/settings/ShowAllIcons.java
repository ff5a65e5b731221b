/*
 * Lists the icon drawables that an installed icon pack maps to components in its appfilter XML,
 * shown in a five-column grid, and saves the one the user taps as the custom icon for the
 * component in EditIconActivity.componentInfoString. onCreate reads the pack name from the "pack"
 * extra, hands one empty list to both the adapter and the parser, and shows a progress bar while
 * LongOperation runs. The background step fills the list. The post-execute step drops repeated
 * drawable ids, sorts by id, shows the count and reveals the grid. A tap prunes and rewrites the
 * stored custom-icon list, raises the reload flags and relaunches MainActivity.
 */
package launcher.ares.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowAllIcons extends Activity {

    /**
     * Lowercased and trimmed; the parser reads it, and so does the adapter on every bind and every
     * click.
     */
    public static String packName;
    /**
     * The same list object is given to the adapter, so changing its contents and calling
     * notifyDataSetChanged refreshes the grid without a new adapter.
     */
    ArrayList<IconListCustom> drawableArrayList;
    RecyclerView showAllicon;
    QuickSettingsAdapter quickSettingsAdapter;
    int screenWidth, screenHeight;
    ProgressBar progressBar;
    TextView headerText;
    /**
     * Cleared on the first accepted tap so later taps do nothing while the activity finishes.
     */
    boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_icon);

        // Sizes below are percentages of this width; for example, a width of 1080 px gives 5%
        // header padding of 54 px.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        showAllicon = (RecyclerView) findViewById(R.id.showAllIcon);
        GridLayoutManager layoutmanager = new GridLayoutManager(this, 5);
        showAllicon.setLayoutManager(layoutmanager);

        // A missing extras bundle or a missing "pack" value throws a NullPointerException here.
        packName = getIntent().getExtras().getString("pack").toLowerCase().trim();
        drawableArrayList = new ArrayList<>();

        quickSettingsAdapter = new QuickSettingsAdapter(this, drawableArrayList);
        showAllicon.setAdapter(quickSettingsAdapter);
        // The grid stays hidden and the spinner shows until onPostExecute has filled the list.
        showAllicon.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setTextColor(Color.WHITE);
        headerText.setShadowLayer(1, 1, 1, Color.BLACK);
        headerText.setTypeface(Constants.getSelectedTypeface(this));
        headerText.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        headerText.setVisibility(View.GONE);

        new LongOperation().execute();

    }

    /**
     * doInBackground runs the parse on a worker thread, then onPostExecute updates the views on
     * the UI thread.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            getDrawIdAndCompInfo();
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Entries are added in parse order and duplicates compare as 0, so the first component
         * parsed for a drawable id is kept; for example, ids 5(a), 3(b), 5(c) become {3 b, 5 a}.
         * The list is then cleared and refilled from the set.
         */
        @Override
        protected void onPostExecute(String result) {
            // drop entries that share a drawable id
            Set<IconListCustom> set = new TreeSet<IconListCustom>(new Comparator<IconListCustom>() {
                @Override
                public int compare(IconListCustom o1, IconListCustom o2) {
                    if (o1.getDrawableId().equals(o2.getDrawableId())) {
                        return 0;
                    }
                    return o1.getDrawableId().compareTo(o2.getDrawableId());
                }
            });
            set.addAll(drawableArrayList);
            drawableArrayList.clear();
            drawableArrayList.addAll(set);

            // The set already iterates by ascending id with the same comparison, so this sort
            // keeps that order.
            Collections.sort(drawableArrayList, new Comparator<IconListCustom>() {
                @Override
                public int compare(IconListCustom lhs, IconListCustom rhs) {
                    return (lhs.getDrawableId()).compareTo(rhs.getDrawableId());
                }
            });
            headerText.setVisibility(View.VISIBLE);
            // The count is taken after de-duplication, so it counts distinct drawables.
            headerText.setText(drawableArrayList.size() + " Icons Found");

            quickSettingsAdapter.notifyDataSetChanged();
            showAllicon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * If the pack is not installed, resources stays null, nothing is added, and the header later
     * reads "0 Icons Found".
     */
    void getDrawIdAndCompInfo() {
        Resources resources = null;

        try {
            resources = getPackageManager().getResourcesForApplication(packName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (resources != null) {
            int resId = resources.getIdentifier("appfilter", "xml", packName);
            XmlPullParser p = resources.getXml(resId);
            try {
                // Walks every parser event; only start tags named item are read, with attribute 0
                // as component info and attribute 1 as the drawable name.
                while (p.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if ((p.getEventType() == XmlPullParser.START_TAG)
                            && p.getName().equals("item")) {
                        // The body reads the fixed indexes 0 and 1, so it repeats once per
                        // attribute; the repeats share a drawable id and collapse in
                        // onPostExecute.
                        for (int i = 0; i < p.getAttributeCount(); i++) {
                            int drawableId = resources.getIdentifier(p.getAttributeValue(1), "drawable",
                                    packName);
                            String componentsinfo = (p.getAttributeValue(0));
                            IconListCustom iconListCustom = new IconListCustom();
                            iconListCustom.setComponentInfo(componentsinfo);
                            iconListCustom.setDrawableId(drawableId);
                            // An id of 0 means the pack has no drawable by that name, so the entry
                            // is skipped.
                            if (drawableId != 0)
                                drawableArrayList.add(iconListCustom);

                        }
                    }
                    try {
                        p.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {
        private Context context;
        private ArrayList<IconListCustom> drawableArrayList;

        public QuickSettingsAdapter(Context context, ArrayList<IconListCustom> drawableArrayList) {
            this.context = context;
            this.drawableArrayList = drawableArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_icon_single, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Pack resources are looked up again on every bind; if lookup fails, the image is set to
         * null, and if the id is missing, the image is left unchanged.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Resources resources = null;
            try {
                resources = getPackageManager().getResourcesForApplication(packName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                Drawable icon = resources != null
                        ? resources.getDrawable(drawableArrayList.get(position).getDrawableId())
                        : null;
                holder.imageView.setImageDrawable(icon);
            } catch (Resources.NotFoundException e) {
            }

            // position is captured as final; the list does not change after loading, so it stays
            // valid for the click.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickable) {
                        clickable = false;
                        progressBar.setVisibility(View.VISIBLE);
                        int drawableId = drawableArrayList.get(position).getDrawableId();
                        // The target component comes from a static field on EditIconActivity,
                        // which must already be set when this screen opens.
                        String componentInfo = EditIconActivity.componentInfoString;
                        String entry = componentInfo + "//" + packName + "//" + drawableId;
                        ArrayList<String> customList = Constants.getCustomList(ShowAllIcons.this);
                        // Removes every stored entry that contains the component string as a
                        // substring; i-- rechecks the slot the next element shifts into. For [A1,
                        // B, A2] it removes A1, rechecks index 0 (B), then removes A2.
                        for (int i = 0; i < customList.size(); i++) {
                            if (customList.get(i).contains(componentInfo)) {
                                customList.remove(i);
                                i--;
                            }
                        }
                        // The pruned list is saved before the new entry is appended, so the fresh
                        // "component//pack//id" entry is the only one left for this component.
                        ArrayHelper arrayHelper = new ArrayHelper(ShowAllIcons.this);
                        arrayHelper.saveArray(Constants.CUSTOM_ICONS_LIST, customList);
                        Constants.addToCustomList(entry, ShowAllIcons.this);
                        Constants.RELAOD_ALLAPPS = true;
                        Constants.RELOAD_CATEGORIES = true;
                        Constants.RELAOD_HOME = true;
                        Constants.RELOAD_HOME_SEARCH = true;
                        // Finishes this screen and reopens MainActivity, which picks up the raised
                        // reload flags.
                        finish();
                        startActivity(new Intent(ShowAllIcons.this, MainActivity.class));
                    }
                }
            });
        }

        /**
         * Each position gets its own view type, so holders are never reused across positions and
         * each item keeps its own view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return drawableArrayList.size();
        }

        /**
         * With a 1080 px width, the icon is 151 px square (1080*14/100) with margins of 10 px top
         * and 21 px bottom, the padding is 21 px and the label is 302 px wide.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView imageView;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 14 / 100, screenWidth * 14 / 100);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, screenWidth * 1 / 100, 0, screenWidth * 2 / 100);
                imageView.setLayoutParams(layoutParams);

                singleList.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);

                nameText.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth * 28 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams2.addRule(RelativeLayout.BELOW, imageView.getId());

                nameText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                nameText.setLayoutParams(layoutParams2);
                nameText.setMaxLines(2);
                nameText.setSingleLine(false);
                // The label is hidden, so the grid shows only icons.
                nameText.setVisibility(View.GONE);
            }
        }
    }

}
