/*
 * Shows font samples in a two-column grid and saves the one the user taps. onCreate styles the
 * window and header, builds a list of FontList entries in a fixed order (three system typefaces,
 * then fourteen asset fonts) and hands that list to the inner QuickSettingsAdapter, which draws
 * each entry's sample text in its typeface. A tap writes "font_" plus the entry's position into
 * the "Mypref" preferences through the activity's shared editor, sets Constants.TYPEFACE_CHANGED,
 * closes this screen and starts MainActivity. The order of the entries therefore decides the saved
 * value, and the list must be filled before the adapter is created.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.Constants;

/**
 * Activity state is kept in fields so the inner adapter and its view holder can reach editor,
 * screenWidth, color and resources when they build and bind rows.
 */
public class FontActivtiy extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    /**
     * One editor is created in onCreate and reused by every row's click listener.
     */
    SharedPreferences.Editor editor;

    RecyclerView recyclerView;
    LinearLayout main_container;
    /**
     * Backs the adapter, and its index is the number saved after "font_": position 0 is
     * Typeface.DEFAULT, 1 DEFAULT_BOLD, 2 MONOSPACE and 3 the first asset font.
     */
    List<FontList> fontLists;
    QuickSettingsAdapter quickSettingsAdapter;
    /**
     * Display size in pixels, read once in onCreate; header, card and icon sizes below are
     * percentages of these values.
     */
    int screenWidth;
    int screenHeight;

    AppCompatTextView headerText;
    /**
     * Every entry gets the same sample text, so only the typeface differs between cards.
     */
    String lorelIpsum = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay;
    /**
     * Accent color from Constants.secondColor, used as each card's border stroke; it must be set
     * before the adapter creates view holders.
     */
    int color;

    /**
     * Result of Constants.isItemPurchased, copied onto each asset-font entry; the three system
     * typefaces get true instead.
     */
    boolean checkPrime =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        }
        // With layout limits lifted, content can extend under the status bar, which is why the
        // header margin below adds the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        checkPrime = Constants.isItemPurchased(this);
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // setContentView has to run before the findViewById calls below, or they return null.
        setContentView(R.layout.font_activtity);

        color = Constants.secondColor(this);

        fontLists = new ArrayList<>();
        recyclerView = findViewById(R.id.font_recycler);
        main_container = findViewById(R.id.main_container);
        headerText =findViewById(R.id.header_text);
        backArrowImage =findViewById(R.id.back_arrow);
        headerlay =findViewById(R.id.headerlay);

        // Vertical gradient: the top three stops share one color so the upper part stays flat, and
        // the last two blend into Constants.getBoldColor with 100 and then 150 toward the bottom.
        GradientDrawable mGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,

                new int[] { Color.parseColor("#99000000"),Color.parseColor("#99000000"),Color.parseColor("#99000000"),
                        Constants.getBoldColor(this,100), Constants.getBoldColor(this,150)
                });
        mGrad.setCornerRadius(0f);

        main_container.setBackground(mGrad);

        headerText.setTypeface(Constants.getSelectedTypeface(this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);

        RelativeLayout.LayoutParams headerTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerTextParams);

       int statusBarHeight = Constants.getStatusBarHeight(this);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar height plus 2% of screen height, and the bottom margin is
        // 2%; with screenHeight 2000 and a 60-pixel status bar that gives 100 px above and 40 px
        // below.
        headerParams.setMargins(0,statusBarHeight + (screenHeight *2 / 100), 0, screenHeight*2/100);
        headerlay.setLayoutParams(headerParams);

        // Square back button, 10% of screen width, with a 4% left margin; integer division
        // truncates, so a width of 1080 gives 108 px and a 43 px margin.
        RelativeLayout.LayoutParams backArrowParams = new RelativeLayout.LayoutParams(screenWidth * 10/100,
                screenWidth * 10/100);
        backArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backArrowParams.setMargins(screenWidth*4/100,0,0,0);
        backArrowImage.setLayoutParams(backArrowParams);

        IconDrawable backArrow = new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(backArrow);
        backArrowImage.setPadding(screenWidth/100,screenWidth/100,screenWidth/100,screenWidth/100);

        // The back arrow only closes this screen; it saves nothing.
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two vertical columns; MyViewHolder sizes each card's inner layout to 48% of screen width
        // so that two fit side by side.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Entries 0 to 2 use built-in typefaces and are always marked true.
        FontList fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setTypeface(Typeface.DEFAULT);
        fontList.setCheckPrime(true);
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setTypeface(Typeface.DEFAULT_BOLD);
        fontList.setCheckPrime(true);
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setTypeface(Typeface.MONOSPACE);
        fontList.setCheckPrime(true);
        fontLists.add(fontList);

        // Each entry from here on loads a font from the app's assets, and Typeface.createFromAsset
        // throws if the file is missing, which aborts onCreate. Adding, removing or reordering
        // entries shifts the "font_" index saved for every entry after it.
        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font1.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font2.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font3.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font4.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font5.otf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font6.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font7.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font8.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font9.ttf"));
        fontList.setCheckPrime(checkPrime);
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font10.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font11.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font12.ttf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font13.otf"));
        fontLists.add(fontList);

        fontList = new FontList();
        fontList.setString(lorelIpsum);
        fontList.setCheckPrime(checkPrime);
        fontList.setTypeface(Typeface.createFromAsset(FontActivtiy.this.getAssets(), "font14.ttf"));
        fontLists.add(fontList);


        // The adapter is given this same list object, not a copy.
        quickSettingsAdapter = new QuickSettingsAdapter(fontLists);
        recyclerView.setAdapter(quickSettingsAdapter);


    }


    /**
     * Adapter for the font grid; as an inner class it uses the activity's editor, screen size,
     * color and resources directly.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<FontList> fonts;

        /**
         * All styling is applied once, when a holder is created, so recycled views keep it and
         * onBindViewHolder only swaps the text, typeface and listener.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public RelativeLayout singleList;
            public ImageView lock_icon;
            public RelativeLayout lay1;

            public MyViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.text1);
                singleList = view.findViewById(R.id.mainlay);
                lay1 = view.findViewById(R.id.lay1);
                lock_icon = view.findViewById(R.id.lock_icon);

                nameText.setPadding(0,0,0,0);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                nameText.setGravity(Gravity.CENTER);
                nameText.setLayoutParams(textParams);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
                nameText.setTextColor(Color.parseColor("#fbfbfb"));

                GradientDrawable imageGradientDrawable = new GradientDrawable();
                imageGradientDrawable.setColor(Color.parseColor("#00000000"));
                imageGradientDrawable.setCornerRadius(20.0f);
                // Border width is screenWidth/300 after integer division: 3 px at a width of 1080,
                // and 0 on screens narrower than 300 px.
                imageGradientDrawable.setStroke(screenWidth * 1/300, color);

                // Card is 48% of screen width with a 2% top margin, e.g. 518 px wide at a width of
                // 1080.
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(screenWidth * 48/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconParams.setMargins(0, screenWidth*2/100,0,0);
                lay1.setLayoutParams(iconParams);
                lay1.setBackground(imageGradientDrawable);
                lay1.setPadding(screenWidth*3/100,screenWidth*3/100,screenWidth*3/100,screenWidth*3/100);

                // Lock icon is a square, 15% of screen width, centered over the card.
                RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(screenWidth*15/100,
                        screenWidth*15/100);
                lockParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                lock_icon.setLayoutParams(lockParams);

                IconDrawable lockIcon = new IconDrawable(FontActivtiy.this, FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
                lock_icon.setImageDrawable(lockIcon);

            }
        }


        public QuickSettingsAdapter(List<FontList> fontLists) {
            this.fonts = fontLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.font_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Text and typeface are reset on every bind because a recycled holder still shows the
            // previous entry's values.
            holder.nameText.setText(fonts.get(position).getString());
            holder.nameText.setTypeface(fonts.get(position).getTypeface());

            fonts.get(position).isCheckPrime();
            holder.lock_icon.setVisibility(View.GONE);

            // Each bind replaces the listener with one that holds this position, so the saved
            // index matches the entry on screen; for example, tapping the third card stores
            // "font_2" (MONOSPACE).
            holder.lay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putString(Constants.SELECTED_TYPEFACE, "font_" + position);
                    // commit writes synchronously, so the value is stored before this screen
                    // closes and MainActivity is started.
                    editor.commit();
                    Constants.TYPEFACE_CHANGED = true;
                    // finish comes before startActivity: this screen is removed and MainActivity
                    // is launched in its place.
                    finish();
                    startActivity(new Intent(FontActivtiy.this, MainActivity.class));
                }
            });

        }

        @Override
        public int getItemCount() {
            // One card per list entry, which is 17 with the list built in onCreate.
            return fonts.size();
        }
    }
}
