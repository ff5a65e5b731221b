/*
 * Shows a full-screen news view with one headline fragment at a time, and lets the user choose
 * what it shows. onCreate builds a bottom bar of nine category tiles. A tap sets the shared
 * newsCat string and calls redoNews, which rewrites the header and swaps a fresh BigNewsFragment
 * into the news container; the last tile opens the country picker instead. The settings button,
 * hidden when created, offers a choice between a country list built in code and a source list
 * fetched over the network by getSources and listed by showSourcesDialog; either pick stores the
 * choice through Constants and then calls redoNews. If no country is stored at start, the country
 * picker opens first, the main layout stays hidden until a pick, and leaving the picker without
 * one finishes the activity.
 */
package launcher.ares.fragments;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.NewsSourceCustomList;
import launcher.ares.settings.BillingActivity;
import launcher.ares.settings.SettingsList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the category bar, the header and the picker dialogs; all view sizing happens in
 * code, as percentages of the screen width.
 */
public class NewsFullActivity extends AppCompatActivity {

    RecyclerView leftRecy;
    ArrayList<SettingsList> settingsLists;
    /**
     * Index into settingsLists of the highlighted tile; starts at 0 (top headlines) and is moved
     * by the adapter's click handler, which redraws both the old and the new row.
     */
    int selected_position = 0;
    Typeface typeface;
    /**
     * Theme color read once in onCreate; the adapter paints it behind the selected tile.
     */
    int primeColor;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FragmentTransaction fragmentTransaction;
    /**
     * Screen size in pixels, read in onCreate; paddings, margins and dialog sizes here are integer
     * percentages of it, e.g. 5% of a 1080 px width is 1080*5/100 = 54 px.
     */
    int screenHeight;
    int screenWidth;
    ImageView news_fab_settings;
    /**
     * Category key for the news shown; static and public, so one value is shared by every instance
     * and by outside code. The category bar sets it, and a back press resets it to top-headlines.
     */
    public static String newsCat = "top-headlines";
    RelativeLayout mainlay;
    TextView headline, premium_feature;
    /**
     * Stays false for the first 1500 ms after onCreate; until then onBackPressed does nothing.
     */
    boolean closeAllowed = false;
    LinearLayout newsContainer;
    /**
     * Sources parsed from the last getSources response; cleared at the start of each fetch and
     * read by index in the source dialog's click handlers.
     */
    ArrayList<NewsSourceCustomList> newsSourceCustomLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        primeColor = Constants.primeColor(this);

        Constants.ZOOM_SHOW = true;
        Constants.EFFECT_DONE = true;
        // Arms back-press handling after 1500 ms so the screen cannot be closed while it is
        // opening.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAllowed = true;
            }
        }, 1500);
        setContentView(R.layout.news_full_activity);

        settingsLists = new ArrayList<>();
        mainlay = (RelativeLayout) findViewById(R.id.mainlay);
        mainlay.setScaleX(1f); mainlay.setScaleY(1f);

        // The Mypref file holds the chosen country's display name under NEWS_COUNTRY_NAME, which
        // showCountries writes and redoNews reads for the header.
        sharedPreferences = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        newsSourceCustomLists = new ArrayList<>();

        typeface = Constants.getSelectedTypeface(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        newsContainer = (LinearLayout) findViewById(R.id.news_container);

        news_fab_settings = findViewById(R.id.news_fab_settings);
        // Hidden at start; its click handler below opens the country-or-source choice.
        news_fab_settings.setVisibility(View.GONE);

        // Side and bottom padding of 5% of the width; the header starts hidden and redoNews sets
        // its text.
        headline = findViewById(R.id.headline); headline.setPadding(screenWidth * 5/100, 0, screenWidth * 5/100, screenWidth * 5/100);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        headline.setTextColor(Color.WHITE);
        headline.setVisibility(View.GONE);

        // Round button 14% of the width square, e.g. 1080*14/100 = 151 px after integer division,
        // pinned bottom-centre with 5% margins and 1% inner padding.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(screenWidth * 14/100, screenWidth * 14/100);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp.setMargins(screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100);
        news_fab_settings.setLayoutParams(rp);
        news_fab_settings.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

        // An oval of the theme color behind the icon makes the button circular.
        GradientDrawable gd4 = new GradientDrawable();
        gd4.setShape(GradientDrawable.OVAL);
        gd4.setColor(Constants.primeColor(this));
        news_fab_settings.setBackground(gd4);

        IconDrawable iconDrawable2 = new IconDrawable(NewsFullActivity.this, MaterialIcons.md_settings).color(Color.parseColor("#fbfbfb"));
        news_fab_settings.setImageDrawable(iconDrawable2);

        news_fab_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogCountyOrSource();
            }
        });

        // Banner shown when a non-purchaser picks a news source; tapping it hides it and opens
        // BillingActivity.
        premium_feature = findViewById(R.id.premium_feature);
        premium_feature.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
        premium_feature.setBackgroundColor(Constants.primeColor(this));
        premium_feature.setVisibility(View.GONE);

        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_feature.setVisibility(View.GONE);
                startActivity(new Intent(NewsFullActivity.this, BillingActivity.class));
            }
        });

        leftRecy = (RecyclerView) findViewById(R.id.left_recyler_view);
        // TurnLayoutManager, given bottom gravity, lays out the category tiles.
        TurnLayoutManager turnLayoutManager = new TurnLayoutManager(NewsFullActivity.this, Gravity.BOTTOM, 0, 0, 0, false);
        leftRecy.setLayoutManager(turnLayoutManager);

        // The bar spans the full width and is pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftRecy.setLayoutParams(layoutParams);

        leftRecy.setBackgroundColor(Color.parseColor("#99000000"));

        // Nine tiles; their order in settingsLists must match the position checks in the adapter's
        // click handler, where positions 0 to 7 map to category keys and 8 opens the country
        // picker.
        SettingsList settingsList = new SettingsList();
        settingsList.setName(getString(R.string.top_headlines));
        settingsList.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_top, null));

        SettingsList settingsList2 = new SettingsList();
        settingsList2.setName(getString(R.string.business_news));
        settingsList2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_business, null));

        SettingsList settingsList3 = new SettingsList();
        settingsList3.setName(getString(R.string.entertainment_news));
        settingsList3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_entertainment, null));

        SettingsList settingsList5 = new SettingsList();
        settingsList5.setName(getString(R.string.general_news));
        settingsList5.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_general, null));

        SettingsList settingsList6 = new SettingsList();
        settingsList6.setName(getString(R.string.health_news));
        settingsList6.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_health, null));

        SettingsList settingsList7 = new SettingsList();
        settingsList7.setName(getString(R.string.science_news));
        settingsList7.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_science, null));

        SettingsList settingsList8 = new SettingsList();
        settingsList8.setName(getString(R.string.sports_news));
        settingsList8.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_sports, null));

        SettingsList settingsList9 = new SettingsList();
        settingsList9.setName(getString(R.string.technology_news));
        settingsList9.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.news_science, null));

        SettingsList settingsList10 = new SettingsList();
        settingsList10.setName(getString(R.string.country_news));
        settingsList10.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.location, null));

        settingsLists.add(settingsList);
        settingsLists.add(settingsList2);
        settingsLists.add(settingsList3);
        settingsLists.add(settingsList5);
        settingsLists.add(settingsList6);
        settingsLists.add(settingsList7);
        settingsLists.add(settingsList8);
        settingsLists.add(settingsList9);
        settingsLists.add(settingsList10);

        // The adapter is an inner class, so it reads and writes this activity's selected_position,
        // typeface and newsCat directly.
        QuickSettingsAdapter quickSettingsAdapter = new QuickSettingsAdapter(NewsFullActivity.this, settingsLists);
        leftRecy.setAdapter(quickSettingsAdapter);
        leftRecy.setScaleX(1f);
        leftRecy.setScaleY(1f);

        // No stored country: prompt with the picker and hide the main layout. redoNews shows the
        // layout again once a country is picked, and dismissing the picker without one finishes
        // the activity.
        if(Constants.getNewsCountry(this).equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.toast_please_select_country), Toast.LENGTH_LONG).show();
            showCountries();
            mainlay.setVisibility(View.GONE);
        } else {
            // A country is already stored, so news loads at once with the current newsCat.
            redoNews(new BigNewsFragment(), "news_frag");
        }
    }

    /**
     * Rebuilds the header and swaps the given fragment into news_container. The header is the
     * top-headlines string followed directly, with no separator, by either the stored country name
     * or the source name, depending on the mode Constants reports. Every caller passes a new
     * BigNewsFragment with the tag news_frag, so each call replaces the fragment before it.
     */
    void redoNews(Fragment fragment, String tag) {
        if(Constants.isNewsFromCountry(this)) {
            headline.setText(getString(R.string.top_headlines) + sharedPreferences.getString("NEWS_COUNTRY_NAME",""));
        } else {
            // Source mode: the name comes from what showSourcesDialog stored through Constants.
            String sourceName = Constants.getNewsSourceName(this);
            headline.setText(getString(R.string.top_headlines) + sourceName);
        }

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.news_container, fragment, tag);
        // commitAllowingStateLoss lets this run from dialog and delayed Handler callbacks even
        // after the activity state was saved; the cost is that the swap may not survive a state
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Undoes the GONE set in onCreate when no country was stored.
        mainlay.setVisibility(View.VISIBLE);
    }

    /**
     * Small dialog with two text rows: Country dismisses and opens showCountries; Source dismisses
     * and fetches the source list, but only when a network connection is reported.
     */
    void showDialogCountyOrSource() {
        final Dialog dialog = new Dialog(this);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100);
        container.setBackgroundColor(Color.parseColor("#99000000"));

        dialog.setContentView(container);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#00000000"));
        // Transparent window background, so only the container's translucent black shows;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(colorDrawable);

        final TextView country = new TextView(this);
        TextView source = new TextView(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        country.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        source.setLayoutParams(lp2);

        country.setTypeface(typeface);
        source.setTypeface(typeface);

        country.setText(getString(R.string.country_str));
        source.setText(getString(R.string.source_str));

        country.setBackgroundColor(Color.parseColor("#99000000"));
        source.setBackgroundColor(Color.parseColor("#99000000"));

        country.setGravity(Gravity.CENTER);
        source.setGravity(Gravity.CENTER);

        country.setTextColor(Color.WHITE);
        source.setTextColor(Color.WHITE);

        // Bottom padding of 10% of the width spaces the Country row from the Source row.
        country.setPadding(0, 0, 0, screenWidth * 10/100);

        container.addView(country);
        container.addView(source);

        country.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_extra_large_size));
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_extra_large_size));

        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCountries();
            }
        });

        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Without a connection no request is made and only a toast is shown.
                if(Constants.haveNetworkConnection(NewsFullActivity.this)) {
                    getSources();
                } else {
                    Toast.makeText(NewsFullActivity.this, getString(R.string.toast_please_select_country), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Skips showing the dialog when the activity is already finishing.
        if (!isFinishing()) dialog.show();
    }

    /**
     * Builds a scrollable, nearly full-screen dialog of country names from the fixed list below. A
     * tap saves country mode, the code and the display name, dismisses the dialog and reloads the
     * news through redoNews.
     */
    void showCountries() {
        final Dialog dialog = new Dialog(this);

        // The ScrollView wraps the vertical list, so the list can scroll past the dialog's height.
        final ScrollView sv = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100);
        layout.setBackgroundColor(Color.parseColor("#99000000"));

        dialog.setContentView(sv);
        sv.addView(layout);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#00000000"));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(colorDrawable);

        // each entry is "<country code>//<display name>"
        ArrayList<String> countriesInArray = new ArrayList<>();
        countriesInArray.add("ae//UAE");countriesInArray.add("ar//Argentina");countriesInArray.add("at//Austria");countriesInArray.add("au//Australia");
        countriesInArray.add("be//Belgium");countriesInArray.add("bg//Bulgaria");countriesInArray.add("br//Brazil");countriesInArray.add("ca//Canada");
        countriesInArray.add("ch//Switzerland");countriesInArray.add("cn//China");countriesInArray.add("co//Colombia");countriesInArray.add("cu//Cuba");
        countriesInArray.add("cz//Czech Republic");countriesInArray.add("de//Germany");countriesInArray.add("eg//Egypt");countriesInArray.add("fr//France");
        countriesInArray.add("gb//United Kingdom");countriesInArray.add("gr//Greece");countriesInArray.add("hk//HongKong");countriesInArray.add("hu//Hungary");
        countriesInArray.add("id//Indonesia");countriesInArray.add("ie//Ireland");countriesInArray.add("il//Israel");countriesInArray.add("in//India");
        countriesInArray.add("it//Italy");countriesInArray.add("jp//Japan");countriesInArray.add("kr//South Korea");countriesInArray.add("lt//Lithuania");
        countriesInArray.add("lv//Latvia");countriesInArray.add("ma//Morocco");countriesInArray.add("mx//Mexico");countriesInArray.add("my//Malaysia");
        countriesInArray.add("ng//Nigeria");countriesInArray.add("nl//Netherlands");countriesInArray.add("no//Norway");countriesInArray.add("nz//New Zealand");
        countriesInArray.add("ph//Philippines");countriesInArray.add("pl//Poland");countriesInArray.add("pt//Portugal");countriesInArray.add("ro//Romania");
        countriesInArray.add("rs//Serbia");countriesInArray.add("ru//Russia");countriesInArray.add("sa//Saudi Arabia");countriesInArray.add("se//Sweden");
        countriesInArray.add("sg//Singapore");countriesInArray.add("si//Slovenia");countriesInArray.add("sk//Slovakia");countriesInArray.add("th//Thailand");
        countriesInArray.add("tr//Turkey");countriesInArray.add("tw//Taiwan");countriesInArray.add("ua//Ukraine");countriesInArray.add("us//United States");
        countriesInArray.add("ve//Venezuela");countriesInArray.add("za//South Africa");

        // One centred row per entry, with 10% of the width as bottom spacing between rows.
        for(int i = 0; i < countriesInArray.size(); i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp1);
            tv.setTypeface(typeface);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, 0, 0, screenWidth * 10/100);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_large_size));

            String countryFull = countriesInArray.get(i);
            // Splitting "gb//United Kingdom" on "//" gives ["gb", "United Kingdom"]: the code is
            // stored and the name is shown.
            String[] country_name = countryFull.split("//");

            // Only entries that split into exactly two parts get a name and a click handler; any
            // other entry still adds a blank row with no action.
            if(country_name.length == 2) {
                final String countryCode = country_name[0];
                final String countyName = country_name[1];
                tv.setText(countyName);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mode and code are stored through Constants before dismiss is called,
                        // so the dismiss listener's empty-country check comes after this pick.
                        Constants.setNewsSourceOrCountry(NewsFullActivity.this, "COUNTRY");
                        Constants.setNewsCountry(NewsFullActivity.this, countryCode);
                        dialog.dismiss();
                        // apply updates the in-memory preferences at once, so redoNews on the next
                        // line already reads the new name for the header.
                        editor.putString("NEWS_COUNTRY_NAME", countyName);
                        editor.apply();
                        redoNews(new BigNewsFragment(), "news_frag");
                        Constants.reloadNews = true;
                    }
                });
            }
            layout.addView(tv);
        }

        // Window sized to 99% of the screen each way, e.g. 1080*99/100 = 1069 px wide.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((screenWidth * 99) / 100, (screenHeight * 99) / 100);
        }

        // Runs on every dismissal: after a pick, a tap outside or a back press. It finishes the
        // activity only when no country is stored, so a later change of country that is abandoned
        // keeps the screen open.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // no country chosen yet: nothing to show, so leave
                if(Constants.getNewsCountry(NewsFullActivity.this).equalsIgnoreCase("")) {
                    finish();
                    return;
                }
            }
        });

        if (!isFinishing()) dialog.show();
    }

    /**
     * Requests the source list. On success it fills newsSourceCustomLists and opens
     * showSourcesDialog. On a JSON parse error the stack trace is printed and no dialog appears,
     * and on a network or HTTP error only a toast is shown.
     */
    void getSources() {
        Toast.makeText(this, getString(R.string.toast_fetching_news_source), Toast.LENGTH_LONG).show();
        // Cleared before the request, so a second fetch does not append to the previous results.
        newsSourceCustomLists.clear();
        // The first entry of Constants.NEWS_API_KEY is sent as the apiKey query parameter.
        String url = "https://newsapi.org/v2/sources?apiKey=" + Constants.NEWS_API_KEY[0];
        // A new request queue is created on each call to getSources, and stopped once it has
        // answered.
        final RequestQueue queue = Volley.newRequestQueue(this);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                // A null body is ignored: no list, no dialog and no toast.
                if(response != null) {
                    Log.e("wholeresponse", response+"");

                    try {
                        // getJSONArray throws JSONException when sources is absent, which skips to
                        // the catch without a dialog; fields missing from an entry become empty
                        // strings through optString.
                        JSONArray jsonArray = response.getJSONArray("sources");
                        if(jsonArray != null) {
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.optString("id");
                                String name = jsonObject.optString("name");
                                String desc = jsonObject.optString("description");
                                String sourc_url = jsonObject.optString("url");
                                String category = jsonObject.optString("category");
                                String language = jsonObject.optString("language");
                                String country = jsonObject.optString("country");

                                Log.e("NewsSources", id+" "+name);

                                NewsSourceCustomList newsSourceCustomList = new NewsSourceCustomList();
                                newsSourceCustomList.setId(id); newsSourceCustomList.setName(name); newsSourceCustomList.setDesc(desc);
                                newsSourceCustomList.setUrl(sourc_url); newsSourceCustomList.setCategory(category); newsSourceCustomList.setLanguage(language);
                                newsSourceCustomList.setCountry(country);

                                newsSourceCustomLists.add(newsSourceCustomList);
                            }
                        }

                        // Shown even when the array is empty, which gives a dialog with no rows.
                        showSourcesDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // Any Volley error, including a timeout or an error status, ends here with only a
                // toast.
                Toast.makeText(NewsFullActivity.this, getString(R.string.toast_sources_not_found), Toast.LENGTH_LONG).show();
            }
        });

        queue.add(request);
    }

    /**
     * Lists the fetched sources by name in the same 99% scrolling dialog style as showCountries. A
     * tap either shows the premium banner or stores the source id and name through Constants and
     * reloads.
     */
    void showSourcesDialog() {
        final Dialog dialog = new Dialog(this);

        final ScrollView sv = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100, screenWidth * 5/100);
        layout.setBackgroundColor(Color.parseColor("#99000000"));

        dialog.setContentView(sv);
        sv.addView(layout);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#00000000"));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(colorDrawable);

        for(int i = 0; i < newsSourceCustomLists.size(); i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp1);
            tv.setTypeface(typeface);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, 0, 0, screenWidth * 10/100);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_large_size));
            tv.setText(newsSourceCustomLists.get(i).getName());

            // The index is copied into a final local so the click handler can read the matching
            // entry; the handler reads newsSourceCustomLists at click time, so it depends on the
            // list still holding this fetch's entries.
            final int finalI = i;

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // choosing a news source is a premium feature
                    if(!Constants.isItemPurchased(NewsFullActivity.this)) {
                        // Non-purchasers get the banner slid up over 300 ms, and the dialog closes
                        // with nothing stored.
                        premium_feature.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp).duration(300).playOn(premium_feature);
                        dialog.dismiss();
                        return;
                    }
                    // For purchasers, the mode, id and name are stored before redoNews, which
                    // reads the source name for the header.
                    Constants.setNewsSourceOrCountry(NewsFullActivity.this, "SOURCE");
                    Constants.setNewsSource(NewsFullActivity.this, newsSourceCustomLists.get(finalI).getId());
                    Constants.setNewsSourceName(NewsFullActivity.this, newsSourceCustomLists.get(finalI).getName());

                    dialog.dismiss();
                    Constants.reloadNews = true;
                    redoNews(new BigNewsFragment(), "news_frag");
                }
            });
            layout.addView(tv);
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((screenWidth * 99) / 100, (screenHeight * 99) / 100);
        }

        if (!isFinishing()) dialog.show();
    }

    /**
     * Ignored during the first 1500 ms. After that it resets newsCat, calls Constants.playJaana
     * and plays a 300 ms zoom-out on the main layout. super is not called, so the default back
     * handling never runs and the screen closes only through the finish in the listener.
     */
    @Override
    public void onBackPressed() {
        if(closeAllowed) {
            newsCat = "top-headlines";
            Constants.playJaana(this);
            YoYo.with(Techniques.ZoomOut).duration(300).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Clears the status and navigation bar colors on Lollipop and later, then
                    // calls finish as soon as the animation starts rather than when it ends.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(Color.TRANSPARENT); getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    finish();
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).playOn(mainlay);
        }
    }

    /**
     * Binds the category tiles, paints the tile at selected_position with primeColor, and on a tap
     * applies the category after a short press effect.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {
        private List<SettingsList> categories;
        private Context context;

        public QuickSettingsAdapter(Context context, List<SettingsList> categories) {
            this.categories = categories;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_bottom_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Every other row is set to transparent, which clears an old highlight from a recycled
            // view.
            holder.itemView.setBackgroundColor(selected_position == position ?primeColor : Color.TRANSPARENT);

            final SettingsList settingsList = categories.get(position);
            holder.nameText.setText(settingsList.getName());

            holder.imageView.setImageDrawable(settingsList.getIcon());
            holder.nameText.setTypeface(typeface);

            // The handler captures this bind's position; positions 0 to 7 follow the order in
            // which settingsLists was filled in onCreate.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shrinks the tile to 90% and restores it after 100 ms before acting, so the
                    // press shows before the fragment swap.
                    view.setScaleX(0.9f); view.setScaleY(0.9f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1f); view.setScaleY(1f);

                            // A tap on position 1, for example, sets newsCat to business and
                            // reloads. Position 8 only opens the country picker, whose own click
                            // handler reloads, and leaves newsCat unchanged.
                            if(position == 0) {
                                newsCat = "top-headlines";
                            } else if(position == 1) {
                                newsCat = "business";
                            } else if(position == 2) {
                                newsCat = "entertainment";
                            } else if(position == 3) {
                                newsCat = "general";
                            } else if(position == 4) {
                                newsCat = "health";
                            } else if(position == 5) {
                                newsCat = "science";
                            } else if(position == 6) {
                                newsCat = "sports";
                            } else if(position == 7) {
                                newsCat = "technology";
                            } else if (position == 8) {
                                showCountries();
                            }

                            if(position != 8) {
                                redoNews(new BigNewsFragment(), "news_frag");
                            }

                            // Redraws the old highlighted row, moves the index, then redraws the
                            // new one; both need a redraw because onBindViewHolder picks the
                            // background from selected_position. The country tile is highlighted
                            // as well, even if its picker is left without a change.
                            QuickSettingsAdapter.this.notifyItemChanged(selected_position);
                            selected_position = position;
                            QuickSettingsAdapter.this.notifyItemChanged(selected_position);
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Looks up the tile's text, icon and clickable root, and sizes them from screenWidth once
         * per created holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView imageView;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.text1);
                imageView = (ImageView) view.findViewById(R.id.icon1);
                singleList = view.findViewById(R.id.mainlay);

                // The icon is 12% of the width square, e.g. 1080*12/100 = 129 px, centred with a
                // 1% top margin.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth * 12 / 100, screenWidth * 12 / 100);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.setMargins(0, screenWidth * 1/100, 0, 0);
                imageView.setLayoutParams(rlp);

                singleList.setPadding(0, screenWidth * 1/100, screenWidth * 2/100, screenWidth * 1/100);
                nameText.setPadding(0, 0, 0, 0);

                // The label is 28% of the width wide and centred below the icon; the BELOW rule
                // uses the icon's id from the inflated layout.
                rlp = new RelativeLayout.LayoutParams(screenWidth * 28 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.setMargins(0, screenWidth * 1/100, 0, 0);
                rlp.addRule(RelativeLayout.BELOW, imageView.getId());

                nameText.setGravity(Gravity.CENTER);
                nameText.setMaxLines(1);
                nameText.setEllipsize(TextUtils.TruncateAt.END);
                nameText.setLayoutParams(rlp);

                nameText.setMaxLines(2);
                nameText.setSingleLine(false);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_medium_size));
                nameText.setTextColor(Color.parseColor("#fbfbfb"));
                nameText.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }
}
