/*
 * Settings screen where the user picks an app drawer animation and sees it on a sample list.
 * onCreate builds a RecyclerView of 200 placeholder icon rows using TurnLayoutManager. It also
 * builds a horizontal strip of numbered circles, one per animation name. Tapping a circle moves
 * the highlight and saves that name under "APP_DRAWER_ANIM" in the "Mypref" preferences. Each time
 * the adapter binds a row, it calls checkAnimation, which reads that preference and starts the
 * matching animation, so rows that scroll in show the current choice.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.turn.TurnLayoutManager;

import java.util.ArrayList;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class AppDrawerAnimationActivity extends AppCompatActivity {

    Context context;
    /**
     * Screen width and height in pixels; sizes below are integer percentages of w, for example 3%
     * of a 1080 px width is (3 * 1080) / 100 = 32 px.
     */
    int w, h;
    Typeface typeface;
    SharedPreferences sharedPreferences;
    RelativeLayout rel_1;

    RecyclerView recyler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        context = this;
        setContentView(R.layout.app_drawer_animation);
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        typeface = Constants.getSelectedTypeface(context);

        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;

        rel_1 = (RelativeLayout) findViewById(R.id.rel_1);

        recyler_view = (RecyclerView) findViewById(R.id.recyler_view);
        AllAppsAdapter allAppsAdapter;
        ArrayList<Integer> icons = new ArrayList<>();

        // Only the count matters: the adapter never reads these values, so the list simply has 200
        // rows.
        for (int q = 0; q < 200; q++) {
            icons.add(q);
        }

        allAppsAdapter = new AllAppsAdapter(context, icons);
        // The layout manager gets the full screen width and 40% of it (432 px when w is 1080) as
        // its size arguments.
        TurnLayoutManager layoutManager = new TurnLayoutManager(context, Gravity.START, RecyclerView.VERTICAL, w, (40 * w) / 100, false);
        recyler_view.setLayoutManager(layoutManager);

        recyler_view.setAdapter(allAppsAdapter);
        recyler_view.setPadding(0, (5 * w) / 100, 0, (5 * w) / 100);

        LinearLayout main_layout = (LinearLayout) findViewById(R.id.main_lay);

        // The five colours are spread evenly from bottom to top. The first three are equal, so the
        // lower half is flat translucent black, and the upper half blends into the two accent
        // shades.
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(context, 100), Constants.getBoldColor(context, 150)});
        gradientDrawable2.setCornerRadius(0);
        main_layout.setBackground(gradientDrawable2);

        // At 1080 x 1920 this makes rel_1 756 x 1344 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w * 70 / 100, h * 70 / 100);
        rel_1.setLayoutParams(layoutParams);
        // The strip is built in code and appended after whatever main_lay already holds from the
        // layout file.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        main_layout.addView(horizontalScrollView);

        LinearLayout grpContainer = new LinearLayout(context);
        grpContainer.setOrientation(LinearLayout.HORIZONTAL);
        grpContainer.setGravity(Gravity.CENTER);
        horizontalScrollView.addView(grpContainer);

        //Adding textview in group

        ArrayList<String> animationNames = new ArrayList<>();
        // These strings are shown nowhere. They are what gets saved and what checkAnimation
        // compares against, so renaming one here means renaming it there too.
        animationNames.add("Default Animation");
        animationNames.add("Up Down Animation");
        animationNames.add("Come In Left Animation");
        animationNames.add("Zoom In Animation");
        animationNames.add("Zoom Out Animation");
        animationNames.add("ares Zoom Animation");

        for (int i = 0; i < animationNames.size(); i++) {

            final TextView tv = new TextView(context);

            // The padding set a few lines below replaces this one, so the circles end up with 3%
            // padding.
            tv.setPadding((2 * w) / 100, (2 * w) / 100, (2 * w) / 100, (2 * w) / 100);
            // Circles show the 1-based index, not the name.
            tv.setText(i + 1 + "");
            tv.setGravity(Gravity.CENTER);
            tv.setPadding((3 * w) / 100, (3 * w) / 100, (3 * w) / 100, (3 * w) / 100);
            grpContainer.addView(tv);
            tv.setTypeface(typeface);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.TRANSPARENT);

            tv.setBackground(circle);

            // An empty value means nothing has been saved yet, so the first circle is highlighted
            // as the default.
            String currentAnim = sharedPreferences.getString("APP_DRAWER_ANIM", "");

            if (currentAnim.equalsIgnoreCase("")) {
                if (i == 0) {
                    GradientDrawable selectedCircle = new GradientDrawable();
                    selectedCircle.setShape(GradientDrawable.OVAL);
                    selectedCircle.setColor(Constants.getBoldColor(context, 200));

                    tv.setBackground(selectedCircle);
                    lastChecked = i;
                }
            } else {
                // The match ignores case. If the stored value matches no label, no circle is
                // highlighted and lastChecked stays 0.
                if (currentAnim.equalsIgnoreCase(animationNames.get(i))) {
                    GradientDrawable selectedCircle = new GradientDrawable();
                    selectedCircle.setShape(GradientDrawable.OVAL);
                    selectedCircle.setColor(Constants.getBoldColor(context, 200));

                    tv.setBackground(selectedCircle);
                    lastChecked = i;
                }
            }
            // Copy of i that the listener can capture.
            final int finalI1 = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // lastChecked indexes grpContainer's children. This works because exactly one
                    // TextView per label is added, in animationNames order. If the stored value
                    // matches no label, lastChecked keeps its initial 0, so the first tap clears
                    // circle 0.
                    final View lastview = grpContainer.getChildAt(lastChecked);
                    // Tapping the circle that is already selected clears it and then highlights it
                    // again, so it still ends up selected and the same name is saved again.
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setShape(GradientDrawable.OVAL);
                    gradientDrawable2.setColor(Color.TRANSPARENT);
                    lastview.setBackground(gradientDrawable2);

                    GradientDrawable gradientDrawable3 = new GradientDrawable();
                    gradientDrawable3.setShape(GradientDrawable.OVAL);
                    gradientDrawable3.setColor(Constants.getBoldColor(context, 200));
                    tv.setBackground(gradientDrawable3);

                    String anim_name = animationNames.get(finalI1);
                    // apply updates the in-memory preference immediately and writes to disk later,
                    // so the next checkAnimation call already sees the new name.
                    sharedPreferences.edit().putString("APP_DRAWER_ANIM", anim_name).apply();
                    lastChecked = finalI1;
                }
            });
        }

        int padding = (3 * w) / 100;
        main_layout.setPadding(padding, padding, padding, padding);
    }

    /**
     * Each row shows only an accent-coloured circle with an empty label. The row's position is
     * used only to pick the Up Down direction.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private Context context;
        private ArrayList<Integer> integers;

        public AllAppsAdapter(Context context, ArrayList<Integer> integers) {
            this.integers = integers;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, noti_icon;
            public TextView textview1;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);

                imageView = (ImageView) view.findViewById(R.id.appicon);
                textview1 = (TextView) view.findViewById(R.id.textview1);
                singleList = (LinearLayout) view.findViewById(R.id.mainlay);
                noti_icon = (ImageView) view.findViewById(R.id.noti_icon);

                // Each row is 30% of the screen width, for example 324 px at w = 1080.
                ViewGroup.LayoutParams lpsinglelist = new ViewGroup.LayoutParams((30 * w) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleList.setLayoutParams(lpsinglelist);
                singleList.setPadding(0, (3 * w) / 100, (3 * w) / 100, 0);

                // The icon is a square 12% of the width on each side (129 px at 1080), with 3%
                // margins except 1% at the bottom.
                RelativeLayout.LayoutParams lpicon = new RelativeLayout.LayoutParams((12 * w) / 100, (12 * w) / 100);
                lpicon.setMargins((3 * w) / 100, (3 * w) / 100, (3 * w) / 100, (1 * w) / 100);
                imageView.setLayoutParams(lpicon);
                imageView.setPadding((1 * w) / 100, (1 * w) / 100, (1 * w) / 100, (1 * w) / 100);

                // The accent colour is read once per holder, so recycled rows keep the colour they
                // were created with.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Constants.getBoldColor(context, 200));
                gradientDrawable.setShape(GradientDrawable.OVAL);

                imageView.setBackground(gradientDrawable);
                textview1.setText("");
            }

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The animation is chosen on every bind, so changing the selection affects rows bound
            // after the tap, not the rows already on screen.
            checkAnimation(position, holder.itemView);
        }

        @Override
        public long getItemId(int position) {
            // This only delegates to the base class, so rows have no stable ids.
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return integers.size();
        }
    }

    /**
     * Index of the highlighted circle in grpContainer; the click handler clears it before
     * highlighting the tapped one.
     */
    int lastChecked = 0;

    /**
     * Starting at -1 makes the first bound row, position 0, count as moving downward.
     */
    int lastPosition = -1;

    /**
     * Reads the saved name on every call. An empty value or "Default Animation" starts nothing.
     * Each other name loads one animation resource and starts it on the row view. Any exception is
     * caught and ignored, so the row is then simply shown without an animation.
     */
    void checkAnimation(int position, View view) {
        try {
            String anim = sharedPreferences.getString("APP_DRAWER_ANIM", "");
            if (anim.equalsIgnoreCase("")) {
                //do nothing
            } else if (anim.equalsIgnoreCase("Default Animation")) {
                //do nothing
            } else if (anim.equalsIgnoreCase("Up Down Animation")) {

                // Binding position 11 after 10 uses up_from_bottom. Binding position 3 after 10,
                // as when scrolling back up, uses down_from_top.
                Animation animation = AnimationUtils.loadAnimation(context, position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
                view.startAnimation(animation);
                lastPosition = position;
            } else if (anim.equalsIgnoreCase("Come In Left Animation")) {
                // This branch and the ones after it always play the same animation. They update
                // lastPosition, but only the Up Down branch reads it.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.come_from_left);
                view.startAnimation(animation);
                lastPosition = position;
            } else if (anim.equalsIgnoreCase("Zoom In Animation")) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_aim);
                view.startAnimation(animation);
                lastPosition = position;
            } else if (anim.equalsIgnoreCase("Zoom Out Animation")) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out_anim);
                view.startAnimation(animation);
                lastPosition = position;
            } else if (anim.equalsIgnoreCase("ares Zoom Animation")) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_zoom_anim);
                view.startAnimation(animation);
                lastPosition = position;
            }

        } catch (Exception e) {
        }
    }
}
